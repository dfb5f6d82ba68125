/*
 * The four HTTP statuses the local server knows; each description is the code and reason phrase
 * that follow "HTTP/1.1 " in a status line.
 */
package com.elrotec.plugable.api.extend.localserver.constant;

public enum Status {
    OK("200 OK"), BAD_REQUEST("400 Bad Request"), NOT_FOUND("404 Not Found"), INTERNAL_ERROR("500 Internal Server Error");

    private final String description;

    Status(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
