/*
 * Unchecked exception carrying an integer error code, such as the 2001 raised in XMLRequest.
 */
package com.huawei.softclient.common.request;

public class ParseRespDataException extends RuntimeException
{
    private int mErrorCode;

    public ParseRespDataException(int errorCode)
    {
        mErrorCode = errorCode;
    }
    public int getErrorCode()
    {
        return mErrorCode;
    }
}
