/*
 * Writes a raw HTTP/1.1 response to the response's output stream. sendHeads formats the status
 * line and headers as text, sendBody appends raw bytes, and finishResponse closes the output.
 * sendHeads must run first because it creates the writer that finishResponse closes. It also
 * flushes the head so later body bytes follow it in order. PlayServlet uses one instance per
 * request.
 */
package com.huawei.musiclogic.localserver.util;

import com.huawei.ambp.ability.log.Logger2;
import com.elrotec.plugable.api.extend.localserver.constant.Status;
import com.elrotec.plugable.api.extend.localserver.servlet.HttpServletResponse;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ResponseSender {
    public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";

    public static final String CONTENT_TYPE_AUDIO_MPEG = "audio/mpeg;charset=UTF-8";

    private static final String TAG = "ResponseSender";

    /**
     * Null until sendHeads runs; wraps the response stream in UTF-8.
     */
    private PrintWriter pw;

    public void sendHeads(HttpServletResponse response) throws IOException {
        try {
            OutputStream os = response.getOutputStream();
            // Auto-flush is off, so the whole head stays buffered until the flush after the blank
            // line.
            pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(os, "UTF-8")), false);
            Status status = response.getStatus();
            if (status == null) {
                status = Status.OK;
            }
            // A missing status falls back to OK and a missing content type to text/plain, so the
            // head is always complete.
            pw.print("HTTP/1.1 " + status.getDescription() + " \r\n");
            String mime = response.getContentType();
            if (mime == null) {
                mime = CONTENT_TYPE_TEXT_PLAIN;
            }
            pw.print("Content-Type: " + mime + "\r\n");
            // Formats the Date header in GMT with US day and month names, as HTTP expects.
            SimpleDateFormat gmtFrmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            pw.print("Date: " + gmtFrmt.format(new Date()) + "\r\n");
            pw.print("Connection: " + (response.isKeepAlive() ? "keep-alive" : "close") + "\r\n");
            pw.print("Content-Length: " + response.getContentLength() + "\r\n");
            // Every header added to the response is written after the fixed ones, such as the
            // Content-Range set by PlayServlet.
            for (String key : response.getHeaderNames()) {
                pw.print(key + ": " + response.getHeader(key) + "\r\n");
            }
            pw.print("\r\n");
            pw.flush();
        } catch (UnsupportedEncodingException e) {
            Logger2.logWarnWithThrowable(TAG, "send head failed.", e);
        } catch (IOException e) {
            Logger2.logWarnWithThrowable(TAG, "send head failed.", e);
            throw e;
        }
    }

    public void sendBody(HttpServletResponse response, byte[] buffer, int offset, int length) throws IOException {
        try {
            OutputStream outputStream = response.getOutputStream();
            // Writes straight to the stream, bypassing pw. This keeps the order right only because
            // the head was flushed first.
            outputStream.write(buffer, offset, length);
        } catch (IOException e) {
            Logger2.logWarnWithThrowable(TAG, "send body failed.", e);
            throw e;
        }
    }

    /**
     * Closing the PrintWriter closes the writer chain and the wrapped output stream. Without a
     * prior sendHeads this does nothing.
     */
    public void finishResponse() {
        if (pw != null) {
            Utils.safeClose(pw);
        }
    }
}
