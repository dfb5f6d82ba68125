/*
 * Opens the music database at version 15. On upgrade it runs the base class's onUpgrade and then
 * every MusicDBVersion step whose version lies inside the range being crossed.
 */
package com.huawei.musiclogic.tools.database.mtn;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.mtn.upgrade.UpgradeDbTo15;

public class MusicDatabaseFacadeInMTN extends MusicDatabaseFacade
{

    /**
     * One constant serves as both the version handed to the base constructor and the code of the
     * only upgrade step, so the two stay equal.
     */
    private static final int DB_VERSION_CODE_15 = 15;

    /**
     * Log tag
     */
    private static final String TAG = "MusicDatabaseFacadeInIndosat";

    /**
     * APP database version
     */
    enum MusicDBVersion
    {
        /**
         * database version
         */
        DB_VERSION_15(DB_VERSION_CODE_15)
        {
            @Override
            protected void doUpgradeDB(SQLiteDatabase db)
            {
                Logger2.logDebug(TAG, "DB_VERSION_15, doUpgradeDB");
                UpgradeDbTo15 upgradeDbTo15 = new UpgradeDbTo15();
                upgradeDbTo15.doUpgrade(db);
            }
        };

        private int versionCode;

        MusicDBVersion(int versionCode)
        {
            this.versionCode = versionCode;
        }

        /**
         * Steps run in enum declaration order, which is the order values() returns, and each step
         * decides for itself whether it applies.
         */
        public static void upgradeMusicDB(int oldVersion, int newVersion,
                SQLiteDatabase db)
        {
            Logger2.logDebug(TAG, "upgradeMusicDB");
            MusicDBVersion[] versions = MusicDBVersion.values();
            for (MusicDBVersion version : versions)
            {
                if (null != version)
                {
                    version.upgradeDB(oldVersion, newVersion, db);
                }
            }
        }

        private void upgradeDB(int oldVersion, int newVersion, SQLiteDatabase db)
        {
            Logger2.logDebug(TAG, "upgradeDB, enum:" + this.name());
            // A step runs when oldVersion < versionCode <= newVersion: going from 14 to 15 runs
            // the step for 15, while an old version of 15 or higher skips it.
            if ((versionCode > oldVersion) && (versionCode <= newVersion))
            {
                // execute upgrade logic if the version code is in the upgrade range
                Logger2.logDebug(TAG, "need execute upgrade logic");

                doUpgradeDB(db);
            }
        }

        protected abstract void doUpgradeDB(SQLiteDatabase db);
    }

    /**
     * Constructor
     * 
     * @param context
     *            the context
     * @param factory
     *            the cursor factory
     */
    public MusicDatabaseFacadeInMTN(Context context, SQLiteDatabase.CursorFactory factory)
    {
        super(context, factory, DB_VERSION_CODE_15);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The base upgrade runs before the version steps, so those steps see whatever the base
        // class has already done to the database.
        super.onUpgrade(db, oldVersion, newVersion);
        MusicDBVersion.upgradeMusicDB(oldVersion, newVersion, db);
    }

}
