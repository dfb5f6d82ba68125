/*
 * Posts runnables to a Handler created by init on the calling thread's looper; before init, post
 * runs them inline on the caller's thread.
 */
package com.huawei.musiclogic.schedule.callback;

import android.os.Handler;

public final class MainThread {

    private static Handler handler = null;

    public static void init() {
        // new Handler() binds to the calling thread's Looper, so init must run on the thread meant
        // to receive callbacks.
        handler = new Handler();
    }

    public static void post(Runnable runnable) {
        if (handler == null) {
            runnable.run();
        }else {
            handler.post(runnable);
        }
    }
}
