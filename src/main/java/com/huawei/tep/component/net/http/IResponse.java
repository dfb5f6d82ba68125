package com.huawei.tep.component.net.http;

import java.util.Map;

/**
 * @brief HTTP response interface
 */
public interface IResponse {
    /**
     * Set HTTP return code
     * 
     * @param code
     *            HTTP code
     */
    public void setResponseCode(int code);

    /**
     * Get HTTP return code
     * 
     * @return int HTTP code
     */
    public int getResponseCode();

    /**
     * Set Response Header Fields
     * 
     * @param headers
     *            Response Header
     */
    public void setHeaderFields(Map<String, String> headers);

    /**
     * Get Response Header Field
     * 
     * @param key
     *            Field name
     * @return String Field value
     */
    public String getHeaderField(String key);

    /**
     * set Response Byte[]
     * 
     * @param bytes
     */
    public void setBytes(byte[] bytes);

    /**
     * Get Response Byte[]
     * 
     * @return byte[]
     */
    public byte[] getBytes();
}
