/*
 * Callback that takes the database facade along with the old and new version numbers.
 */
package com.huawei.softclient.common.proxy.interfaces;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

public interface IDBUpgradeCallback {

    void onDBUpgrade(SqliteDatabaseFacade db, int oldVersion, int newVersion);
}
