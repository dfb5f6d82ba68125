/*
 * Read-only view of a request's decoded query parameters and its headers, as LocalServer parsed
 * them.
 */
package com.elrotec.plugable.api.extend.localserver.servlet;

import java.util.Map;

public class HttpServletRequest {
    private final Map<String, String> parameters;

    private final Map<String, String> headers;

    public HttpServletRequest(Map<String, String> parameters, Map<String, String> headers) {
        this.parameters = parameters;
        this.headers = headers;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    /** Header names are matched without regard to case. */
    public String getHeader(String name) {
        // Relies on the map's keys being lower-cased already, as LocalServer builds them.
        return headers.get(name.toLowerCase());
    }

    public boolean isKeepAlive() {
        // A missing Connection header counts as keep-alive.
        return !"close".equalsIgnoreCase(getHeader("connection"));
    }
}
