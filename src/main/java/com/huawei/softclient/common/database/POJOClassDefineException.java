/*
 * Unchecked exception for a POJO class whose definition cannot be mapped; its constructors pass
 * message and cause straight to RuntimeException.
 */
package com.huawei.softclient.common.database;

/**
 * 当定义的POJO类定义错误时
 * 
 */
public class POJOClassDefineException extends RuntimeException
{
    private static final long serialVersionUID = 659144459683878606L;

    public POJOClassDefineException()
    {
        super();
    }

    public POJOClassDefineException(String message)
    {
        super(message);
    }

    public POJOClassDefineException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public POJOClassDefineException(Throwable cause)
    {
        super(cause);
    }
}
