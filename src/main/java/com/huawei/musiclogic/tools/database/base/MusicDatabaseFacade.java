/*
 * Opens the SQLite database music_client.db through the library's SqliteDatabaseFacade and maps
 * OfflineDbItem onto it. On first creation UpgradeDbTo1 builds the schema. Later version changes
 * go through the nested MusicDBVersion enum: each constant holds a version code and its own
 * upgrade step, and upgradeMusicDB runs, in declaration order, the steps whose codes fall in the
 * range (oldVersion, newVersion]. MusicDatabaseMgr uses the two-argument constructor, which fixes
 * the version at 1.
 */
package com.huawei.musiclogic.tools.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.base.upgrade.UpgradeDbTo1;
import com.huawei.softclient.common.database.sqlite.ISQLiteDBAutoUpgradeAdapter;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

/**
 * spi 数据库工厂基类
 *
 */
public class MusicDatabaseFacade extends SqliteDatabaseFacade implements ISQLiteDBAutoUpgradeAdapter {
    private static final String DB_NAME = "music_client.db";
    private static final String TAG = "MusicDatabaseFacade";

    private static final int DB_VERSION_CODE_1 = 1;

    public MusicDatabaseFacade(Context context, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, DB_NAME, cursorFactory, version);
    }

    public MusicDatabaseFacade(Context context, SQLiteDatabase.CursorFactory cursorFactory) {
        // Pins the schema version to DB_VERSION_CODE_1; raising it needs a matching MusicDBVersion
        // constant so onUpgrade has a step to run.
        super(context, DB_NAME, cursorFactory, DB_VERSION_CODE_1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The superclass runs first, then the version-1 tables and views are created on the fresh
        // database.
        super.onCreate(db);

        // 创建表、视图 and so on
        new UpgradeDbTo1().doUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.logDebug(TAG, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        MusicDBVersion.upgradeMusicDB(oldVersion, newVersion, db);
    }

    /**
     * 定义要和数据库表实现ORM映射的Java类清单<br>
     */
    @Override
    protected Class<?>[] supportedORMappingClasses() {
        // OfflineDbItem is the only class the superclass maps to a table.
        return new Class[]{OfflineDbItem.class};
    }

    /**
     * 做数据库升级时会调用的回调接口
     */
    public IDBUpgradeCallback getDBUpgradeCallback() {
        // MusicDatabaseMgr.getDBUpgradeCallback returns this value unchanged, so the base facade
        // yields null.
        return null;
    }

    enum MusicDBVersion {
        DB_VERSION_1(DB_VERSION_CODE_1) {
            // The version-1 step is empty because a database at version 1 is fully built by
            // onCreate.
            @Override
            protected void doUpgradeDB(SQLiteDatabase db) {

            }
        };

        private int versionCode;

        MusicDBVersion(int versionCode) {
            this.versionCode = versionCode;
        }

        public static void upgradeMusicDB(int oldVersion, int newVersion, SQLiteDatabase db) {
            Logger2.logDebug(TAG, "upgradeMusicDB");
            // values() returns constants in declaration order, so constants must be declared in
            // ascending version order for steps to apply in sequence.
            for (MusicDBVersion dbVersion : MusicDBVersion.values()) {
                if (dbVersion != null) {
                    dbVersion.upgradeDB(oldVersion, newVersion, db);
                }
            }
        }

        private void upgradeDB(int oldVersion, int newVersion, SQLiteDatabase db) {
            Logger2.logDebug(TAG, "enum:" + name());
            // The step runs only when its code is above oldVersion and at most newVersion: old 0
            // to new 1 runs DB_VERSION_1, and old 1 to new 1 runs nothing.
            if (versionCode > oldVersion && versionCode <= newVersion) {
                Logger2.logDebug(TAG, "need execute upgrade logic");
                doUpgradeDB(db);
            }
        }

        protected abstract void doUpgradeDB(SQLiteDatabase db);

    }

}
