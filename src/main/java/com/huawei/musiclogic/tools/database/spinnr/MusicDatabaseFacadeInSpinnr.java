package com.huawei.musiclogic.tools.database.spinnr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.UpgradeDbTo10;

/**
 * Database facade for this variant; it opens the database at version 10 and runs the steps in
 * MusicDBVersion to bring older databases up to that version.
 */
public class MusicDatabaseFacadeInSpinnr extends MusicDatabaseFacade {

    private static final String TAG = "MusicDatabaseFacadeInSpinnr";

    /** Music 定义的数据库version 10 */
    private static final int DB_VERSION_CODE_10 = 10;

    /**
     * One constant per schema version that has an upgrade step. Constants run in declaration
     * order, so a new version must be added after the last one to keep the steps in ascending
     * order.
     */
    enum MusicDBVersion {
        DB_VERSION_10(DB_VERSION_CODE_10) {
            @Override
            protected void doUpgradeDB(final SQLiteDatabase db) {
                Logger2.logDebug(TAG, "DB_VERSION_10, doUpgradeDB");
                new UpgradeDbTo10().doUpgrade(db);
            }
        };

        /**
         * 版本号
         */
        private int versionCode = 0;

        /**
         * The version code is the schema version this constant's step brings the database to.
         */
        MusicDBVersion(final int versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * Runs the upgrade step of every version that lies above the old and up to the new version.
         *
         * @param oldVersion old Version
         * @param newVersion new Version
         * @param db db
         */
        public static void upgradeMusicDB(final int oldVersion, final int newVersion, final SQLiteDatabase db) {
            Logger2.logDebug(TAG, "upgradeMusicDB");
            // values() returns the constants in declaration order, so each step runs once and in
            // sequence. Going from 8 to 10 runs every step whose code is 9 or 10.
            for (MusicDBVersion version : MusicDBVersion.values()) {
                if (version != null) {
                    version.upgradeDB(oldVersion, newVersion, db);
                }
            }
        }

        /**
         * 升级数据
         *
         * @param oldVersion old Version
         * @param newVersion new Version
         * @param db db
         */
        private void upgradeDB(final int oldVersion, final int newVersion, final SQLiteDatabase db) {
            Logger2.logDebug(TAG, "upgradeDB, enum:" + this.name());

            // The range is half-open. With old 9 and new 10, the version 10 step runs. With old 10
            // and new 10, nothing runs, so an already upgraded database is not upgraded again.
            if (versionCode > oldVersion && versionCode <= newVersion) {

                Logger2.logDebug(TAG, "need execute upgrade logic");

                doUpgradeDB(db);

            }

        }

        /**
         * 需要子类来完成的升级数据库的操作
         *
         * @param db db
         */
        protected abstract void doUpgradeDB(SQLiteDatabase db);
    }

    /**
     * Default construction method
     *
     * @param context Context
     * @param factory Cursor factory
     */

    public MusicDatabaseFacadeInSpinnr(Context context, SQLiteDatabase.CursorFactory factory) {
        // This number must match the versionCode of the last constant, or the newest upgrade step
        // never falls inside the range.
        super(context, factory, DB_VERSION_CODE_10);
    }

}
