/*
 * Wraps another callback and turns each error passed to onError into a TepHttpException with a
 * numeric code, chosen from the exception's type. It first records the HTTP response code seen in
 * onResponseCode, so a later timeout can be told apart by whether a response arrived. Every other
 * callback is passed through unchanged by the base wrapper.
 */
package com.huawei.tep.component.net.http;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class ErrorNumberCallback extends HttpCallbackWrapper {
    /**
     * Stays 0 until onResponseCode runs. HttpClient makes a new wrapper for each request, so the
     * value belongs to one request.
     */
    private int mResponseCode;

    public ErrorNumberCallback(IHttpCallback callback) {
        super(callback);
    }

    @Override
    public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException {
        // The code is stored before delegating, so it is kept even when the wrapped callback
        // throws for an unsupported code.
        mResponseCode = response.getResponseCode();
        super.onResponseCode(request, response);
    }

    @Override
    public void onError(IHttpRequest request, Throwable t) {
        // Subclasses are tested before their IOException parent: SocketTimeoutException,
        // ConnectException, MalformedURLException and FileNotFoundException are all IOExceptions,
        // so moving the IOException branch up would give them all code 5.
        Throwable wrapedT;
        if (t instanceof SecurityException) {
            wrapedT = new TepHttpException(2, t);
        } else if (t instanceof SocketTimeoutException) {
            // A timeout before any response code arrived (mResponseCode is 0) is coded like a
            // connection failure, 2; a timeout after a response arrived gets 3.
            wrapedT =
                    mResponseCode == 0 ? new TepHttpException(2, t)
                            : new TepHttpException(3, t);
        } else if (t instanceof ConnectException) {
            wrapedT = new TepHttpException(2, t);
        } else if (t instanceof SocketException) {
            wrapedT = new TepHttpException(2, t);
        } else if (t instanceof TepParamErrorException) {
            wrapedT = new TepHttpException(1, t);
        } else if (t instanceof MalformedURLException) {
            wrapedT = new TepHttpException(1, t);
        } else if (t instanceof FileNotFoundException) {
            wrapedT = new TepHttpException(4, t);
        } else if (t instanceof IOException) {
            wrapedT = new TepHttpException(5, t);
        } else if (t instanceof InterruptedException) {
            wrapedT = new TepHttpException(6, t);
        } else if (t instanceof UnsupportedHttpCodeException) {
            wrapedT = new TepHttpException(7, t);
        } else {
            // 其他错误统一填写为未知错误号99
            wrapedT = new TepHttpException(99, t);
        }

        super.onError(request, wrapedT);
    }


}
