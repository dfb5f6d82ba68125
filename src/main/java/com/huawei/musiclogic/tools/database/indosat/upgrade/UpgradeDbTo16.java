/*
 * Runs the version-16 upgrade in a fixed order: doUpgrade first migrates the download tables, then
 * the player data, then moves two stored boolean preferences into application flags. The
 * constructor takes the context and the application logic service from global singletons, so both
 * must already exist when an instance is created. upgradeOfflineMode reads the old preferences
 * through that context and writes the new flags through that service.
 */
package com.huawei.musiclogic.tools.database.indosat.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.tools.database.indosat.upgrade.version16.DownloadUpgradeOper4V16;
import com.huawei.musiclogic.tools.database.indosat.upgrade.version16.PlayerUpgradeOper4V16;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;

/**
 * upgrade db to version16.
 */
public class UpgradeDbTo16 {
    private static final String TAG = "UpgradeDbTo16";

    private Context mContext;
    private ApplicationService mApplicationLogic;

    /**
     * UpgradeDbTo16 construction method.
     */
    public UpgradeDbTo16() {
        // Taken once at construction; upgradeOfflineMode reads and removes the old preference keys
        // through this context.
        this.mContext = GlobalConfig.getInstance().getContext();
        // The logic returned for ApplicationLogic is cast to ApplicationService, and
        // upgradeOfflineMode writes both migrated flags through it.
        this.mApplicationLogic = (ApplicationService) LogicCenter.getInstance().getLogic(LogicType.ApplicationLogic);
    }

    /**
     * upgrade DB script to V16.
     *
     * @param db SQLite database
     */
    public void doUpgrade(SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doUpgrade");
        // upgrade download database
        new DownloadUpgradeOper4V16().doUpgradeDownloadTables(db);
        // upgrade player database
        new PlayerUpgradeOper4V16().doUpgradePlayerInfo(db);
        // upgrade offline mode setting
        upgradeOfflineMode();
    }

    /**
     * Each old preference is read with a default of true, so a key that was never stored becomes a
     * true flag. The flag is set before the old key is removed, so the value is copied over before
     * its source is gone.
     */
    private void upgradeOfflineMode() {
        // sync music data via mobile network
        boolean overrideWifiOnly = SharedPreferencesUtil.getBoolean(mContext, "g_download_state", true);
        mApplicationLogic.setFlag("key_sync_via_mobile_net", overrideWifiOnly);
        SharedPreferencesUtil.remove(mContext, "g_download_state");

        // stream music via mobile network
        boolean streamOnWifi = SharedPreferencesUtil.getBoolean(mContext, "g_state", true);
        mApplicationLogic.setFlag("key_stream_via_mobile_net", streamOnWifi);
        SharedPreferencesUtil.remove(mContext, "g_state");
    }
}
