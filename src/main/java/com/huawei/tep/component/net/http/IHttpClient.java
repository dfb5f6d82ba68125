package com.huawei.tep.component.net.http;

import java.util.List;

/**
 * @brief HTTP Client interface.
 */
public interface IHttpClient {

    /**
     * Request type
     */
    public static enum RequestType {
        /** Common type: transmit little data, small chunk */
        COMMON,

        /** Uploading file request. Huge data */
        UPLOAD,

        /** Downloading file request. Huge data */
        DOWNLOAD
    }

    /**
     * Register a HTTP request type to specific request class and task class
     * 
     * @param requestClass
     *            Request class
     * @param taskClass
     *            Task class
     * @param type
     *            Request type
     * @see RequestType
     */
    public void registerRequest(Class<?> requestClass, Class<?> taskClass, RequestType type);

    /**
     * Cancels every request this client has started.
     */
    public void cancelAll();

    /**
     * Run a HTTP request
     * 
     * @param request
     *            HTTP request object
     * @param callback
     *            HTTP callback interface
     */
    public void runRequest(IHttpRequest request, IHttpCallback callback);

    /**
     * Add a HTTP request (to be run)
     * 
     * @param request
     *            HTTP request object
     * @param callback
     *            HTTP callback interface
     * @return int request ID
     */
    int addRequest(IHttpRequest request, IHttpCallback callback);

    /**
     * Cancel a HTTP request
     * 
     * @param id
     *            HTTP request ID
     */
    public void cancelRequest(int id);

    /**
     * Pause a HTTP request
     * 
     * @param id
     *            HTTP request ID
     */
    public void pauseRequest(int id);

    /**
     * Resume a HTTP request
     * 
     * @param id
     *            HTTP request ID
     */
    public void resumeRequest(int id);

    /**
     * Set default request headers
     * 
     * @param headers
     *            Request headers
     */
    void setDefaultHeaders(List<NameValuePair> headers);

}
