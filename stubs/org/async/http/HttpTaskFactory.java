/*
 * Stands for HttpTaskFactory of the outside org.async library (no registry serves it): a small
 * working replacement that makes the HTTP task of a task chain.
 */
package org.async.http;

import java.util.Hashtable;

public class HttpTaskFactory {
    /**
     * @param type kind of answer content; 7 = raw bytes (a ByteContent), the only kind served here
     * @param url full URL
     * @param timeout connect and read timeout in milliseconds, 0 for none
     * @param body request body, or null for none
     * @param headers request headers (name -> value), or null
     * @param method HTTP method ("GET", "POST" ...)
     */
    public static HttpRequestTask createRequest(int type, String url, int timeout, byte[] body,
            Hashtable headers, String method) {
        HttpRequestTask task = new HttpRequestTask(method, url, timeout, body);
        if (headers != null) {
            for (Object name : headers.keySet()) {
                task.addHeader((String) name, (String) headers.get(name));
            }
        }
        return task;
    }
}
