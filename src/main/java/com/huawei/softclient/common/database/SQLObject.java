/*
 * Holds a SQL string and its bind arguments in placeholder order; bindArgs is null when a
 * statement needs none.
 */
package com.huawei.softclient.common.database;

/**
 * 一条待执行的SQL语句及其绑定参数。
 */
public class SQLObject
{
    private final String sql;

    private final Object[] bindArgs;

    public SQLObject(String sql, Object[] bindArgs)
    {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    public String getSql()
    {
        return sql;
    }

    public Object[] getBindArgs()
    {
        return bindArgs;
    }
}
