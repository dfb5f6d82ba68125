/*
 * Wraps a callback and reports start, progress and finish to a WatchDog by request ID, so that
 * request's countdown is started, extended and cleared. The wrapped callback always runs before
 * the watchdog is told. Events not overridden here are left to HttpCallbackWrapper.
 */
package com.huawei.tep.component.net.http;

/**
 * 用于上传、下载任务watch
 *
 */
public class TransferCallbackWrapper extends HttpCallbackWrapper {

    private WatchDog mWatchDog;

    TransferCallbackWrapper(WatchDog watchDog, IHttpCallback callback) {
        super(callback);
        this.mWatchDog = watchDog;
    }

    @Override
    public void onStart(IHttpRequest request) {
        super.onStart(request);
        mWatchDog.onStart(request.getRequestID());
    }

    @Override
    public void onProcess(IHttpRequest request, long current, long total) {
        super.onProcess(request, current, total);
        mWatchDog.onProcess(request.getRequestID());
    }

    @Override
    public void onFinish(IHttpRequest request) {
        super.onFinish(request);
        mWatchDog.onFinish(request.getRequestID());
    }
}
