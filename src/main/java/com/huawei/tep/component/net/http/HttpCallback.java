/*
 * Forwards request lifecycle events to an Android Handler as messages, so they can be handled on
 * that handler's thread. Most events carry the request itself or a Pair in msg.obj. onResponseCode
 * posts nothing: it checks the status code on the calling thread and throws for anything other
 * than 200 or 206, so the caller can stop the request.
 */
package com.huawei.tep.component.net.http;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import java.net.HttpURLConnection;

/**
 * 所有Callback中的onXXX方法都将以消息形式发送到指定的Handler。
 */
public class HttpCallback implements IHttpCallback {
    /**
     * Each message is queued on this handler; the thread it runs on is whatever the handler's
     * Looper belongs to.
     */
    private Handler handler;

    public HttpCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart(IHttpRequest request) {
        // The ON_* codes identify the callback kind for the receiving handler. They must
        // stay in step with whoever reads these messages.
        Message msg = handler.obtainMessage(ON_START, request);
        handler.sendMessage(msg);
    }

    @Override
    public void onProcess(IHttpRequest request, long total, long current) {
        Message msg = handler.obtainMessage(ON_PROCESS);
        // The Pair holds total first, then current; the request is not included in this message.
        msg.obj = new Pair<Long, Long>(total, current);
        handler.sendMessage(msg);
    }

    @Override
    public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException {
        int code = response.getResponseCode();
        // Only 200 OK and 206 Partial Content pass, and 206 is the reply to a range request such
        // as a resumed download. Any other code, 404 for example, becomes an
        // UnsupportedHttpCodeException.
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            throw new UnsupportedHttpCodeException(response.getResponseCode());
        }
    }

    @Override
    public void onResult(IHttpRequest request, IResponse response) {
        Message msg = handler.obtainMessage(ON_RESULT);
        msg.obj = new Pair<IHttpRequest, IResponse>(request, response);
        handler.sendMessage(msg);
    }

    @Override
    public void onError(IHttpRequest request, Throwable t) {
        Message msg = handler.obtainMessage(ON_ERROR);
        msg.obj = new Pair<IHttpRequest, Throwable>(request, t);
        handler.sendMessage(msg);
    }

    @Override
    public void onFinish(IHttpRequest request) {
        Message msg = handler.obtainMessage(ON_FINISH, request);
        handler.sendMessage(msg);
    }

    @Override
    public void onPause(IHttpRequest request) {
        Message msg = handler.obtainMessage(ON_PAUSE, request);
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(IHttpRequest request) {
        Message msg = handler.obtainMessage(ON_CANCEL, request);
        handler.sendMessage(msg);
    }

    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response) {
        Message msg = handler.obtainMessage(ON_RESPONSE_HEADER);
        msg.obj = new Pair<IHttpRequest, IResponse>(request, response);
        handler.sendMessage(msg);

        // Always returns true once the message is posted, whatever the handler later does with it.
        return true;
    }
}
