/*
 * Wraps a DownloadListListener in a SafeCallback and forwards list changes to it on the main
 * thread, skipping delivery when no listener is bound.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.MainThread;
import com.huawei.musiclogic.schedule.callback.SafeCallback;

import java.util.List;

public class DownloadListNotifier extends SafeCallback<DownloadListListener> {

    private int priority;


    public static DownloadListNotifier create(DownloadListListener l) {
        DownloadListNotifier notifier = new DownloadListNotifier();
        notifier.bind(l);
        return notifier;
    }
    public void dispatch(final List<DownloadTask> list) {
        // The listener is read once here and captured by the runnable, so the instance checked for
        // null is the one called later, whatever get() returns by then.
        final DownloadListListener listener = get();
        if (listener == null) {
            return;
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onChange(list);
            }

            // Names the posted work after the callback it invokes, via SafeCallback.describe.
            @Override
            public String toString() {
                return describe("onChange");
            }
        });
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
