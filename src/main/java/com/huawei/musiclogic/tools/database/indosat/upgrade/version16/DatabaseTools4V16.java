/*
 * Static helpers that the version-16 upgrade uses to read and write tables on the database handle
 * it is given. Each helper gets the context and the music database facade from MusicDatabaseMgr.
 * It then either maps a whole table to an array of beans through a facade query, or builds create
 * or insert SQL objects from bean classes and runs them on the same handle. Query helpers return a
 * fixed-size list backed by the array, or null when the facade returns none. Write helpers skip
 * execution when the facade builds no SQL.
 */
package com.huawei.musiclogic.tools.database.indosat.upgrade.version16;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.softclient.common.database.SQLObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * database tool class for upgrade database to version 16.
 */
public final class DatabaseTools4V16 {

    /**
     * Private so the class is used only through its static methods.
     */
    private DatabaseTools4V16() {
    }

    /**
     * query table: DownloadItem.
     *
     * @param db SQLite database
     * @return DownloadItem list
     */
    public static List<DownloadItem> queryDownloadItemTable(SQLiteDatabase db) {
        // db is passed to every facade call, so reads and writes go through the handle the upgrade
        // received.
        Context context = MusicDatabaseMgr.getInstance().getContext();
        com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade databaseFacade =
                MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
        DownloadItem[] localMusicInfos =
                databaseFacade.query(null, DownloadItem.class, "DownloadItem", db);
        // A null array is returned as null, not as an empty list, so callers must check for null
        // before they iterate. The list that Arrays.asList returns cannot grow or shrink.
        if (localMusicInfos != null) {
            return Arrays.asList(localMusicInfos);
        }
        return null;
    }

    /**
     * update table: DownloadItem.
     *
     * @param dataItems download items
     * @param db SQLite database
     */
    public static void updateDownloadItemTable(List<DownloadItem> dataItems, SQLiteDatabase db) {
        if (dataItems == null) {
            return;
        }
        Context context = MusicDatabaseMgr.getInstance().getContext();
        com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade databaseFacade =
                MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

        String tableName = "DownloadItem";
        // Every existing row is deleted before the rebuilt rows are inserted, so any item missing
        // from dataItems is dropped. A null list returns before this step and leaves the table as
        // it was, but an empty list still clears it.
        db.delete(tableName, null, null);
        SQLObject[] sqlArray;
        // The list is copied into a typed array because the facade builds insert SQL from an array
        // of beans. If no SQL is built, nothing is inserted and the table stays empty after the
        // delete.
        sqlArray = databaseFacade.buildInsertSql(dataItems.toArray(new DownloadItem[dataItems.size()]));

        if (sqlArray != null) {
            databaseFacade.execSQL(sqlArray, db);
        }
    }

    /**
     * query table: download_info.
     *
     * @param db SQLite database
     * @return DownloadInfo list
     */
    public static List<DownloadInfo> queryDownloadInfoTable(SQLiteDatabase db) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade databaseFacade =
                MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

        DownloadInfo[] localMusicInfos =
                databaseFacade.query(null, DownloadInfo.class, "download_info", db);
        if (localMusicInfos != null) {
            return Arrays.asList(localMusicInfos);
        }
        return null;
    }

    /**
     * query table: download_musicinfo.
     *
     * @param db SQLite database
     * @return MusicInfo list
     */
    public static List<MusicInfo> queryDownloadMusicInfoTable(SQLiteDatabase db) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade databaseFacade =
                MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

        MusicInfo[] localMusicInfos =
                databaseFacade.query(null, MusicInfo.class, "download_musicinfo", db);
        if (localMusicInfos != null) {
            return Arrays.asList(localMusicInfos);
        }
        return null;
    }

    /**
     * query table: offline_streaming_down_tab.
     *
     * @param db SQLite database
     * @return OfflineDownLoadBean list
     */
    public static List<OfflineDownLoadBean> queryOfflineDownTable(SQLiteDatabase db) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade databaseFacade =
                MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

        OfflineDownLoadBean[] localMusicInfos =
                databaseFacade.query(null, OfflineDownLoadBean.class, "offline_streaming_down_tab", db);
        if (localMusicInfos != null) {
            return Arrays.asList(localMusicInfos);
        }
        return null;
    }

    /**
     * create table: offlineCategoryTable.
     *
     * @param db SQLite database
     */
    public static void createOfflineDbItemTable(SQLiteDatabase db) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade databaseFacade =
                MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
        // The create statement comes from the OfflineDbItem bean class, with the table name given
        // explicitly. If the facade builds nothing, no statement runs and the method returns
        // quietly.
        SQLObject sqlObject = databaseFacade.buildCreateSql(OfflineDbItem.class, "offlineCategoryTable");
        if (sqlObject != null) {
            databaseFacade.execSQL(new SQLObject[] {sqlObject}, db);
        }
    }

    /**
     * insert data to table: offlineCategoryTable.
     *
     * @param dataItems data items
     * @param db SQLite database
     */
    public static void insertOfflineDbItemData(List<OfflineDbItem> dataItems, SQLiteDatabase db) {
        // Unlike updateDownloadItemTable, this returns early for both null and empty lists and
        // deletes nothing first, so new rows are added to whatever the table already holds.
        if (dataItems == null || dataItems.isEmpty()) {
            return;
        }
        Context context = MusicDatabaseMgr.getInstance().getContext();
        com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade databaseFacade =
                MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

        SQLObject[] sqlArray;
        sqlArray = databaseFacade.buildInsertSql(dataItems.toArray(new OfflineDbItem[dataItems.size()]));

        if (sqlArray != null) {
            databaseFacade.execSQL(sqlArray, db);
        }
    }

    /**
     * query table: playlist_music_info_table.
     *
     * @param db SQLite database
     * @param hashMap query by hashMap
     * @return MusicPlayInfoBean list
     */
    public static List<MusicPlayInfoBean> queryMusicPlayInfoBeanTable(SQLiteDatabase db,
            Map<Class<?>, String> hashMap) {
        Context context = MusicDatabaseMgr.getInstance().getContext();
        com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade databaseFacade =
                MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

        // Loads playlist rows together with their related rows along the productinfo.presentlist
        // path. hashMap, which is keyed by bean class, is handed to the facade unchanged.
        MusicPlayInfoBean[] localMusicInfos = databaseFacade.queryByConditionCascade(MusicPlayInfoBean.class, null,
                new String[] {"productinfo.presentlist"}, hashMap, db);
        if (localMusicInfos != null) {
            return Arrays.asList(localMusicInfos);
        }
        return null;
    }
}
