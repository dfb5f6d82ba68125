/*
 * Lets a database facade add missing tables and columns instead of recreating everything.
 */
package com.huawei.softclient.common.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库外观实现本接口时，版本升级由upgradeTables完成（新增表、新增列），不再删除重建所有表。
 */
public interface ISQLiteDBAutoUpgradeAdapter
{
    void upgradeTables(SQLiteDatabase db);
}
