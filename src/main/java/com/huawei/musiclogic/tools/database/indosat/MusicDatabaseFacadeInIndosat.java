package com.huawei.musiclogic.tools.database.indosat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.indosat.upgrade.UpgradeDbTo16;

/**
 * database operation facade in indosat.
 */
public class MusicDatabaseFacadeInIndosat extends MusicDatabaseFacade {

    private static final String TAG = "MusicDatabaseFacadeInIndosat";

    /**
     * the current new database version code, the database upgrade will call if the old version code less it.
     */
    private static final int DB_VERSION_CODE_16 = 16;

    public MusicDatabaseFacadeInIndosat(Context context, SQLiteDatabase.CursorFactory factory) {
        // give the current version code to MusicDatabaseFacade for upgrade database
        super(context, factory, DB_VERSION_CODE_16);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        MusicDBVersion.upgradeMusicDB(oldVersion, newVersion, db);
    }

    /**
     * music database version definition and upgrade logic related.
     */
    enum MusicDBVersion {
        DB_VERSION_16(DB_VERSION_CODE_16) {
            @Override
            protected void doUpgradeDB(SQLiteDatabase db) {
                Logger2.logDebug(TAG, "DB_VERSION_16, doUpgradeDB");
                new UpgradeDbTo16().doUpgrade(db);
            }
        };

        /**
         * This is the schema version that this constant's upgrade step brings the database to.
         */
        private int versionCode;

        MusicDBVersion(int versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * if not current version, and greater old version code, need upgrade db.
         *
         * @param oldVersion database old version code
         * @param newVersion database new version code
         * @param db SQLite database
         */
        public static void upgradeMusicDB(int oldVersion, int newVersion, SQLiteDatabase db) {
            Logger2.logDebug(TAG, "upgradeMusicDB");
            MusicDBVersion[] elements = MusicDBVersion.values();
            // values() returns the constants in declaration order, so new versions must be
            // declared in ascending order for their steps to run in sequence.
            for (MusicDBVersion element : elements) {
                if (element != null) {
                    element.upgradeDB(oldVersion, newVersion, db);
                }
            }
        }

        private void upgradeDB(int oldVersion, int newVersion, SQLiteDatabase db) {
            Logger2.logDebug(TAG, "upgradeDB, enum:" + this.name());
            // A step runs only when the old version is below its code and the new version is at or
            // above it. For example, 15 to 16 runs DB_VERSION_16, while 16 to 16 runs nothing.
            if (versionCode > oldVersion && versionCode <= newVersion) {
                Logger2.logDebug(TAG, "need execute upgrade logic");
                doUpgradeDB(db);
            }
        }

        // do upgrade logic here
        protected abstract void doUpgradeDB(SQLiteDatabase db);
    }
}
