/*
 * Stands for MainThreadHandler of the outside org.async library (no registry serves it): a small
 * working replacement that posts to the main thread through the Handler given to
 * org.sdk.SdkInitializer.init, or through one on the main looper before that.
 */
package org.async;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static MainThreadHandler instance;
    private final Handler handler;

    private MainThreadHandler(Handler handler) {
        this.handler = handler;
    }

    public static synchronized MainThreadHandler getInstance() {
        if (instance == null) {
            instance = new MainThreadHandler(new Handler(Looper.getMainLooper()));
        }
        return instance;
    }

    public static synchronized void init(Handler handler) {
        instance = new MainThreadHandler(handler);
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
