/*
 * Stands for SdkInitializer of the outside org.sdk / org.async library (no registry serves it): a
 * small working replacement. init(handler, context, workers) sets the main-thread Handler that
 * org.async.MainThreadHandler posts to and the number of worker threads that run task chains.
 */
package org.sdk;

import android.content.Context;
import android.os.Handler;

import org.async.MainThreadHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();
    private ExecutorService executor;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public synchronized void init(Handler handler, Context context, int workers) {
        MainThreadHandler.init(handler);
        if (executor == null) {
            executor = newPool(workers);
        }
    }

    /** The worker pool; 4 threads when init was not called. */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = newPool(4);
        }
        return executor;
    }

    private static ExecutorService newPool(int workers) {
        return Executors.newFixedThreadPool(workers, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "async-worker");
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
