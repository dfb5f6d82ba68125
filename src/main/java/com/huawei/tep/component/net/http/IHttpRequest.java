package com.huawei.tep.component.net.http;

import java.util.List;

/**
 * HTTP request interface
 * 
 */
public interface IHttpRequest {

    /**
     * Connection type is a byte whose values are defined by callers.
     */
    public void setHttpConnectType(byte httpConnectType);

    public byte getHttpConnectType();

    /**
     * Set requestID to reqeust object for EXTEND
     */
    public void setRequestID(int id);

    /**
     * Get requestID from reqeust object for EXTEND
     */
    public int getRequestID();

    /**
     * Set Connect Timeout To Request for EXTEND
     */
    public void setConnectTimeout(int timeoutMs);

    /**
     * Set Read From Connect Timeout To Request for EXTEND
     */
    public void setReadTimeout(int timeoutMs);

    /**
     * Get Connect Timeout from request for EXTEND
     */
    public int getConnectTimeout();

    /**
     * Get Read From Connect Timeout from request for EXTEND
     */
    public int getReadTimeout();

    /**
     * Set isCanceled To Reqeust for EXTEND
     * */
    public void setCanceled(boolean isCanceled);

    /**
     * Is Canceled
     */
    public boolean isCanceled();

    /**
     * Set Request Method
     * 
     * @param requestMethod
     *            GET/POST
     */
    public void setRequestMethod(String requestMethod);

    /**
     * Get Request Method
     * 
     * @return
     *         GET/POST
     */
    public String getRequestMethod();

    /**
     * Set Request Properties
     * 
     * @param headers
     *            request headers
     */
     void setRequestProperties(List<NameValuePair> headers);

    /**
     * Get Request Properties
     * 
     * @return
     *         request headers
     */
     List<NameValuePair> getRequestProperties();

    /**
     * Add Request Property
     * 
     * @param key
     *            Property name
     * @param val
     *            Property value
     */
    public void addRequestProperty(String key, String val);

    /**
     * Get is Follow Redirects
     * 
     * @return boolean true/false
     */
    public boolean isFollowRedirects();

    /**
     * Set socket buffer size for tcp request
     * 
     * @param size buffer size
     */
    public void setSocketBufferSize(int size);

    /**
     * Get Socket Buffer Size
     * 
     * @return int Socket Buffer Size
     */
    public int getSocketBufferSize();

    /**
     * Set Tag
     **/
    public void setTag(Object tag);

    /**
     * Get Tag
     * 
     * @return Object Tag
     */
    public Object getTag();
    
    /**
     * get url.
     */
    public String getRequestUrl();

    /**
     * get params string.
     */
    public String getParamsString();

    /**
     * Parameters as a string without URL encoding, unlike getParamsString().
     */
    public String getParamStringNotEncoding();

    /**
     * Raw request body bytes.
     */
    public byte[] getBody();

    /**
     * Set Request Url
     */
    public void setRequestUrl(String url);

    /**
     * Whether an HTTPS request accepts any server certificate.
     */
    public boolean ismIsHttpsTrustAll();

    /**
     * Whether the URL is handled through a URI object.
     */
    public boolean isUseURI();

    /**
     * Whether parameters are appended to the URL.
     */
    public boolean isUrlAppendParam();

    /**
     * Whether the request body is written gzip-compressed.
     */
    public boolean isWriteWithGzip();
    
    /**
     * Get the request URL with parameters appended
     */
    public String getFullRequestUrl();

}
