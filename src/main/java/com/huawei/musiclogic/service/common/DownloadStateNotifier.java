/*
 * Forwards download task state changes to a bound DownloadStateListener on the main thread. Each
 * notify method follows the same pattern: read the listener from SafeCallback once, return
 * silently when none is bound, then post a runnable that calls the matching callback with the
 * task. Callers on any thread therefore never run listener code directly. Each runnable's toString
 * reports the callback name through describe, which identifies the queued item.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.MainThread;
import com.huawei.musiclogic.schedule.callback.SafeCallback;

public class DownloadStateNotifier extends SafeCallback<DownloadStateListener> {

    private int priority;

    /**
     * Binds the listener through SafeCallback before returning, so the notify methods can retrieve
     * it with get().
     */
    public static DownloadStateNotifier create(DownloadStateListener l) {
        DownloadStateNotifier notifier = new DownloadStateNotifier();
        notifier.bind(l);
        return notifier;
    }

    public void notifyCancel(final DownloadTask task) {
        // Taking the listener before posting means the null check and the later call see the same
        // instance; the callback itself runs asynchronously through MainThread.post.
        final DownloadStateListener listener = get();
        if (listener == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(task);
            }

            // describe labels this runnable as onCancel, which is how it shows up when the queued
            // work is printed.
            @Override
            public String toString() {
                return describe("onCancel");
            }
        });
    }

    public void notifyComplete(final DownloadTask task) {
        final DownloadStateListener listener = get();
        if (listener == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }

            @Override
            public String toString() {
                return describe("onComplete");
            }
        });
    }

    /**
     * Passes the task on unchanged; what a connection error means is decided by the listener.
     */
    public void notifyConnError(final DownloadTask task) {
        final DownloadStateListener listener = get();
        if (listener == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnError(task);
            }

            @Override
            public String toString() {
                return describe("onConnError");
            }
        });
    }

    public void notifyStart(final DownloadTask task) {
        final DownloadStateListener listener = get();
        if (listener == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(task);
            }

            @Override
            public String toString() {
                return describe("onStart");
            }
        });
    }

    /**
     * Like the other notify methods, this does nothing when no listener is bound; the event is not
     * kept for a later bind.
     */
    public void notifyPause(final DownloadTask task) {
        final DownloadStateListener listener = get();
        if (listener == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onPause(task);
            }

            @Override
            public String toString() {
                return describe("onPause");
            }
        });

    }

    /**
     * Every call posts a separate runnable; nothing merges or drops repeated events, so each
     * progress update reaches the listener.
     */
    public void notifyProgress(final DownloadTask task) {
        final DownloadStateListener listener = get();
        if (listener == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(task);
            }

            @Override
            public String toString() {
                return describe("onProgress");
            }
        });
    }

    public void notifyQueuing(final DownloadTask task) {
        final DownloadStateListener listener = get();
        if (listener == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueuing(task);
            }

            @Override
            public String toString() {
                return describe("onQueuing");
            }
        });
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Equality and hashing are delegated to SafeCallback.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
