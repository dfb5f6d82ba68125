/*
 * Upgrade step that adds a completeTime text column to DownloadItem when moving from version 3 or
 * lower to 4 or later.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

public class DBUpgradeToVersion4Logic implements DBUpgradeLogic
{
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion)
    {
        // For example, going from 3 to 5 runs this step, while from 4 to 5 it is skipped.
        if (oldVersion <= 3 && newVersion >= 4)
        {
            // 版本4，本地地数据库添加完成时间
            dbFacade.execSQL(new SQLObject[]{new  SQLObject("ALTER TABLE DownloadItem add COLUMN completeTime TEXT ", null)});
        }
    }

}
