/*
 * Migrates download records to a new layout inside one open database. It creates the offline
 * category table, reads the old DownloadItem rows, and splits them into type 1 and type 4 lists.
 * Each list is rewritten in place by its own pass, which fixes the state, rewrites the foreign
 * key, sets the user id and stores track details as JSON in extraData1. The offline pass also
 * inserts a category row per matched item. The two lists are then written back, replacing the
 * whole DownloadItem table, so items of any other or null type are dropped. The passes must run
 * before that write, because they mutate the objects it saves.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.version10;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DataConvertUtil;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadUpgradeOper {

	private static final String TAG = "DownloadUpgradeOper";

	public void doUpgradeDownloadTables(SQLiteDatabase sqlitedb) {

		Logger2.logDebug(TAG, "doUpgradeDownloadTables");
		
		// Created first so the offline pass below can insert into it.
		DatabaseTools.createOfflineDbItemTable(sqlitedb);

		List<DownloadItem> oldDownloadItemList = DatabaseTools.queryDownloadItemTable(sqlitedb);

		List<DownloadItem> oldDownloadItem4DownloadList = new ArrayList<DownloadItem>();
		List<DownloadItem> oldDownloadItem4OfflineList = new ArrayList<DownloadItem>();
		if (oldDownloadItemList != null) {
			Logger2.logDebug(TAG, "doUpgradeDownloadTables, oldDownloadItemList size: " + oldDownloadItemList.size());
			for (DownloadItem item : oldDownloadItemList) {
				// The type is compared with null, so it is an object, and the == comparisons below
				// unbox it. This check prevents a NullPointerException there.
				if (item.getDownloadType() == null) {
					continue;
				}
				//Download type 1 is a normal download, type 4 an offline one
				if (item.getDownloadType() == 1) {
					oldDownloadItem4DownloadList.add(item);
				} else if (item.getDownloadType() == 4){
					oldDownloadItem4OfflineList.add(item);
				}
			}
		}

		//primary: download list
		doProcessDownloadData(oldDownloadItem4DownloadList, sqlitedb);
		//primary: offline list
		doProcessOfflineData(oldDownloadItem4OfflineList, sqlitedb);
		
		// Type 1 items come first, then type 4. These are the same objects the two passes
		// modified.
		List<DownloadItem> newDownloadList = new ArrayList<DownloadItem>();
		newDownloadList.addAll(oldDownloadItem4DownloadList);
		newDownloadList.addAll(oldDownloadItem4OfflineList);
		DatabaseTools.updateDownloadItemTable(newDownloadList, sqlitedb);
	}

	private void doProcessDownloadData(List<DownloadItem> oldDownloadItemList, SQLiteDatabase sqlitedb) {
		
		Logger2.logDebug(TAG, "doProcessDownloadData, oldDownloadItem4DownloadList size: " + oldDownloadItemList.size());
		
		List<DownloadInfo> oldDownloadInfoList = DatabaseTools.queryDownloadInfoTable(sqlitedb);

		// Old download_info rows keyed by their foreign key. Rows with an empty key are left out,
		// and a repeated key keeps the last one read.
		Map<String, DownloadInfo> oldDownloadInfoMap = new HashMap<String, DownloadInfo>();
		if (oldDownloadInfoList != null) {
			Logger2.logDebug(TAG, "doProcessDownloadData, oldDownloadInfoList size: " + oldDownloadInfoList.size());
			for (DownloadInfo info : oldDownloadInfoList) {
				if (StringUtils.isEmpty(info.getForeignKey())) {
					continue;
				}
				oldDownloadInfoMap.put(info.getForeignKey(), info);
			}
		}

		List<MusicInfo> oldDownloadMusicInfoList = DatabaseTools.queryDownloadMusicInfoTable(sqlitedb);
		Map<String, MusicInfo> oldDownloadMusicInfoMap = new HashMap<String, MusicInfo>();
		if (oldDownloadMusicInfoList != null) {
			Logger2.logDebug(TAG, "doProcessDownloadData, oldDownloadMusicInfoList size: " + oldDownloadMusicInfoList.size());
			for (MusicInfo info : oldDownloadMusicInfoList) {
				if (StringUtils.isEmpty(info.getMusicid())) {
					continue;
				}
				oldDownloadMusicInfoMap.put(info.getMusicid(), info);
			}
		}

		for (DownloadItem item : oldDownloadItemList) {
			
			// Every item not already in state 4 is set to 3. This includes items later skipped for
			// an empty key, because it runs before that check.
			if (item.getState() == null || item.getState() != 4) {
				item.setState(3);
			}
			
			String oldForeignKey = item.getForeignKey();
			if (StringUtils.isEmpty(oldForeignKey)) {
				continue;
			}

			// Old keys have three parts, for example "2,42,X", which gives the new key "2,42" and
			// a user id from resumeBase64Str("X"). String.split drops trailing empty parts, so
			// "2,42," yields two parts. Any count other than three leaves type and id empty,
			// making the key "," with an empty user id.
			String[] oldItemForeignKeySplit = oldForeignKey.split(",");
			String type = "";
			String id = "";
			String userId = "";
			if (oldItemForeignKeySplit.length == 3) {
				type = oldItemForeignKeySplit[0];
				id = oldItemForeignKeySplit[1];
				userId = DataConvertUtil.resumeBase64Str(oldItemForeignKeySplit[2]);
			}

			String newForeignKey = type +"," + id;
			item.setForeignKey(newForeignKey);
			item.setUserId(userId);

			// Looked up by the old three-part key, not the new one. If the converted content is
			// null or has no music code, the item keeps its new key and user id but gets no
			// extraData1.
			DownloadInfo downloadInfo = oldDownloadInfoMap.get(oldForeignKey);

			MusicContent content = DataConvertUtil.convertMusicDownloadToMusicContent(downloadInfo);
			if(content == null) {
				continue;
			}
			if(content.getMusicCode() == null) {
				continue;
			}
			// musicInfo is null when no music row has that code; it is passed on as is.
			MusicInfo musicInfo = oldDownloadMusicInfoMap.get(content.getMusicCode());
			DataConvertUtil.addMusicInfoToMusicContent(content, musicInfo);
			item.setExtraData1(JsonUtil.musicContentToStr(content));
		}
	}

	private void doProcessOfflineData(List<DownloadItem> oldDownloadItemList, SQLiteDatabase sqlitedb) {
		
		Logger2.logDebug(TAG, "doProcessOfflineData, oldDownloadItem4OfflineList size: " + oldDownloadItemList.size());

		List<OfflineDownLoadBean> oldOfflineDownloadList = DatabaseTools.queryOfflineDownTable(sqlitedb);

		Map<String, OfflineDownLoadBean> oldOfflineDownloadMap = new HashMap<String, OfflineDownLoadBean>();
		if (oldOfflineDownloadList != null) {
			Logger2.logDebug(TAG, "doProcessOfflineData, oldOfflineDownloadList size: " + oldOfflineDownloadList.size());
			for (OfflineDownLoadBean bean : oldOfflineDownloadList) {
				// Only null keys are skipped here, unlike the empty-string check used for
				// download_info. A repeated key keeps the last bean.
				if (bean.getForeignkey() == null) {
					continue;
				}
				oldOfflineDownloadMap.put(bean.getForeignkey(), bean);
			}
		}
		
		List<OfflineDbItem> insertOfflineDbItemData = new ArrayList<OfflineDbItem>();
		
 		for (DownloadItem item : oldDownloadItemList) {
 			
 			if (item.getState() == null || item.getState() != 4) {
				item.setState(3);
			}
 			
 			String oldForeignKey = item.getForeignKey();
			if (StringUtils.isEmpty(oldForeignKey)) {
				continue;
			}
			OfflineDownLoadBean bean = oldOfflineDownloadMap.get(oldForeignKey);

			// Offline keys have two parts, for example "A,X", and the user id comes from the
			// second part. Any other count leaves the user id empty.
			String[] oldItemForeignKeySplit = oldForeignKey.split(",");
			
			String userId = "";
			if (oldItemForeignKeySplit.length == 2) {
				userId = DataConvertUtil.resumeBase64Str(oldItemForeignKeySplit[1]);
			}
			
			// bean is null when no offline row matches the old key; such an item keeps its old key.
			if (bean == null) {
				continue;
			}
			String presentId = bean.getPresentid();
			// The new key is presentId, a comma, then the normal quality value as text. A null
			// presentId puts the text "null" at the front, since string concatenation turns null
			// into "null".
			String rate = String.valueOf(DownloadTask.QualityType.normal.get());
			
			String newForeignKey = presentId + "," + rate;
			item.setForeignKey(newForeignKey);
			item.setUserId(userId);
			
			MusicContent content = DataConvertUtil.convertOfflineDownloadBean(bean);
			item.setExtraData1(JsonUtil.musicContentToStr(content));
			
			// One category row per matched item, marked "musicoffline" with the music offline type
			// and keyed by presentId. Two items sharing a present id produce two inserts with the
			// same foreign key.
			OfflineDbItem offlineDbItem = new OfflineDbItem();
 			offlineDbItem.setCatelogid("musicoffline");
 			offlineDbItem.setOfflineType(MusicOfflineInfo.OfflineType.Music.getValue());
 			offlineDbItem.setUserId(userId);
 			offlineDbItem.setForeignKey(presentId);
 			
			insertOfflineDbItemData.add(offlineDbItem);
		}
		
		// Inserted in one batch after the loop; with no matched items the list is empty and
		// nothing is written.
		DatabaseTools.insertOfflineDbItemData(insertOfflineDbItemData, sqlitedb);
	}
}
