package com.huawei.tep.component.net.http;

/**
 * @brief HTTP task callback interface.
 */
public interface IHttpCallback {
    /** HTTP request is about to be sent */
    public static final int ON_START = 0xFFF1;

    /** HTTP request is in sending */
    public static final int ON_PROCESS = 0xFFF2;

    /** The HTTP response code is available */
    public static final int ON_RESPONSE_CODE = 0xFFF3;

    /** The HTTP response body is available */
    public static final int ON_RESULT = 0xFFF4;
    
    /** The HTTP Finish Callback */
    public static final int ON_FINISH = 0xFFF5;
    
    /** The HTTP PAUSE Callback */
    public static final int ON_PAUSE = 0xFFF6;
    
    /** The HTTP CANCEL Callback */
    public static final int ON_CANCEL = 0xFFF7;
    
    /** The HTTP ERROR Callback */
    public static final int ON_ERROR = 0xFFF8;

    /** The HTTP RESPONSE_HEADER Callback */
    public static final int ON_RESPONSE_HEADER = 0xFFF9;

    /**
     * @param request
     *            request object
     */
    public void onStart(IHttpRequest request);

    /**
     * @param request
     *            request object
     * @param totalLen
     *            total length
     * @param currLen
     *            the length that send to server
     */
    public void onProcess(IHttpRequest request, long totalLen, long currLen);

    /**
     * @param request
     *            request object
     * @param response
     *            IResponse
     * @throws UnsupportedHttpCodeException 
     */
    public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException;

    /**
     * @param request IHttpRequest
     * @param response
     *            response with header fields
     */
    public boolean onResponseHeader(IHttpRequest request, IResponse response);
    
    /**
     * @param request IHttpRequest
     * 
     * @param response
     *            response body
     */
    public void onResult(IHttpRequest request, IResponse response);
    
    /**
     * @param request IHttpRequest
     * @param e Throwable
     */
    public void onError(IHttpRequest request, Throwable e);
    
    /**
     * @param request IHttpRequest
     */
    public void onFinish(IHttpRequest request);
    
    /**
     * @param request IHttpRequest
     */
    public void onPause(IHttpRequest request);
    
    /**
     * @param request IHttpRequest
     */
    public void onCancel(IHttpRequest request);
    
}
