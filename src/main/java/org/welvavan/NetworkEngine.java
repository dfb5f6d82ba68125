package org.welvavan;

import org.welvavan.log.Log2;

import java.util.Vector;

/**
 * Backend that serves Platform's HTTP requests, runs its worker tasks and supplies its logger.
 */
public interface NetworkEngine {

    /**
     * Request the page
     *
     * @param urlString   URL
     * @param headerNames  the names of custom HTTP request headers
     * @param headerValues the values of custom HTTP request headers
     * @param requestBody  HTTP POST body or null for GET request
     * @param method       the HTTP method
     * @param timeout      the timeout for the connection
     */
    Platform.Connection request(String urlString, Vector headerNames, Vector headerValues,
                       byte[] requestBody, String method, int timeout);

    /**
     * Return the logger
     */
    Log2 getLogger();

    /**
     * Return true, if the platform is ready.
     */
    boolean isReady();

    /**
     * Execute a task in the platform worker
     */
    void post(Runnable task);

    /**
     * Sets the pool size
     */
    void setPoolSize(int workerThreads);

}
