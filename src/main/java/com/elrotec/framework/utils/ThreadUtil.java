/*
 * Dispatches Runnables by ThreadType: inline on the caller, on a fresh Thread, or posted to a
 * Handler that prepareForRun must create first.
 */
package com.elrotec.framework.utils;

import android.os.Handler;
import android.os.Looper;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

public class ThreadUtil {
    private static final String TAG = "ThreadUtil";

    private static Handler handler;

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so runOnUiThread reaches the
     * UI thread only if this ran on the main thread.
     */
    public static void prepareForRun() {
        handler = new Handler();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (handler == null) {
            Logger.w(TAG, "Need prepare for run before using");
            return;
        }

        handler.post(runnable);
    }

    /**
     * Starts a new, unpooled thread for every call.
     */
    @AvailableAfterVersion("0.9.3")
    public static void runOnNewBackgroundThread(final Runnable runnable) {
        new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        }.start();
    }

    /**
     * An unknown or null type is logged and the runnable is dropped.
     */
    @AvailableAfterVersion("0.9.4")
    public static void runOnThread(Runnable runnable, ThreadType type) {
        if (type == ThreadType.CurrentThread) {
            runnable.run();
        } else if (type == ThreadType.BackgroundThread) {
            runOnNewBackgroundThread(runnable);
        } else if (type == ThreadType.UiThread) {
            runOnUiThread(runnable);
        } else {
            Logger.w(TAG, "Thread type not support: " + type);
        }
    }

    @AvailableAfterVersion("0.9.4")
    public enum ThreadType {
        CurrentThread,
        UiThread,
        BackgroundThread
    }

    private ThreadUtil() {

    }
}
