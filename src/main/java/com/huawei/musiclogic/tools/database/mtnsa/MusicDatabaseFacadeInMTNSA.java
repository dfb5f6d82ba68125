/*
 * Opens the app's music database at version 16 and sends schema upgrades to a version enum. Each
 * enum constant holds a target version and its upgrade step. The step runs only when that version
 * lies above the old version and at or below the new one.
 */
package com.huawei.musiclogic.tools.database.mtnsa;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.mtnsa.upgrade.UpgradeDbTo16;

public class MusicDatabaseFacadeInMTNSA extends MusicDatabaseFacade
{
   private static final String TAG = "MusicDatabaseFacadeInMTNSA";
    private static final int DB_VERSION_CODE_16 = 16;
    
    public MusicDatabaseFacadeInMTNSA(Context context, SQLiteDatabase.CursorFactory factory)
    {
        // The version code passed here is the target that triggers onUpgrade when an older
        // database is opened.
        super(context, factory, DB_VERSION_CODE_16);
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Logger2.logDebug(TAG, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // All upgrade work goes through the enum, so a new version needs only a new constant
        // there.
        MusicDBVersion.upgradeMusicDB(oldVersion, newVersion, db);
    }

    /**
     * Constants run in declaration order through values(), so later versions must be declared
     * after earlier ones for their steps to run in sequence.
     */
    enum MusicDBVersion
    {
        DB_VERSION_16(DB_VERSION_CODE_16)
        {
            @Override
            protected void doUpgradeDB(SQLiteDatabase db)
            {
                Logger2.logDebug(TAG, "DB_VERSION_16, doUpgradeDB");

                new UpgradeDbTo16().doUpgrade(db);
            }
        };

        private int versionCode;

        private MusicDBVersion(int versionCode)
        {
            this.versionCode = versionCode;
        }

        public static void upgradeMusicDB(int oldVersion, int newVersion, SQLiteDatabase db)
        {
            Logger2.logDebug(TAG, "upgradeMusicDB | oldVersion = " + oldVersion
                + " , newVersion = " + newVersion);
            // Every constant is checked, so an upgrade that spans several versions runs each
            // matching step in turn.
            for (MusicDBVersion version : MusicDBVersion.values())
            {
                if (null == version)
                {
                    continue;
                }
                version.upgradeDB(oldVersion, newVersion, db);
            }
        }

        private void upgradeDB(int oldVersion, int newVersion, SQLiteDatabase db)
        {
            Logger2.logDebug(TAG, "upgradeDB, enum:" + this.name() + " , versionCode = "
                + versionCode);
            // The range is open below and closed above. For example, old 15 and new 16 runs the
            // version 16 step, while old 16 and new 16 skips it.
            if ((versionCode > oldVersion) && (versionCode <= newVersion))
            {
                Logger2.logDebug(TAG, "need execute upgrade logic");
                doUpgradeDB(db);
            }
        }

        protected abstract void doUpgradeDB(SQLiteDatabase db);
    }
}
