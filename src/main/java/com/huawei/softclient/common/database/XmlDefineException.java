/*
 * Unchecked exception for a malformed XML mapping file; XmlORMapper uses it to wrap read, parse
 * and class-loading failures.
 */
package com.huawei.softclient.common.database;

/**
 * 当XML映射配置文件定义错误时
 * 
 */
public class XmlDefineException extends RuntimeException
{
    private static final long serialVersionUID = -7745823274475749079L;

    public XmlDefineException()
    {
        super();
    }

    public XmlDefineException(String message)
    {
        super(message);
    }

    public XmlDefineException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XmlDefineException(Throwable cause)
    {
        super(cause);
    }
}
