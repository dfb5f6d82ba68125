/*
 * Holds status, content type, length, keep-alive flag and headers for the servlet, and wraps the
 * connection's stream so that any write marks the response as written. LocalServer reads only
 * getStatus and isWritten. This class puts none of the other values on the wire, so the servlet's
 * own bytes are the whole reply.
 */
package com.elrotec.plugable.api.extend.localserver.servlet;

import com.elrotec.plugable.api.extend.localserver.constant.Status;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The servlet sets status and headers, then writes the whole HTTP answer, head included, to getOutputStream().
 */
public class HttpServletResponse {
    /**
     * Insertion-ordered, so getHeaderNames returns names in the order they were first added;
     * adding a name again replaces its value in place.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    private final OutputStream outputStream;

    private Status status;

    private String contentType;

    private int contentLength;

    private boolean keepAlive;

    private boolean written;

    public HttpServletResponse(OutputStream out) {
        // Both write overloads set the flag before passing bytes on. FilterOutputStream's
        // write(byte[]) goes through write(byte[], int, int), so every kind of write is counted.
        this.outputStream = new FilterOutputStream(out) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                written = true;
                out.write(b, off, len);
            }

            @Override
            public void write(int b) throws IOException {
                written = true;
                out.write(b);
            }
        };
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Collection<String> getHeaderNames() {
        return headers.keySet();
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /** Whether the servlet has written anything yet. */
    public boolean isWritten() {
        return written;
    }
}
