/*
 * Delivers fetch results to a FetchListener on the main thread. create binds the listener into a
 * SafeCallback. notifyFetched reads it back with get, drops the result when get returns null, and
 * otherwise posts a Runnable that calls onFetch with the same result and list.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import com.huawei.musiclogic.schedule.callback.MainThread;
import com.huawei.musiclogic.schedule.callback.SafeCallback;
import com.huawei.musiclogic.service.common.ResponseResult;

import java.util.List;

class FetchNotifier extends SafeCallback<FetchListener> {
    public static FetchNotifier create(FetchListener listener) {
        FetchNotifier notifier = new FetchNotifier();
        notifier.bind(listener);
        return notifier;
    }

    public <E> void notifyFetched(final ResponseResult result, final List<E> data) {
        // The listener is read once, before posting, so the Runnable calls this reference even if
        // the binding changes before it runs.
        final FetchListener listener = get();
        if (listener == null) {
            return;
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onFetch(result, data);
            }

            @Override
            public String toString() {
                // Gives the posted Runnable a readable label built by describe, which helps when
                // main-thread work is logged or inspected.
                return describe("onFetch");
            }
        });
    }

}
