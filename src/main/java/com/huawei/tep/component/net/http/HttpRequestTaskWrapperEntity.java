/*
 * Adapts an HttpRequestTask's body to Apache HttpClient as an HttpEntity. During execute, writeTo
 * calls the task's writeBody and gzip-compresses when the task asks for it. It reports a fixed
 * content length and offers no readable content. A write failure becomes an IOException, and an
 * InterruptedException is also kept so runHttpClient can rethrow it as a cancellation.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.log.Logger2;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

class HttpRequestTaskWrapperEntity implements HttpEntity {
	public HttpRequestTaskWrapperEntity(HttpRequestTask task, long contentLength)
	{
		this.task = task;
		this.contentLength = contentLength;
	}

	/**
	 * The length given by the task; -1 tells HttpClient the length is unknown.
	 */
	public long getContentLength()
	{
		return this.contentLength;
	}

	public void writeTo(OutputStream outputStream) throws IOException {
		OutputStream writeOutputStream = outputStream;
		boolean writeWithGzip = this.task.isWriteWithGzip();
		if (writeWithGzip) {
			// closing the gzip stream only flushes, leaving the underlying stream open
			writeOutputStream = new GZIPOutputStream(
					new FilterOutputStream(outputStream){
						public void close()
						{
							try
							{
								flush();
							}
							catch (IOException e)
							{
								Logger2.logInfo("HttpRequestWrapperEntity", "");
							}
						}
					});
		}

		try {
			this.task.writeBody(writeOutputStream);
			// Closing finishes the gzip data with its trailer; without gzip, the stream is left
			// for HttpClient to flush.
			if (writeWithGzip)
				writeOutputStream.close();
		} catch (Exception e) {
			if ((e instanceof InterruptedException)) {
				this.interruptedException = ((InterruptedException) e);
			}

			Logger2.logVerboseThrowable("HttpRequestWrapperEntity", e);
			throw new IOException(e.toString());
		}
	}

	public boolean isInterrupted() {
		return this.interruptedException != null;
	}

	public InterruptedException getInterruptedException() {
		return this.interruptedException;
	}

	public void consumeContent() {
	}

	public InputStream getContent() {
		return null;
	}

	public Header getContentEncoding() {
		return null;
	}

	public Header getContentType() {
		return null;
	}

	public boolean isChunked() {
		return false;
	}

	public boolean isRepeatable() {
		return false;
	}

	public boolean isStreaming() {
		return false;
	}

	private HttpRequestTask task;
	private long contentLength;
	private InterruptedException interruptedException;
}
