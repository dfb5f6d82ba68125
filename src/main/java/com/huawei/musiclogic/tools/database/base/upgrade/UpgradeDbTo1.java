package com.huawei.musiclogic.tools.database.base.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.version10.DatabaseTools;

/**
 * upgrade db version to 1.
 */
public class UpgradeDbTo1 {
    private static final String TAG = "UpgradeDbTo1";

    /**
     * upgrade DB script to V1.
     *
     * @param db SQLite database
     */
    public void doUpgrade(SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doUpgrade");
        // The table is created through the spinnr version10 DatabaseTools helper, not through
        // DatabaseTools4V16, which creates the same kind of table for the indosat upgrade.
        DatabaseTools.createOfflineDbItemTable(db);
    }
}
