/*
 * Runs the version-10 upgrade on an open SQLiteDatabase by passing it first to the download-table
 * step and then to the player-info step.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.version10.DownloadUpgradeOper;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.version10.PlayerUpgradeOper;

public class UpgradeDbTo10 {
    private static final String TAG = "UpgradeDbTo10";

    /**
     * Upgrades the download tables and the player info.
     *
     * @param db db
     */
    public void doUpgrade(final SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doUpgrade");
        // Both steps share the same db handle; an exception thrown by the download step prevents
        // the player step from running.
        new DownloadUpgradeOper().doUpgradeDownloadTables(db);

        new PlayerUpgradeOper().doUpgradePlayerInfo(db);
    }
}
