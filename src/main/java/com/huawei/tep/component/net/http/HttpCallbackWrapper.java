/*
 * A package-private base that forwards every IHttpCallback event, with its arguments unchanged, to
 * one wrapped callback. Subclasses override only the events they need to change, as
 * ErrorNumberCallback does for onResponseCode and onError, and inherit plain delegation for the
 * rest. Wrappers can be nested, each forwarding to the next.
 */
package com.huawei.tep.component.net.http;

class HttpCallbackWrapper implements IHttpCallback {
    /**
     * Set once in the constructor; every event is sent to this callback.
     */
    private IHttpCallback mWrappedHttpCallback;

    HttpCallbackWrapper(IHttpCallback requestCallback) {
        mWrappedHttpCallback = requestCallback;
    }

    @Override
    public void onStart(IHttpRequest request) {
        mWrappedHttpCallback.onStart(request);
    }

    @Override
    public void onProcess(IHttpRequest request, long total, long current) {
        mWrappedHttpCallback.onProcess(request, total, current);
    }

    @Override
    public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException {
        mWrappedHttpCallback.onResponseCode(request, response);
    }

    @Override
    public void onResult(IHttpRequest request, IResponse response) {
        mWrappedHttpCallback.onResult(request, response);
    }

    @Override
    public void onError(IHttpRequest request, Throwable t) {
        mWrappedHttpCallback.onError(request, t);
    }

    @Override
    public void onFinish(IHttpRequest request) {
        mWrappedHttpCallback.onFinish(request);
    }

    @Override
    public void onPause(IHttpRequest request) {
        mWrappedHttpCallback.onPause(request);
    }

    @Override
    public void onCancel(IHttpRequest request) {
        mWrappedHttpCallback.onCancel(request);
    }

    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response) {
        // Returns the wrapped callback's answer as is.
        return mWrappedHttpCallback.onResponseHeader(request, response);
    }
}
