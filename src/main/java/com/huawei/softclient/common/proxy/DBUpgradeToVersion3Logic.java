/*
 * Upgrade step that adds a userId text column to DownloadItem when moving from version 2 or lower
 * to 3 or later.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

public class DBUpgradeToVersion3Logic implements DBUpgradeLogic
{
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion)
    {
        // For example, going from 1 to 5 runs this step, while from 3 to 5 it is skipped.
        if (oldVersion <= 2 && newVersion >= 3)
        {
            // 版本3，本地地数据库添加用户ID字段
            dbFacade.execSQL(new SQLObject[]{new  SQLObject("ALTER TABLE DownloadItem add COLUMN userId TEXT ", null)});
        }
    }

}
