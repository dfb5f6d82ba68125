/*
 * Unchecked exception carrying the HTTP status that LocalServer sends back when a servlet throws
 * it before writing any output.
 */
package com.elrotec.plugable.api.extend.localserver.constant;

public class ServerException extends RuntimeException {
    private final Status status;

    public ServerException(Status status, String message) {
        super(message);
        this.status = status;
    }

    public ServerException(Status status, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
