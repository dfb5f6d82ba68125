/*
 * Integer codes for network failures, with a helper that tells whether a code is one of the four
 * failure codes.
 */
package com.huawei.softclient.common.global;

/**
 * 网络错误代码值归类定义
 * 
 * 
 */
public final class NetWorkErrorCodes
{
    /**
     * Success value; isNetWorkError returns false for it.
     */
    public static final int OK = 0;

    /**
     * 连接错误
     */
    public static final int CONNECTION_REFUSED = 1000;

    /**
     * 网络超时
     */
    public static final int NETWORK_TIMEOUT_ERROR = 1001;

    /**
     * 无网络
     */
    public static final int NO_NETWORK = 1002;

    /**
     * 其他原因
     */
    public static final int OTHER_ERROR = 1003;
    
    /**
     * 私有化构造方法
     */
    private NetWorkErrorCodes()
    {
        super();
    }
    
    /**
     * 判断是否是网络错误
     * @param code
     * @return
     */
    public static boolean isNetWorkError(int code)
    {
        boolean isError = false;
        
        // Only 1000 to 1003 count, so OK (0), the parse error 2001 or any unknown code returns
        // false.
        if (code == NO_NETWORK
                || code == CONNECTION_REFUSED
                || code == OTHER_ERROR
                || code == NETWORK_TIMEOUT_ERROR)
        {
            isError = true;
        }
        
        return isError;
    }
    
}
