/*
 * Checked exception whose three constructors pass a message, a cause or both straight to
 * Exception, adding no state of its own.
 */
package com.huawei.tep.component.net.http;

public class TepParamErrorException extends Exception {

    private static final long serialVersionUID = 2776706592079641112L;

    public TepParamErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TepParamErrorException(Throwable throwable) {
        super(throwable);
    }

    public TepParamErrorException(String detailMessage) {
        super(detailMessage);
    }

}
