/*
 * Decorates another IHttpCallback by logging each lifecycle event under a given tag, with the
 * request's ID, then forwarding the same arguments to the wrapped callback. Progress lines show
 * current/total, onResponseCode logs the status code, and onError logs at warn level with the
 * throwable attached. The return value of onResponseHeader and any exception thrown by
 * onResponseCode come from the wrapped callback.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.log.Logger2;

/**
 * HttpCallback的包装类，用于写日志
 */
public class HttpCallbackLogWrapper implements IHttpCallback {
    private String mTag;

    private IHttpCallback mWrappedHttpCallback;

    public HttpCallbackLogWrapper(String tag, IHttpCallback requestCallback) {
        mTag = tag;
        mWrappedHttpCallback = requestCallback;
    }

    @Override
    public void onStart(IHttpRequest request) {
        // Logging comes before delegation, so the entry is written even if the wrapped callback
        // throws.
        Logger2.logInfo(mTag, "onStart, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onStart(request);
    }

    @Override
    public void onProcess(IHttpRequest request, long total, long current) {
        Logger2.logInfo(mTag, "onProcess, requestID = " + request.getRequestID() + ", " + current + "/" + total);
        mWrappedHttpCallback.onProcess(request, total, current);
    }

    @Override
    public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException {
        Logger2.logInfo(mTag,
                "onResponseCode, requestID = " + request.getRequestID() + ", responseCode = "
                        + response.getResponseCode());
        mWrappedHttpCallback.onResponseCode(request, response);
    }

    @Override
    public void onResult(IHttpRequest request, IResponse response) {
        Logger2.logInfo(mTag, "onResult, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onResult(request, response);
    }

    @Override
    public void onError(IHttpRequest request, Throwable t) {
        // Unlike the other events, errors are logged at warn level with the throwable, so the
        // stack trace is kept in the log.
        Logger2.logWarnWithThrowable(mTag, "onError, requestID = " + request.getRequestID(), t);
        mWrappedHttpCallback.onError(request, t);
    }

    @Override
    public void onFinish(IHttpRequest request) {
        Logger2.logInfo(mTag, "onFinish, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onFinish(request);
    }

    @Override
    public void onPause(IHttpRequest request) {
        Logger2.logInfo(mTag, "onPause, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onPause(request);
    }

    @Override
    public void onCancel(IHttpRequest request) {
        Logger2.logInfo(mTag, "onCancel, requestID = " + request.getRequestID());
        mWrappedHttpCallback.onCancel(request);
    }

    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response) {
        Logger2.logInfo(mTag, "onResponseHeader, requestID = " + request.getRequestID());
        // The wrapped callback's answer is returned unchanged.
        return mWrappedHttpCallback.onResponseHeader(request, response);
    }

}
