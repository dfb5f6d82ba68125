/*
 * Single-method hook that receives the database facade plus the old and new version numbers.
 */
package com.huawei.softclient.common.proxy.interfaces;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

public interface DBUpgradeLogic {

    void upgrade(SqliteDatabaseFacade db, int oldVersion, int newVersion);
}
