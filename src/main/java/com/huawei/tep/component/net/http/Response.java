/*
 * Plain holder for an HTTP result: the status code, the header map and the body bytes. The request
 * task sets these and callers read them.
 */
package com.huawei.tep.component.net.http;

import java.util.Locale;
import java.util.Map;

/**
 * 普通HTTP响应：响应码、响应头和响应体字节。
 */
public class Response implements IResponse {
    private int mResponseCode;

    private Map<String, String> mHeaders;

    private byte[] mBytes;

    @Override
    public void setResponseCode(int code) {
        mResponseCode = code;
    }

    @Override
    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * 请求任务以小写的头名称保存响应头。
     */
    @Override
    public void setHeaderFields(Map<String, String> headers) {
        mHeaders = headers;
    }

    /**
     * 头名称不区分大小写。
     */
    @Override
    public String getHeaderField(String key) {
        if (mHeaders == null || key == null) {
            return null;
        }
        // Lowercases with Locale.US so the lookup matches the lowercase keys the headers are
        // stored under, whatever the caller's case or default locale.
        return mHeaders.get(key.toLowerCase(Locale.US));
    }

    @Override
    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }

    @Override
    public byte[] getBytes() {
        return mBytes;
    }
}
