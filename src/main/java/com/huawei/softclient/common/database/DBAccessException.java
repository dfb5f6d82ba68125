/*
 * Unchecked exception for database access failures that callers are not expected to catch; its
 * four constructors pass message and cause straight to RuntimeException.
 */
package com.huawei.softclient.common.database;

/**
 * 访问数据库出现非应用级异常时所报出的异常，属于无需应用捕获的异常。
 *
 */
public class DBAccessException extends RuntimeException
{
    private static final long serialVersionUID = -1042916009553988694L;

    public DBAccessException()
    {
        super();
    }

    public DBAccessException(String message)
    {
        super(message);
    }

    public DBAccessException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public DBAccessException(Throwable cause)
    {
        super(cause);
    }

}
