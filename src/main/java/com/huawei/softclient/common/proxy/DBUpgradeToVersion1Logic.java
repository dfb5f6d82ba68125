/*
 * Upgrade step that adds a lastUseTime text column to DownloadItem when moving from version 0 to
 * version 1 or later.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

public class DBUpgradeToVersion1Logic implements DBUpgradeLogic
{
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion)
    {
        // Requires exactly 0, so going from 0 to 5 runs this step, while a stored 1 or more skips
        // it.
        if (oldVersion == 0 && newVersion >= 1)
        {
            // 版本1，本地表DownloadItem新增最后使用时间字段
            dbFacade.execSQL(new SQLObject[]{new  SQLObject("ALTER TABLE DownloadItem add COLUMN lastUseTime TEXT ", null)});
        }
    }

}
