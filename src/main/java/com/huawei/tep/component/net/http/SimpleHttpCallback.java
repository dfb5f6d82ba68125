/*
 * Default IHttpCallback whose hooks are mostly empty, so subclasses override only what they need.
 * onResponseHeader returns true. onError logs the throwable when HttpConfig allows error-level
 * logging. onResponseCode accepts 2xx codes and throws for every other code.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.log.Logger2;

public class SimpleHttpCallback implements IHttpCallback {
    private static final String TAG = "SimpleHttpCallback";

    @Override
    public void onStart(IHttpRequest request) {
    }

    @Override
    public void onProcess(IHttpRequest request, long current, long total) {
    }

    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response) {
        return true;
    }

    @Override
    public void onResult(IHttpRequest request, IResponse response) {
    }

    @Override
    public void onError(IHttpRequest request, Throwable t) {
        if (HttpConfig.needWriteLog(android.util.Log.ERROR)){
            Logger2.logDebugThrowable(TAG, t);
        }
    }

    @Override
    public void onCancel(IHttpRequest request) {
    }

    @Override
    public void onFinish(IHttpRequest request) {
    }

    @Override
    public void onPause(IHttpRequest request) {
    }

    @Override
    public void onResponseCode(IHttpRequest request,
                               IResponse response) throws UnsupportedHttpCodeException {
        // Accepts 200 through 299 inclusive. For example, 204 passes, while 304 or 404 throws
        // UnsupportedHttpCodeException carrying that code.
        if (response.getResponseCode() >= 200 && response.getResponseCode() < 300) {
            return;
        }
        throw new UnsupportedHttpCodeException(response.getResponseCode());
    }

}
