/*
 * Both handlers do nothing by default, so a servlet overriding neither makes the server answer 500
 * "no content".
 */
package com.elrotec.plugable.api.extend.localserver.servlet;

/**
 * A servlet answers the requests of one path; the server makes a new instance for each request.
 */
public abstract class HttpServlet {
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) {
    }
}
