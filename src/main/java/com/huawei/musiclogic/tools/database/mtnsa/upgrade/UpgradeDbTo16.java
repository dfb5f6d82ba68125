/*
 * Runs the version 16 upgrade on the given database. It creates the offline category table and
 * runs a delete statement for each old download, cache and playlist table. It then removes a fixed
 * set of saved preference keys, some of which are made per login phone number, and finally deletes
 * the HTTP cache folder under the app root. The steps run in that order, and each database step
 * catches and logs its own failure.
 */
package com.huawei.musiclogic.tools.database.mtnsa.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.OfflinePresentInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.ProductInfo;
import com.huawei.musiclogic.tools.database.mtnsa.upgrade.version16.DatabaseTools4V16;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;

public class UpgradeDbTo16
{
	public UpgradeDbTo16()
	{
	}
	private static final String TAG = "UpgradeDbTo16";

	/**
	 * The context is taken from GlobalConfig when the object is built and is later used for every
	 * preference removal.
	 */
	private Context mContext = GlobalConfig.getInstance().getContext();

	public void doUpgrade(SQLiteDatabase db)
	{
		Logger2.logDebug(TAG, "doUpgrade");
		// The new table is created before any deletion, so a failure in a delete step does not
		// stop it from being created.
		DatabaseTools4V16.createOfflineDbItemTable(db);
		// Each call builds the delete statement for a bean class and a table name and runs it on
		// the passed database. A failure is logged inside the call, so the remaining tables are
		// still processed.
		DatabaseTools4V16.deleteTable(db, DownloadItem.class, "DownloadItem");
		DatabaseTools4V16.deleteTable(db, DownloadInfo.class, "download_info");
		DatabaseTools4V16.deleteTable(db, MusicInfo.class, "download_musicinfo");
		DatabaseTools4V16.deleteTable(db, OfflinePresentInfo.class, "offline_presentinfo_tab");
		DatabaseTools4V16.deleteTable(db, OfflineDownLoadBean.class, "offline_streaming_down_tab");
		DatabaseTools4V16.deleteTable(db, MusicInfo.class, "recent_music_info_table");
		DatabaseTools4V16.deleteTable(db, PresentInfo.class, "music_cache_present_table");
		DatabaseTools4V16.deleteTable(db, ProductInfo.class, "music_cache_product_table");
		DatabaseTools4V16.deleteTable(db, MusicInfo.class, "recent_music_info_table");
		DatabaseTools4V16.deleteTable(db, MusicPlayInfoBean.class, "playlist_music_info_table");
		DatabaseTools4V16.deleteTable(db, MusicProduct.class, "music_playlist_product");
		DatabaseTools4V16.deleteTable(db, PresentInfo.class, "music_playlist_present");
		// Preferences are cleared only after all table steps have run.
		deleteSavedData();
        StringBuffer httpCachePath = new StringBuffer();
        // The path is built as the app root followed by "/.httpcache/" and deleted together with
        // its contents.
        httpCachePath.append(StoragePaths.getInstance().getAppRoot()).append("/.httpcache/");
        Logger2.logDebug(TAG,"httpCachePath : " + httpCachePath.toString());
        AppTool.deleteRecursively(httpCachePath.toString());
	}

	private static final byte AES_KEY[] = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	private void deleteSavedData()
	{
		SharedPreferencesUtil.remove(mContext, "facebook_user_id");
		SharedPreferencesUtil.remove(mContext, "facebook_user_name");
		SharedPreferencesUtil.remove(mContext, "KEY_LAST_PLAY_URL_TYPE");
		SharedPreferencesUtil.remove(mContext, "PlayListTypeFromCache");
		SharedPreferencesUtil.remove(mContext, "music.Index");
		SharedPreferencesUtil.remove(mContext, "player.mode");
		SharedPreferencesUtil.remove(mContext, "playmode");
		SharedPreferencesUtil.remove(mContext, "g_download_state");
		SharedPreferencesUtil.remove(mContext, "g_state");
		SharedPreferencesUtil.remove(mContext, "bind_user_infos");
		SharedPreferencesUtil.remove(mContext, "music_quality_by_network_condition_switch");
		// The phone number must be read before its stored entry is removed on the next line,
		// because it is appended to the per-user keys below.
		String phoneNum = SharedPreferencesUtil.getLoginPhoneNumber(mContext, AES_KEY);
		SharedPreferencesUtil.remove(mContext, "rbt_login_phone_number");
		// Each of these keys is its base name followed directly by the phone number read above.
		SharedPreferencesUtil.remove(mContext, "search_history_key" + phoneNum);
		SharedPreferencesUtil.remove(mContext, "facebook_set_flag" + phoneNum);
		SharedPreferencesUtil.remove(mContext, "facebook_buy_set_flag" + phoneNum);
		SharedPreferencesUtil.remove(mContext, "facebook_fav_set_flag" + phoneNum);
		SharedPreferencesUtil.remove(mContext, "twitter_set_flag" + phoneNum);
		SharedPreferencesUtil.remove(mContext, "twitter_buy_set_flag" + phoneNum);
		SharedPreferencesUtil.remove(mContext, "twitter_fav_set_flag" + phoneNum);
		SharedPreferencesUtil.remove(mContext, "twitter_access_token" + phoneNum);
		SharedPreferencesUtil.remove(mContext, "twitter_access_token_secret"	+ phoneNum);

	}
}
