/*
 * Stands for HttpRequestTask of the outside org.async library (no registry serves it): a small
 * working replacement. Sends the request with HttpURLConnection (method, headers, body) and hands
 * an HttpResult to the next task; a failed connection, a timeout or an over-long answer cancels
 * the rest of the chain with Task.REASON_CONNECT, REASON_TIMEOUT or REASON_TOO_LARGE.
 */
package org.async.http;

import org.async.Task;
import org.async.data.ByteContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpRequestTask extends Task {
    private final String method;
    private final String url;
    private final int timeout;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private long maxLength;

    HttpRequestTask(String method, String url, int timeout, byte[] body) {
        this.method = method;
        this.url = url;
        this.timeout = timeout;
        this.body = body;
    }

    public synchronized void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Longest answer body accepted, 0 for no limit. */
    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    protected Object exec(Object input) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }
            synchronized (this) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }

            HttpResult result = new HttpResult();
            result.code = conn.getResponseCode();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    result.headers.put(header.getKey(), header.getValue().toArray(new String[0]));
                }
            }
            InputStream in = result.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    data.write(buffer, 0, n);
                    if (maxLength > 0 && data.size() > maxLength) {
                        in.close();
                        cancel("answer longer than " + maxLength, REASON_TOO_LARGE);
                        return null;
                    }
                }
                in.close();
            }
            result.body = new ByteContent(data.toByteArray());
            return result;
        } catch (SocketTimeoutException e) {
            cancel(String.valueOf(e), REASON_TIMEOUT);
        } catch (IOException e) {
            cancel(String.valueOf(e), REASON_CONNECT);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
