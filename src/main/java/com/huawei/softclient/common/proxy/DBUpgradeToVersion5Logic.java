/*
 * Upgrade step that adds a serviceId text column to DownloadItem when moving from version 4 or
 * lower to 5 or later.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

/**
 * 数据库升级到版本5 的逻辑
 */
public class DBUpgradeToVersion5Logic implements DBUpgradeLogic
{
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion)
    {
        // Going from 4 to 5 runs this step; once 5 is stored, later calls with old and new both 5
        // skip it.
        if (oldVersion <= 4 && newVersion >= 5)
        {
            // 版本5，本地数据库添加serviceId字段
            dbFacade.execSQL(new SQLObject[]{new  SQLObject("ALTER TABLE DownloadItem add COLUMN serviceId TEXT ", null)});
        }
    }
}
