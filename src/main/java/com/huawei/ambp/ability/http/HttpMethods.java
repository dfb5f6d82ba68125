package com.huawei.ambp.ability.http;

/**
 * The class that provides constants for the various http methods.
 */
public class HttpMethods
{
    /**
     * Enumeration of HTTP method types supported by AMBP.
     * 
     */
    public enum HttpMethod
    {
        /**
         * Reordering these constants changes their ordinal values.
         */
        GET,
        POST,
        PUT,
        DELETE,
        OPTIONS,
        TRACE;
    }
}
