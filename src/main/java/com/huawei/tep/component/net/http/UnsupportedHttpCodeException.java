/*
 * Checked exception holding the rejected HTTP status code. Its message is "Unsupported http code:
 * " followed by the code, for example "Unsupported http code: 404".
 */
package com.huawei.tep.component.net.http;

public class UnsupportedHttpCodeException extends Exception {

    private static final long serialVersionUID = -8435566044402044583L;

    /**
     * 错误码
     */
    private int httpCode;

    /**
     * @param httpCode 错误码
     */
    public UnsupportedHttpCodeException(int httpCode) {
        super("Unsupported http code: " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
