package com.huawei.tep.component.net.http;

/**
 * Carries an error number alongside the underlying cause.
 */
public class TepHttpException extends Exception {

    private static final long serialVersionUID = -5253144552409782015L;

    /**
     * 错误号
     */
    private int mErrorNumber;

    /**
     * TepHttpException constructor
     *
     * @param errorNo http error code
     * @param throwable cause
     */
    public TepHttpException(int errorNo, Throwable throwable) {
        super(throwable);
        this.mErrorNumber = errorNo;
    }

    /**
     * get this exception error number
     *
     * @return http error code
     */
    public int getErrorNumber() {
        return mErrorNumber;
    }

}
