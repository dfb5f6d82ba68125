/*
 * Process-wide singleton that binds a program object and an Android Context to a NetworkEngine,
 * then routes HTTP requests, background tasks, readiness and logging through that engine.
 * setProgram2 or setProgram3 must succeed first: it stores the program, builds an AndroidEngine
 * and calls initPlatform. initPlatform sizes the engine's pool and posts a task that records the
 * worker thread later checked by isPlatformThread. Until then engine is null and the delegating
 * methods cannot be used.
 */
package org.welvavan;

import android.content.Context;

import org.welvavan.android.AndroidEngine;
import org.welvavan.log.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Platform {

    private static final Object LOCK = new Object();
    private int platformType = 0;
    private NetworkEngine engine = null;
    protected int workerThreads = 0;
    protected Object program;
    /**
     * Written by the posted init task on a worker thread and read by callers on other threads,
     * hence volatile. It stays null until that task runs, so isPlatformThread returns false before
     * then.
     */
    protected volatile Thread platformThread = null;
    private boolean initialized = false;

    private long timestamp = 0;

    private Platform() {
    }

    /**
     * Expects String keys mapped to String[] values, and each value becomes its own line, so
     * {"Accept": ["a", "b"]} yields "\r\n   Accept: a\r\n   Accept: b", in Hashtable enumeration
     * order.
     */
    public static String formatHeaders(Hashtable headers) {
        if (headers.isEmpty()) {
            return "(no HTTP response headers)";
        }
        StringBuffer buf = new StringBuffer();
        for (Enumeration keys = headers.keys(); keys.hasMoreElements(); ) {
            String key = (String) keys.nextElement();
            String[] values = (String[]) headers.get(key);
            for (int i = 0; i < values.length; i++) {
                buf.append("\r\n   ").append(key).append(": ").append(values[i]);
            }
        }
        return buf.toString();
    }

    /**
     * Holder-class idiom: the instance is created on first call, and class initialization makes
     * that creation thread-safe.
     */
    public static Platform getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void initPlatform(int workerThreads) {
        engine.setPoolSize(workerThreads);
        PlatformSettings.setWorkerThreads(this.workerThreads);

        Log2.log("PlatformUtils", "PlatformUtils init Thread id = "
                + Thread.currentThread().getName());
        // Runs asynchronously through the engine, so platformThread is set some time after
        // initPlatform returns.
        runOnThread(new Runnable() {
            @Override
            public void run() {
                Log2.log("PlatformUtils", "PlatformUtils init start Thread id = "
                        + Thread.currentThread().getName());
                platformThread = Thread.currentThread();
                Log2.log("PlatformUtils", "PlatformUtils init end Thread id = "
                        + Thread.currentThread().getName());
            }
        });
    }

    public Connection httpGet(String url,
                              Vector headerNames, Vector headerValues,
                              int timeout) {
        // A null body and the method name mark this as a GET for the engine.
        return engine.request(url, headerNames, headerValues, null, "GET", timeout);
    }

    public Connection httpPost(String url,
                               Vector headerNames, Vector headerValues, byte[] body,
                               int timeout) {
        return engine.request(url, headerNames, headerValues, body, "POST", timeout);
    }

    public void runOnThread(Runnable runnable) {
        engine.post(runnable);
    }

    public boolean setProgram3(Object program, Object argument,
                               int workerThreads) {
        return setProgram2(program, argument, workerThreads, 0);
    }

    public boolean setProgram2(Object program, Object connection,
                               int workerThreads, int timestamp) {
        // Binding happens once: any later call returns false without checking its arguments.
        if (this.program != null) {
            return false;
        } else if (workerThreads < 3 || workerThreads > 16) {
            // The accepted range is 3 to 16 inclusive, so 2 or 17 throws while 3 and 16 pass.
            throw new IllegalArgumentException(
                    "Less than 3 or more than 16 workers threads is not supported: " + workerThreads);
        }
        this.program = program;
        this.workerThreads = workerThreads;
        // Android
        if (connection != null) {
            try {
                if (connection instanceof Context) {
                    platformType = 2;
                    engine = new AndroidEngine((Context) connection);
                    initPlatform(workerThreads);
                    return true;
                }
            } catch (Throwable t) {
                System.out.println("Can not init Android in setProgram("
                        + program.getClass().getName() + ") : " + t);
            }
        }


        // Else
        throw new UnsupportedOperationException("SET PROGRAM: Unsupported platform- getIntance(program) argument must be JME MIDlet or Android Activity : " + program.getClass().getName());
    }

    public boolean isReady() {
        return engine.isReady();
    }

    public Object getProgram() {
        return program;
    }

    public boolean isPlatformThread() {
        return (Thread.currentThread() == platformThread);
    }

    public Log2 getLogger() {
        return engine.getLogger();
    }

    /**
     * Handle returned by NetworkEngine.request, and so by httpGet and httpPost, for one HTTP
     * exchange.
     */
    public interface Connection {

        InputStream openInputStream() throws IOException;

        void setHeaders(Hashtable headers);

        OutputStream openOutputStream() throws IOException;

        int getResponseCode() throws IOException;

        long getContentLength();

        long getLastModified();

        void close() throws IOException;
    }

    private static final class InstanceHolder {
        private static final Platform INSTANCE = new Platform();
    }
}
