/*
 * Runs one HTTP request on a worker thread and reports progress to an IHttpCallback. The calls are
 * onStart; then onResponseHeader, onResponseCode and onResult on success, or onError or onCancel
 * on failure; and onFinish last. run picks one of two transports by the request's connect type:
 * HttpURLConnection, or one Apache DefaultHttpClient held in a static field and built on first
 * use. Both paths follow the same order: check that the URL is not empty, build the connection,
 * apply headers, poll the task state, send the body, read the status and headers, let the callback
 * stop before the body is read, then buffer the whole body and mark the task FINISH. A task state
 * of CANCEL, PAUSE or TIMEOUT is polled between steps and becomes an InterruptedException.
 */
package com.huawei.tep.component.net.http;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.tep.component.task.BaseTask;
import com.huawei.tep.component.task.ITask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequestTask extends BaseTask {
	private static final String TAG = "HttpRequestTask";
	/**
	 * Volatile so that a callback replaced through setCallback is seen by the thread running the
	 * request.
	 */
	protected volatile IHttpCallback mCallback;
	protected IHttpRequest mRequest;
	/**
	 * Lock held around the check-and-create of the static sClient.
	 */
	private Object syncObj = new Object();
	/**
	 * Request body length for the HttpClient path; -1 means unknown. It is set from a runtime
	 * Content-Length header or, failing that, from the body's length, and it stays on the task for
	 * later runs.
	 */
	private long contentLength = -1L;

	public HttpRequestTask(IHttpRequest mRequest, IHttpCallback mCallback) {
		this.mRequest = mRequest;
		this.mCallback = mCallback;
	}

	public IHttpRequest getHttpRequest() {
		return mRequest;
	}

	IHttpCallback getCallback() {
		return mCallback;
	}

	void setCallback(IHttpCallback mCallback)
	{
		this.mCallback = mCallback;
	}

	public void run() {
		// Lowers the worker thread's priority before any network work starts.
		android.os.Process.setThreadPriority(10);

		mCallback.onStart(mRequest);
		// Connect type 0 selects HttpURLConnection and any other value selects the shared
		// HttpClient. Both catch every Throwable from the request itself, so failures are reported
		// before onFinish.
		if (mRequest.getHttpConnectType() == 0)
			runHttpURLConnection();
		else {
			runHttpClient();
		}
		mCallback.onFinish(mRequest);
	}

	protected void runHttpURLConnection() {
		HttpURLConnection conn = null;
		InputStream result = null;
		try {
			checkParameters();
			conn = createConnection();
			setConnectionProperty(conn);
			setRequestHeaders(conn);

			// Last cancellation point before the network is touched; a CANCEL, PAUSE or TIMEOUT
			// state ends here and is reported as onCancel.
			checkInterrput();
			conn.connect();

			// The body is sent only for methods that Request.canOutput accepts, matching
			// setDoOutput in setConnectionProperty. With gzip, the GZIPOutputStream wraps the
			// buffer, so closing it writes the gzip trailer and closes the connection's stream.
			if (Request.canOutput(mRequest.getRequestMethod())) {
				OutputStream outputStream = new BufferedOutputStream(conn.getOutputStream(), DEFAULT_BUFFER_SIZE);
				if (isWriteWithGzip()) {
					outputStream = new GZIPOutputStream(outputStream);
				}
				writeBody(outputStream);
				outputStream.flush();
				outputStream.close();
			}

			checkInterrput();

			// getResponseCode blocks until the status line arrives.
			int responseCode = conn.getResponseCode();

			IResponse response = createResponse();
			response.setResponseCode(responseCode);
			Map<String, String> headerFields = new HashMap();
			// Header names are lowercased with Locale.US so lookups ignore case. The null key,
			// which holds the status line, is skipped, and getHeaderField(name) keeps only the
			// last value of a repeated header.
			for (Map.Entry key : conn.getHeaderFields().entrySet()) {
				if (key.getKey() == null) {
					continue;
				}

				headerFields.put(((String) key.getKey()).toLowerCase(Locale.US),
						conn.getHeaderField((String) key.getKey()));
			}

			response.setHeaderFields(headerFields);

			// A false return ends the request without reading the body, without onResponseCode or
			// onResult, and without setting FINISH; finally still disconnects.
			if (!this.mCallback.onResponseHeader(this.mRequest, response)) {
				Logger2.logDebug("HttpRequestTask",
						"run_HttpURLConnection, onResponseHeader return false, no need to run, return.");
			} else {
				handleResponseHeaders(response);

				if (HttpConfig.needWriteLog(3)) {
					Logger2.logDebug("HttpRequestTask", "responseCode: " + responseCode);
				}

				this.mCallback.onResponseCode(this.mRequest, response);
				try {
					// getInputStream throws FileNotFoundException for error status codes; the
					// error stream then supplies the body and can be null when there is none.
					result = conn.getInputStream();
				} catch (FileNotFoundException e) {
					result = conn.getErrorStream();
				}

				if (result != null) {
					// Decompresses only when Content-Encoding is gzip, compared ignoring case.
					if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
						result = new GZIPInputStream(result);
					}

					readResponseData(new BufferedInputStream(result, DEFAULT_BUFFER_SIZE), response);
				}

				this.mCallback.onResult(this.mRequest, response);

				setState(ITask.State.FINISH);
			}
		} catch (Throwable e) {
			handleException(e);
		} finally {
			// conn is still null when the failure happened before createConnection returned.
			if (conn != null) {
				conn.disconnect();
			}
			FileUtils2.closeQuietly(result);
		}
	}

	/**
	 * A URL that StringUtils.isEmpty reports as empty is rejected; the TepParamErrorException
	 * reaches onError.
	 */
	protected void checkParameters() throws TepParamErrorException {
		if (StringUtils.isEmpty(mRequest.getRequestUrl())) {
			throw new TepParamErrorException("URL is null");
		}
	}

	protected HttpURLConnection createConnection() throws IOException, URISyntaxException {
		HttpURLConnection conn;
		String url;
		// With isUseURI the URL is rebuilt by parseURI, whose ASCII form percent-encodes
		// characters the raw string may carry; otherwise the request's full URL is used as given.
		if (mRequest.isUseURI())
			url = parseURI().toASCIIString();
		else {
			url = mRequest.getFullRequestUrl();
		}

		Logger2.logInfo("HttpRequestTask", "URL: " + url);
		URL parsedUrl = new URL(url);

		Proxy proxy = HttpConfig.getProxy();
		if ((proxy != null) && (HttpConfig.needWriteLog(4))) {
			Logger2.logInfo("HttpRequestTask", "Open with proxy: " + proxy.toString());
		}

		// Only the https scheme, compared lowercased, goes through getHttpsConn. A proxy from
		// HttpConfig applies to both branches.
		if (parsedUrl.getProtocol().toLowerCase(Locale.US).equals("https")) {
			conn = getHttpsConn(parsedUrl, proxy);
		} else {
			conn = (proxy == null) ? (HttpURLConnection) parsedUrl.openConnection()
					: (HttpURLConnection) parsedUrl.openConnection(proxy);
		}

		return conn;
	}

	protected void setConnectionProperty(HttpURLConnection conn) throws ProtocolException {
		// Connection: close is set on API levels above HONEYCOMB_MR2, so each request asks for a
		// connection that is not kept alive.
		if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)) {
			conn.setRequestProperty("Connection", "close");
		}

		conn.setInstanceFollowRedirects(mRequest.isFollowRedirects());
		// Caching is off, and the method and timeouts come from the request.
		conn.setUseCaches(false);

		conn.setRequestMethod(mRequest.getRequestMethod());
		conn.setConnectTimeout(mRequest.getConnectTimeout());
		conn.setReadTimeout(mRequest.getReadTimeout());

		if (Request.canOutput(mRequest.getRequestMethod()))
			conn.setDoOutput(true);
	}

	protected HttpURLConnection getHttpsConn(URL url, Proxy proxy) throws IOException {
		HttpsURLConnection conn = (HttpsURLConnection) ((proxy == null) ? url.openConnection()
				: url.openConnection(proxy));
		// When the request asks for it, this installs a new default SSL socket factory and a
		// hostname verifier that delegates to the default one. The factory is a static
		// HttpsURLConnection default, so it applies across the process and not only to this conn.
		if (this.mRequest.ismIsHttpsTrustAll()) {
			trustAllHosts();
			conn.setHostnameVerifier(new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			});
		}
		return conn;
	}

	/**
	 * Builds a TLS context from the trust managers of the default TrustManagerFactory algorithm,
	 * initialized with a null KeyStore so the platform's default certificate store is used. No
	 * client key managers are given, and a KeyStoreException is rewrapped as
	 * KeyManagementException.
	 */
	private SSLContext createTrustAllSSLContext() throws KeyManagementException, NoSuchAlgorithmException {
		TrustManager[] trustAllCerts;
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			trustAllCerts = tmf.getTrustManagers();
		} catch (KeyStoreException e) {
			throw new KeyManagementException(e.getMessage(), e);
		}

		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, trustAllCerts, new SecureRandom());
		return sc;
	}

	/**
	 * A failure while building the context is printed and swallowed, which leaves the previous
	 * default factory in place.
	 */
	protected void trustAllHosts() {
		try {
			HttpsURLConnection.setDefaultSSLSocketFactory(createTrustAllSSLContext().getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the whole body in one call; a null body writes nothing and only logs. On the
	 * HttpClient path, an InterruptedException thrown here is recorded by
	 * HttpRequestTaskWrapperEntity and reported as onCancel.
	 */
	protected void writeBody(OutputStream outputStream) throws IOException, InterruptedException {
		byte[] body = mRequest.getBody();
		if (body != null)
			outputStream.write(body);
		else if (HttpConfig.needWriteLog(5)) {
			Logger2.logWarn("HttpRequestTask", "No http body");
		}
	}

	/**
	 * Static properties are set first and runtime headers second. setRequestProperty replaces an
	 * earlier value of the same name, so a runtime header overrides a property with that name.
	 */
	protected void setRequestHeaders(HttpURLConnection conn) {
		List<NameValuePair> properties = mRequest.getRequestProperties();
		if (properties != null) {
			for (NameValuePair property : properties) {
				conn.setRequestProperty(property.getName(), property.getValue());
			}
		}

		List<NameValuePair> headers = createRuntimeRequestHeaders();
		if (headers == null) {
			return;
		}
		for (NameValuePair header : headers)
			conn.setRequestProperty(header.getName(), header.getValue());
	}

	/**
	 * Headers computed at run time and used by both transports; here only Content-Encoding: gzip
	 * is added, when gzip writing is on. On the HttpClient path, a Content-Length entry in this
	 * list becomes the entity length instead of a header.
	 */
	protected List<NameValuePair> createRuntimeRequestHeaders() {
		List headers = new ArrayList();

		if (isWriteWithGzip()) {
			headers.add(new NameValuePair("Content-Encoding", "gzip"));
		}

		return headers;
	}

	protected IResponse createResponse() {
		return new Response();
	}

	/**
	 * Buffers the entire body in memory before response.setBytes. For example, a 2500-byte body
	 * read in full chunks goes 1024, 1024, 452, and then -1 ends the loop. The caller owns
	 * inputStream; only baos is closed here.
	 */
	protected void readResponseData(InputStream inputStream, IResponse response)
			throws IOException, InterruptedException {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream(1024);

			byte[] temp = new byte[1024];
			int len = inputStream.read(temp);
			while (len != -1) {
				baos.write(temp, 0, len);
				len = inputStream.read(temp);
			}

			response.setBytes(baos.toByteArray());
		} finally {
			if (baos != null)
				baos.close();
		}
	}

	/**
	 * InterruptedException comes from CANCEL, PAUSE or TIMEOUT: onCancel is called and the state
	 * is left as it was set. Every other failure sets ERROR before onError.
	 */
	protected void handleException(Throwable e) {
		if (e instanceof InterruptedException)
			this.mCallback.onCancel(this.mRequest);
		else {
			setState(ITask.State.ERROR);
			this.mCallback.onError(this.mRequest, e);
		}
	}

	protected void runHttpClient() {
		if (HttpConfig.needWriteLog(2)) {
			Logger2.logVerbose("HttpRequestTask", "run_HttpClient");
		}

		InputStream inputStream = null;
		HttpRequestBase requestBase = null;
		try {
			checkParameters();

			// The client is built once and kept in a static field, so its timeouts, buffer size,
			// redirect setting and proxy come from whichever request created it.
			synchronized (this.syncObj) {
				if (sClient == null) {
					sClient = createHttpClient();
				}
			}

			// createHttpRequest returns null for a method it doesn't handle; that null then fails
			// in setRequestHeaders and is reported through onError.
			requestBase = createHttpRequest(parseURI());
			setConnectionProperty(requestBase);
			setRequestHeaders(requestBase);

			checkInterrput();

			// POST and PUT get a wrapper entity that streams the body through writeBody during
			// execute. A runtime Content-Length wins; otherwise a 300-byte body gives 300, and no
			// body leaves -1.
			HttpRequestTaskWrapperEntity wrapperEntity = null;
			if ((requestBase != null) && ((requestBase instanceof HttpEntityEnclosingRequest))) {
				HttpEntityEnclosingRequest entityEnclosingRequest = (HttpEntityEnclosingRequest) requestBase;
				if ((this.contentLength == -1L) && (this.mRequest.getBody() != null)) {
					this.contentLength = this.mRequest.getBody().length;
				}

				wrapperEntity = new HttpRequestTaskWrapperEntity(this, this.contentLength);

				entityEnclosingRequest.setEntity(wrapperEntity);
			}
			HttpResponse response;
			try {
				// The wrapper turns an InterruptedException from writeBody into an IOException; it
				// is unwrapped here so handleException reports onCancel rather than onError.
				response = sClient.execute(requestBase);
			} catch (IOException e) {
				if ((wrapperEntity != null) && (wrapperEntity.isInterrupted())) {
					throw wrapperEntity.getInterruptedException();
				}

				throw e;
			}

			checkInterrput();

			int responseCode = response.getStatusLine().getStatusCode();
			IResponse iResponse = createResponse();
			iResponse.setResponseCode(responseCode);
			Map headerFields = new HashMap();
			// Names are lowercased with Locale.US; a repeated header keeps the value seen last.
			for (Header header : response.getAllHeaders()) {
				if (HttpConfig.needWriteLog(2)) {
					Logger2.logVerbose("HttpRequestTask", "Hader: " + header.getName() + ": " + header.getValue());
				}
				headerFields.put(header.getName().toLowerCase(Locale.US), header.getValue());
			}

			iResponse.setHeaderFields(headerFields);

			if (!this.mCallback.onResponseHeader(this.mRequest, iResponse)) {
				Logger2.logDebug("HttpRequestTask",
						"run_HttpClient, onResponseHeader return false, no need to run, return.");
				// Returning here skips the finally block's only work when inputStream is still
				// null, and state is not set to FINISH. The request is aborted so the pooled
				// connection is released.
				requestBase.abort();
				return;
			}

			handleResponseHeaders(iResponse);

			if (HttpConfig.needWriteLog(3)) {
				Logger2.logDebug("HttpRequestTask", "responseCode: " + responseCode);
			}

			this.mCallback.onResponseCode(this.mRequest, iResponse);

			// A response without an entity skips reading, and setBytes is not called before
			// onResult.
			if (response.getEntity() != null) {
				inputStream = response.getEntity().getContent();

				Header encoding = response.getEntity().getContentEncoding();
				// Gzip is detected from the entity's Content-Encoding, compared ignoring case;
				// unlike the other path, the stream is not wrapped in a BufferedInputStream.
				if ((encoding != null) && ("gzip".equalsIgnoreCase(encoding.getValue()))) {
					inputStream = new GZIPInputStream(inputStream);
				}

				readResponseData(inputStream, iResponse);
			}

			this.mCallback.onResult(this.mRequest, iResponse);

			setState(ITask.State.FINISH);
			return;
		} catch (Throwable e) {
			// Aborting returns the connection to the shared manager instead of leaving it held by
			// the failed request.
			if (requestBase != null) {
				requestBase.abort();
			}

			handleException(e);
		} finally {
			FileUtils2.closeQuietly(inputStream);
		}
	}

	/**
	 * Returns sClient if it is already set. Otherwise it builds a client with TCP_NODELAY false,
	 * http on port 80 and https on port 443, and replaces sMgr with the new manager.
	 */
	protected synchronized DefaultHttpClient createHttpClient() {
		synchronized (this.syncObj) {
			if (sClient != null) {
				return sClient;
			}
		}

		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, this.mRequest.getConnectTimeout());
		HttpConnectionParams.setSoTimeout(httpParams, this.mRequest.getReadTimeout());
		HttpConnectionParams.setTcpNoDelay(httpParams, false);
		HttpConnectionParams.setSocketBufferSize(httpParams, this.mRequest.getSocketBufferSize());
		httpParams.setParameter("http.protocol.handle-redirects", Boolean.valueOf(this.mRequest.isFollowRedirects()));

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		sMgr = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		DefaultHttpClient client = new DefaultHttpClient(sMgr, httpParams);

		// Zero retries, and requests that were already sent are never retried.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

		HttpHost proxy = HttpConfig.getHttpHost();
		if (proxy != null) {
			if (HttpConfig.needWriteLog(4)) {
				Logger2.logInfo("HttpRequestTask", "Open with proxy: " + proxy.toString());
			}

			// The proxy is stored as the client's default route, so it applies to every later
			// request through sClient.
			client.getParams().setParameter("http.route.default-proxy", proxy);
		}

		return client;
	}

	/**
	 * Matches the method name exactly and case-sensitively; HEAD or any other method yields null
	 * after an optional log.
	 */
	protected HttpRequestBase createHttpRequest(URI uri) {
		HttpRequestBase httpRequestBase = null;
		if (this.mRequest.getRequestMethod().equals("GET")) {
			httpRequestBase = new HttpGet(uri);
		} else if (this.mRequest.getRequestMethod().equals("POST")) {
			httpRequestBase = new HttpPost(uri);
		} else if (this.mRequest.getRequestMethod().equals("PUT")) {
			httpRequestBase = new HttpPut(uri);
		} else if (this.mRequest.getRequestMethod().equals("DELETE")) {
			httpRequestBase = new HttpDelete(uri);
		} else if (this.mRequest.getRequestMethod().equals("OPTIONS")) {
			httpRequestBase = new HttpOptions(uri);
		} else if (this.mRequest.getRequestMethod().equals("TRACE")) {
			httpRequestBase = new HttpTrace(uri);
		} else if (HttpConfig.needWriteLog(6)) {
			Logger2.logError("HttpRequestTask",
					"Unsupported method for HttpClient: " + this.mRequest.getRequestMethod());
		}

		return httpRequestBase;
	}

	/**
	 * Same order as the HttpURLConnection overload; setHeader replaces an existing header of the
	 * same name.
	 */
	protected void setRequestHeaders(HttpRequestBase requestBase) {
		List<NameValuePair> properties = this.mRequest.getRequestProperties();
		if (properties != null) {
			for (NameValuePair property : properties) {
				requestBase.setHeader(property.getName(), property.getValue());
			}
		}

		List<NameValuePair> headers = createRuntimeRequestHeaders();
		if (headers == null) {
			return;
		}

		for (NameValuePair header : headers) {
			// Content-Length is applied to the request entity instead of as a header
			if (header.getName().equals("Content-Length")) {
				this.contentLength = Long.parseLong(header.getValue());
			}
			else
				requestBase.setHeader(header.getName(), header.getValue());
		}
	}

	protected URI parseURI() throws MalformedURLException, URISyntaxException {
		String url = this.mRequest.getRequestUrl();

		URL mURL = new URL(url);

		String query = null;
		if (!TextUtils.isEmpty(mURL.getQuery())) {
			query = mURL.getQuery();
		} else {
			String unencodedParams = this.mRequest.getParamStringNotEncoding();
			if (TextUtils.isEmpty(unencodedParams)) {
				query = null;
			} else {
				query = unencodedParams;
			}
		}

		URI result = null;
		if (mURL.getPort() != -1) {
			result = new URI(mURL.getProtocol(), mURL.getHost() + ":" + mURL.getPort(), mURL.getPath(), query,
					null);
		} else {
			result = new URI(mURL.getProtocol(), mURL.getHost(), mURL.getPath(), query, null);
		}

		if (HttpConfig.needWriteLog(4)) {
			Logger2.logInfo("HttpRequestTask", "URI toASCIIString: " + result.toASCIIString());
		}

		return result;
	}

	/**
	 * Read from the request on each call; it drives both the gzip body wrapping and the
	 * Content-Encoding header.
	 */
	protected boolean isWriteWithGzip() {
		return this.mRequest.isWriteWithGzip();
	}

	/**
	 * Hook run after onResponseHeader accepts the response and before onResponseCode; an
	 * IOException from an override reaches handleException.
	 */
	protected void handleResponseHeaders(IResponse response) throws IOException {
	}

	/**
	 * Polled between steps rather than interrupting I/O in progress, so a CANCEL, PAUSE or TIMEOUT
	 * state set elsewhere takes effect only at the next call.
	 */
	protected final void checkInterrput() throws InterruptedException {
		if ((getState() == ITask.State.CANCEL) || (getState() == ITask.State.PAUSE)
				|| (getState() == ITask.State.TIMEOUT)) {
			Logger2.logInfo("HttpRequestTask", "Request " + this.mRequest.getRequestID() + " interrputed, state = "
					+ getState());

			throw new InterruptedException("CanceledOrPaused");
		}
	}

	/**
	 * Empty hook for the HttpClient path, run after the request object is built and before headers
	 * are applied.
	 */
	protected void setConnectionProperty(HttpRequestBase requestBase) {
	}

	/**
	 * Buffer size for the buffered streams on the HttpURLConnection path.
	 */
	protected static final int DEFAULT_BUFFER_SIZE = 8192;
	private static DefaultHttpClient sClient;
	/**
	 * Connection manager of the most recently built client.
	 */
	private static ClientConnectionManager sMgr;
}
