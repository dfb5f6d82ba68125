/*
 * Runs an IDBAccessLogic directly or inside a SQLite transaction, as its isOpenTransation answer
 * decides.
 */
package com.huawei.softclient.common.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库访问模版：需要事务的访问逻辑在一个事务中执行，出现异常时回滚。
 */
public class DBAccessTemplate
{
    public <T> T accessDb(SQLiteDatabase database, IDBAccessLogic<T> logic)
    {
        if (!logic.isOpenTransation())
        {
            return logic.doAccessLogic(database);
        }
        database.beginTransaction();
        try
        {
            T result = logic.doAccessLogic(database);
            // Reached only when doAccessLogic returns normally; if it throws, endTransaction in
            // finally rolls the work back and the exception propagates.
            database.setTransactionSuccessful();
            return result;
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * 一次数据库访问逻辑
     */
    public interface IDBAccessLogic<T>
    {
        T doAccessLogic(SQLiteDatabase database);

        /**
         * @return 是否在事务中执行
         */
        boolean isOpenTransation();
    }
}
