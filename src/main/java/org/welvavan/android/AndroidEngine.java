/*
 * Implements NetworkEngine on Android. request opens an HttpURLConnection, applies the method,
 * timeouts and headers, and writes any body. It then wraps the connection, so callers read the
 * status, headers and stream through Platform.Connection. Posted tasks run on a fixed thread pool.
 * setPoolSize must come before post, because workers stays null until then, and calling it again
 * shuts the old pool down and replaces it. All pool access is synchronized on the engine.
 */
package org.welvavan.android;

import android.content.Context;

import org.welvavan.NetworkEngine;
import org.welvavan.Platform;
import org.welvavan.log.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Android backend of Platform: HTTP through HttpURLConnection and a fixed pool of worker threads.
 */
public class AndroidEngine implements NetworkEngine {
    private final Log2 logger = new Log2();
    private ExecutorService workers;

    /**
     * The context marks the Android platform; requests and workers need nothing from it.
     */
    public AndroidEngine(Context context) {
    }

    /**
     * Sends the headers and, for a POST, the body; the response is read through the connection.
     * Returns null when the connection cannot be made.
     */
    @Override
    public Platform.Connection request(String urlString, Vector headerNames, Vector headerValues,
                                       byte[] requestBody, String method, int timeout) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setRequestMethod(method);
            // One value bounds both connecting and each read, in milliseconds as HttpURLConnection
            // takes them.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            // Names and values pair up by index, so headerValues needs at least as many entries as
            // headerNames; a null name vector adds no headers.
            for (int i = 0; headerNames != null && i < headerNames.size(); i++) {
                conn.setRequestProperty((String) headerNames.elementAt(i), (String) headerValues.elementAt(i));
            }
            // A non-null body turns on output and is written at once whatever the method; opening
            // the output stream also connects.
            if (requestBody != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(requestBody);
                out.close();
            }
            return new UrlConnection(conn);
        } catch (IOException e) {
            Log2.log("AndroidEngine", "Request failed: " + urlString + ", " + e);
            return null;
        }
    }

    @Override
    public Log2 getLogger() {
        return logger;
    }

    @Override
    public synchronized boolean isReady() {
        return workers != null;
    }

    @Override
    public synchronized void post(Runnable task) {
        workers.execute(task);
    }

    @Override
    public synchronized void setPoolSize(int workerThreads) {
        if (workers != null) {
            // shutdown lets tasks already queued finish on the old pool, while new posts go to the
            // replacement.
            workers.shutdown();
        }
        workers = Executors.newFixedThreadPool(workerThreads);
    }

    private static class UrlConnection implements Platform.Connection {
        private final HttpURLConnection conn;

        UrlConnection(HttpURLConnection conn) {
            this.conn = conn;
        }

        @Override
        public InputStream openInputStream() throws IOException {
            return conn.getInputStream();
        }

        /**
         * Fills the table with the response headers, each name with all its values as String[].
         */
        @Override
        @SuppressWarnings("unchecked")
        public void setHeaders(Hashtable headers) {
            // HttpURLConnection lists the status line under a null key, and Hashtable rejects null
            // keys, so that entry is skipped.
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue().toArray(new String[0]));
                }
            }
        }

        @Override
        public OutputStream openOutputStream() throws IOException {
            return conn.getOutputStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return conn.getResponseCode();
        }

        @Override
        public long getContentLength() {
            // This is -1 when the length is unknown; the int from HttpURLConnection is widened to
            // long.
            return conn.getContentLength();
        }

        @Override
        public long getLastModified() {
            return conn.getLastModified();
        }

        @Override
        public void close() {
            conn.disconnect();
        }
    }
}
