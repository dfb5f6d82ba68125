/*
 * Upgrade step that adds the extraData1 and extraData2 text columns to DownloadItem together when
 * moving from version 1 or lower to 2 or later.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

public class DBUpgradeToVersion2Logic implements DBUpgradeLogic
{
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion)
    {
        // Going from 0 or 1 to 5 runs this step; a stored 2 or more skips it, so the columns are
        // not added twice.
        if (oldVersion <= 1 && newVersion >= 2)
        {
            SQLObject[] list = new SQLObject[2];
            // 版本2，本地数据库添加两个扩展数据字段
            list[0] = new  SQLObject("ALTER TABLE DownloadItem add COLUMN extraData1 TEXT ", null);
            list[1] = new  SQLObject("ALTER TABLE DownloadItem add COLUMN extraData2 TEXT ", null);
            dbFacade.execSQL(list);
        }
    }

}
