/*
 * Static helpers for a schema upgrade. They read old download tables into bean lists, create the
 * offline category table and write rebuilt rows back. Each helper gets the Context from the
 * MusicDatabaseMgr singleton, asks it for the database facade, and runs the facade against the
 * SQLiteDatabase handle the caller passes in. The query helpers return null instead of an empty
 * list when the facade returns no array, so callers must check for null. The class is declared
 * abstract, so it cannot be instantiated directly.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.version10;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicDetail;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class DatabaseTools {

	/**
	 * Passes null as the first argument and names the table "DownloadItem" explicitly.
	 * Arrays.asList gives a fixed-size view backed by the array, so callers can change elements
	 * but cannot add or remove them.
	 */
	public static List<DownloadItem> queryDownloadItemTable(SQLiteDatabase sqlitedb) {
		final Context context = MusicDatabaseMgr.getInstance().getContext();
		final SqliteDatabaseFacade databaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
		DownloadItem[] array = databaseFacade.query(null, DownloadItem.class, "DownloadItem",
				sqlitedb);
		if (array != null) {
			return Arrays.asList(array);
		}
		return null;
	}

	/**
	 * Replaces the whole table: all existing rows are deleted first, then inserts are built from
	 * the list. A null list returns before the delete and leaves the table untouched. An empty
	 * list still clears it, and if buildInsertSql returns null the table is left empty.
	 */
	public static void updateDownloadItemTable(List<DownloadItem> newList, SQLiteDatabase sqlitedb) {
		if (newList == null) {
			return;
		}
		Context context = MusicDatabaseMgr.getInstance().getContext();
		final SqliteDatabaseFacade musicDatabaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
		sqlitedb.delete("DownloadItem", null, null);
		final SQLObject[] insertSql = musicDatabaseFacade
				.buildInsertSql(newList.toArray(new DownloadItem[newList.size()]));
		if (insertSql != null) {
			musicDatabaseFacade.execSQL(insertSql, sqlitedb);
		}
	}

	public static List<DownloadInfo> queryDownloadInfoTable(SQLiteDatabase sqlitedb) {
		final Context context = MusicDatabaseMgr.getInstance().getContext();
		final SqliteDatabaseFacade databaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
		DownloadInfo[] array = databaseFacade.query(null, DownloadInfo.class,
				"download_info", sqlitedb);
		if (array != null) {
			return Arrays.asList(array);
		}
		return null;
	}

	/**
	 * Same pattern for download_musicinfo; the upgrade keys these rows by music id.
	 */
	public static List<MusicInfo> queryDownloadMusicInfoTable(SQLiteDatabase sqlitedb) {
		final Context context = MusicDatabaseMgr.getInstance().getContext();
		final SqliteDatabaseFacade databaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
		MusicInfo[] array = databaseFacade.query(null, MusicInfo.class, "download_musicinfo",
				sqlitedb);
		if (array != null) {
			return Arrays.asList(array);
		}
		return null;
	}

	public static List<OfflineDownLoadBean> queryOfflineDownTable(SQLiteDatabase sqlitedb) {
		final Context context = MusicDatabaseMgr.getInstance().getContext();
		final SqliteDatabaseFacade databaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
		OfflineDownLoadBean[] array = databaseFacade.query(null, OfflineDownLoadBean.class,
				OfflineDownLoadBean.OFFLINE_STREAMING_DOWNLOAD_TABLE, sqlitedb);
		if (array != null) {
			return Arrays.asList(array);
		}
		return null;
	}

	/**
	 * Builds CREATE SQL from the OfflineDbItem class under the name offlineCategoryTable and runs
	 * it. The upgrade calls this first, before rows are inserted into that table.
	 */
	public static void createOfflineDbItemTable(SQLiteDatabase sqlitedb) {
		final Context context = MusicDatabaseMgr.getInstance().getContext();
		final SqliteDatabaseFacade musicDatabaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

		final SQLObject createTableSql = musicDatabaseFacade.buildCreateSql(OfflineDbItem.class, "offlineCategoryTable");
		if (createTableSql != null) {
			musicDatabaseFacade.execSQL(new SQLObject[] { createTableSql }, sqlitedb);
		}
	}

	/**
	 * Unlike updateDownloadItemTable, this only inserts and keeps existing rows. A null or empty
	 * list returns without touching the database.
	 */
	public static void insertOfflineDbItemData(List<OfflineDbItem> newList, SQLiteDatabase sqlitedb) {
		if (newList == null || newList.isEmpty()) {
			return;
		}
		final Context context = MusicDatabaseMgr.getInstance().getContext();
		final SqliteDatabaseFacade musicDatabaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

		final SQLObject[] insertSql = musicDatabaseFacade
				.buildInsertSql(newList.toArray(new OfflineDbItem[newList.size()]));
		if (insertSql != null) {
			musicDatabaseFacade.execSQL(insertSql, sqlitedb);
		}
	}

	/**
	 * Runs a cascading query for MusicDetail over the single column path
	 * "productinfo.presentlist". clazzmap is handed to the facade unchanged, and null is returned
	 * when the facade returns no array.
	 */
	public static List<MusicDetail> queryMusicDetialTable(SQLiteDatabase sqlitedb,
			final Map<Class<?>, String> clazzmap) {
		final Context context = MusicDatabaseMgr.getInstance().getContext();
		final SqliteDatabaseFacade databaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
		String[] columns = new String[] { "productinfo.presentlist" };
		MusicDetail[] array = databaseFacade.queryByConditionCascade(MusicDetail.class, null, columns,
				clazzmap, sqlitedb);
		if (array != null) {
			return Arrays.asList(array);
		}

		return null;
	}
}
