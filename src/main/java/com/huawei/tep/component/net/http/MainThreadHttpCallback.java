/*
 * Wraps a callback so that most events are posted as Runnables to the given Handler and run on its
 * thread in posting order, while the reporting thread returns at once. onResponseCode is instead
 * called directly on the reporting thread, so its UnsupportedHttpCodeException reaches the caller.
 * onResponseHeader is not forwarded and always returns true. Arguments are captured as final and
 * handed over as the same objects, so the wrapped callback may see them after the reporting thread
 * has moved on.
 */
package com.huawei.tep.component.net.http;

import android.os.Handler;

/**
 * Posts the wrapped callback's events to the given handler.
 */
class MainThreadHttpCallback implements IHttpCallback {
    private Handler mHandler;

    private IHttpCallback mCallback;

    public MainThreadHttpCallback(Handler handler, IHttpCallback callback) {
        mHandler = handler;
        mCallback = callback;
    }

    @Override
    public void onStart(final IHttpRequest request) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mCallback.onStart(request);
            }
        });
    }

    @Override
    public void onProcess(final IHttpRequest request, final long totalLen,
        final long currLen) {

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mCallback.onProcess(request, totalLen, currLen);
            }
        });
    }

    @Override
    public void onResponseCode(final IHttpRequest request,
        final IResponse response) throws UnsupportedHttpCodeException{
        // Called synchronously rather than posted, so the checked exception can be thrown back to
        // the caller.
        mCallback.onResponseCode(request, response);
    }

    @Override
    public void onResult(final IHttpRequest request, final IResponse response) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mCallback.onResult(request, response);
            }
        });
    }

    @Override
    public void onError(final IHttpRequest request, final Throwable e) {

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mCallback.onError(request, e);
            }
        });
    }

    @Override
    public void onFinish(final IHttpRequest request) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mCallback.onFinish(request);
            }
        });
    }

    @Override
    public void onPause(final IHttpRequest request) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mCallback.onPause(request);
            }
        });
    }

    @Override
    public void onCancel(final IHttpRequest request) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mCallback.onCancel(request);
            }
        });
    }

    @Override
    public boolean onResponseHeader(final IHttpRequest request,
            final IResponse response) {
        // The wrapped callback's onResponseHeader is never called.
        return true;
    }

}
