/*
 * Moves stored download records to the version-16 layout. doUpgradeDownloadTables creates the
 * offline category table, reads every DownloadItem row and sorts the rows by download type into
 * ordinary downloads (type 1) and offline items (types 4 and 7). Each group is then changed in
 * memory: any state other than 4 becomes 3, foreign keys are reshaped, the user id is decoded from
 * the old key, and extraData1 is set to music content JSON built from the old download_info and
 * download_musicinfo rows or from offline_streaming_down_tab rows. Offline items also add rows to
 * offlineCategoryTable. Last, the DownloadItem table is rewritten with both groups combined.
 */
package com.huawei.musiclogic.tools.database.indosat.upgrade.version16;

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

/**
 * download database upgrade to version 16 tool class.
 */
public class DownloadUpgradeOper4V16 {
    private static final String TAG = "DownloadUpgradeOper";

    /**
     * do download table upgrade to version 16.
     *
     * @param db database
     */
    public void doUpgradeDownloadTables(SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doUpgradeDownloadTables");

        // create offlineCategoryTable
        DatabaseTools4V16.createOfflineDbItemTable(db);

        // Upgrade DownloadItem table and insert Streaming data to offlineCategoryTable
        List<DownloadItem> oldDownloadItems = DatabaseTools4V16.queryDownloadItemTable(db);
        // Items with a null download type, or with a type other than 1, 4 or 7, go into neither
        // list. They are therefore deleted when the table is rewritten at the end.
        List<DownloadItem> oldDownloadItem4OfflineList = new ArrayList<>();
        List<DownloadItem> oldDownloadItem4DownloadList = new ArrayList<>();
        if (oldDownloadItems != null) {
            Logger2.logDebug(TAG, "doUpgradeDownloadTables, oldDownloadItemList size: " + oldDownloadItems.size());
            for (DownloadItem eachItem : oldDownloadItems) {
                if (eachItem.getDownloadType() == null) {
                    continue;
                }
                int downTaskType = eachItem.getDownloadType();
                if (downTaskType == 1) {
                    oldDownloadItem4DownloadList.add(eachItem);
                } else if (downTaskType == 4 || downTaskType == 7) {
                    oldDownloadItem4OfflineList.add(eachItem);
                }
            }
        }

        // process download task data
        doProcessDownloadData(oldDownloadItem4DownloadList, db);

        // process offline download task data
        doProcessOfflineData(oldDownloadItem4OfflineList, db);

        // Both process steps must run before this point because they change the items in place.
        // The offline items are appended so that one rewrite stores both groups.
        // updateDownloadItemTable deletes all rows first, so this combined list becomes the whole
        // table.
        oldDownloadItem4DownloadList.addAll(oldDownloadItem4OfflineList);
        DatabaseTools4V16.updateDownloadItemTable(oldDownloadItem4DownloadList, db);
    }

    private void doProcessDownloadData(List<DownloadItem> oldDownloadItem4DownloadList, SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doProcessDownloadData, oldDownloadItem4DownloadList size: "
                + oldDownloadItem4DownloadList.size());
        // query download_info table data
        List<DownloadInfo> oldDownloadInfoList = DatabaseTools4V16.queryDownloadInfoTable(db);
        // Indexes the old download_info rows by foreign key. Rows with an empty key are skipped,
        // and a later row with the same key replaces an earlier one.
        Map<String, DownloadInfo> downloadInfoMap = new HashMap<>();
        if (oldDownloadInfoList != null) {
            Logger2.logDebug(TAG,
                    "doProcessDownloadData, oldDownloadInfoList size: " + oldDownloadInfoList.size());
            for (DownloadInfo eachItem : oldDownloadInfoList) {
                if (StringUtils.isEmpty(eachItem.getForeignKey())) {
                    continue;
                }
                downloadInfoMap.put(eachItem.getForeignKey(), eachItem);
            }
        }

        // query download_musicinfo table data
        List<MusicInfo> oldDownloadMusicInfoList = DatabaseTools4V16.queryDownloadMusicInfoTable(db);
        // Indexes the download_musicinfo rows by music id so they can enrich the content built
        // below. When two rows share an id, the last one wins.
        Map<String, MusicInfo> downloadMusicInfoMap = new HashMap<>();
        if (oldDownloadMusicInfoList != null) {
            Logger2.logDebug(TAG, "doProcessDownloadData, oldDownloadMusicInfoList size: "
                    + oldDownloadMusicInfoList.size());
            for (MusicInfo eachItem : oldDownloadMusicInfoList) {
                if (StringUtils.isEmpty(eachItem.getMusicid())) {
                    continue;
                }
                downloadMusicInfoMap.put(eachItem.getMusicid(), eachItem);
            }
        }

        // update oldDownloadItem4DownloadList
        for (DownloadItem eachItem : oldDownloadItem4DownloadList) {
            // A null state counts as not 4, and the null check comes first so that unboxing cannot
            // fail. The state change happens even for items that are skipped next because their
            // key is empty.
            if (eachItem.getState() == null || eachItem.getState() != 4) {
                eachItem.setState(3);
            }
            String foreignKey = eachItem.getForeignKey();
            if (StringUtils.isEmpty(foreignKey)) {
                continue;
            }
            // The old key is expected to have three comma-separated parts: music code, quality and
            // encoded user account. For example "c,q,u" becomes the key "c,q" and the user id is
            // decoded from "u". With any other number of parts, all three values stay empty, so
            // the key becomes "," and the user id becomes empty.
            String[] dataArray = foreignKey.split(",");
            String musicCode = "";
            String quality = "";
            String userAccount = "";
            if (dataArray.length == 3) {
                musicCode = dataArray[0];
                quality = dataArray[1];
                userAccount = DataConvertUtil.resumeBase64Str(dataArray[2]);
            }
            eachItem.setForeignKey(musicCode + "," + quality);
            eachItem.setUserId(userAccount);

            // build music content from the old download info
            DownloadInfo downloadInfo = downloadInfoMap.get(foreignKey);
            MusicContent musicContent = DataConvertUtil.convertMusicDownloadToMusicContent(downloadInfo);
            if (musicContent == null || musicContent.getMusicCode() == null) {
                continue;
            }

            // musicInfo is null when no download_musicinfo row has this music code, and it is
            // passed on as it is.
            MusicInfo musicInfo = downloadMusicInfoMap.get(musicContent.getMusicCode());
            DataConvertUtil.addMusicInfoToMusicContent(musicContent, musicInfo);

            // set extraData1
            eachItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));
        }
    }

    private void doProcessOfflineData(List<DownloadItem> oldDownloadItem4OfflineList, SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doProcessOfflineData, oldDownloadItem4OfflineList size: "
                + oldDownloadItem4OfflineList.size());
        // query offline_streaming_down_tab table data
        List<OfflineDownLoadBean> oldOfflineDownloadList = DatabaseTools4V16.queryOfflineDownTable(db);
        // Only rows with a null foreign key are left out. As with the other maps, the last row for
        // a key wins.
        Map<String, OfflineDownLoadBean> offlineDownloadMap = new HashMap<>();
        if (oldOfflineDownloadList != null) {
            Logger2.logDebug(TAG,
                    "doProcessOfflineData, oldOfflineDownloadList size: " + oldOfflineDownloadList.size());
            for (OfflineDownLoadBean eachItem : oldOfflineDownloadList) {
                if (eachItem.getForeignkey() != null) {
                    offlineDownloadMap.put(eachItem.getForeignkey(), eachItem);
                }
            }
        }

        // update oldDownloadItem4OfflineList data and insert data to offlineCategoryTable
        List<OfflineDbItem> offlineDbItemList = new ArrayList<>();
        for (DownloadItem eachItem : oldDownloadItem4OfflineList) {
            // Uses the same state rule as ordinary downloads, and it also runs for items that are
            // skipped below.
            if (eachItem.getState() == null || eachItem.getState() != 4) {
                eachItem.setState(3);
            }

            String foreignKey = eachItem.getForeignKey();
            if (StringUtils.isEmpty(foreignKey)) {
                continue;
            }
            // When no offline_streaming_down_tab row matches, the item is left as it was.
            OfflineDownLoadBean eachOfflineBean = offlineDownloadMap.get(foreignKey);
            if (eachOfflineBean == null) {
                continue;
            }
            // Offline keys are expected to have two comma-separated parts, the second being the
            // encoded user account. With any other number of parts the user id stays empty. The
            // first part is not reused, because the new key is built from the offline row's
            // present id.
            String[] dataArray = foreignKey.split(",");
            String userAccount = "";
            if (dataArray.length == 2) {
                userAccount = DataConvertUtil.resumeBase64Str(dataArray[1]);
            }
            // A name that is already set is kept; only an empty name is filled from the offline
            // row's music name.
            if (StringUtils.isEmpty(eachItem.getName())) {
                eachItem.setName(eachOfflineBean.getMusicname());
            }
            String presentId = eachOfflineBean.getPresentid();
            // update DownloadItem
            eachItem.setForeignKey(presentId + "," + DownloadTask.QualityType.normal.get());
            eachItem.setUserId(userAccount);
            // set extraData1
            eachItem.setExtraData1(
                    JsonUtil.musicContentToStr(DataConvertUtil.convertOfflineDownloadBean(eachOfflineBean)));

            // insert data to offlineCategoryTable
            OfflineDbItem offlineDbItem = new OfflineDbItem();
            // Each migrated offline item adds one category row. That row carries the same present
            // id and user id as its DownloadItem, under the fixed catalog id and the Music offline
            // type.
            offlineDbItem.setCatelogid("musicoffline");
            offlineDbItem.setOfflineType(MusicOfflineInfo.OfflineType.Music.getValue());
            offlineDbItem.setUserId(userAccount);
            offlineDbItem.setForeignKey(presentId);
            offlineDbItemList.add(offlineDbItem);
        }

        // Written once after the loop. If no offline item matched, the list is empty and the
        // helper inserts nothing.
        DatabaseTools4V16.insertOfflineDbItemData(offlineDbItemList, db);
    }
}
