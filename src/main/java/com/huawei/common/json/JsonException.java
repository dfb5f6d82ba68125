/*
 * Checked exception that keeps the underlying failure as its cause and reuses that failure's
 * message as its own.
 */
package com.huawei.common.json;

/**
 * Raised when JSON text does not parse or a key/index is missing or of another type.
 */
public class JsonException extends Exception {
    public JsonException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
