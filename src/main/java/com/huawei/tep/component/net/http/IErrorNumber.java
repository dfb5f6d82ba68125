package com.huawei.tep.component.net.http;

/**
 * @brief HTTP error number definition.
 */
public interface IErrorNumber {

    /** Paramete error */
    public static final int PARAM_ERROR = 1;

    /** Connect failed */
    public static final int CONNECT_FAILED = 2;

    /** Read time out */
    public static final int READ_TIME_OUT = 3;

    /** File not found */
    public static final int FILE_NOT_FOUND = 4;

    /** IO error */
    public static final int IO_ERROR = 5;

    /** Canceld */
    public static final int CANCELED = 6;
    
    /** Unsupported HTTP code  */
    public static final int UNSUPPORTED_HTTP_CODE = 7;

    /** Other unpredictable error */
    public static final int UNKNOWN = 99;
}
