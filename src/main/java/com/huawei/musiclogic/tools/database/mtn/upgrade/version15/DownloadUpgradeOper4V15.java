/*
 * Migrates old download records into the layout the version-15 code expects, in one pass over the
 * given database. doUpgradeDownloadTables creates the offline item table, reads every DownloadItem
 * row, sorts the rows into single-track, offline and cache lists by downloadType, and hands each
 * list to its processing method. Those methods change the items in place: they reset state,
 * rewrite foreignKey, userId, name and downloadType, and store converted content as JSON in
 * extraData1, using lookups into the old detail tables. The offline branch also inserts
 * OfflineDbItem rows. Finally the three lists are written back as the entire DownloadItem table.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.version15;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.DataConvertUtil;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.ProductInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 15版本升级专用之下载业务数据库操作类
 *
 */
public class DownloadUpgradeOper4V15 {
    private static final String TAG = "DownloadUpgradeOper4V15";

    /**
     * 升级下载相关表,历史版本为spinnr幻音表.
     * @param db SQLiteDatabase
     */
    public void doUpgradeDownloadTables(SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doUpgradeDownloadTables");

        // “离线”业务下载文件相关新表(MTN专用表)
        DatabaseTools4V15.createOfflineDbItemTable(db);

        // The offline table created above must exist before doProcessOfflineData inserts into it.
        // The items read here are the same objects that are later changed and written back.
        List<DownloadItem> oldDownloadItemList = DatabaseTools4V15.queryDownloadItemTable(db);
        // 历史的单曲下载文件相关数据集
        List<DownloadItem> oldDownloadItem4DownloadList = new ArrayList<>();
        // 历史的离线下载文件相关数据集
        List<DownloadItem> oldDownloadItem4OfflineList = new ArrayList<>();
        // 历史的音乐百宝相关数据集
        List<DownloadItem> oldDownloadItem4CacheList = new ArrayList<>();
        if (oldDownloadItemList != null) {
            Logger2.logDebug(TAG, "doUpgradeDownloadTables, oldDownloadItemList size: "
                    + oldDownloadItemList.size());
            for (DownloadItem downloadItem : oldDownloadItemList) {
                // Rows with a null downloadType, or with any code other than 1, 3, 4, 6 and 7, go
                // into no list and so are absent from the rewritten table.
                if (downloadItem.getDownloadType() == null) {
                    continue;
                }
                int type = downloadItem.getDownloadType();
                // Codes 4 and 7 share the offline list, and codes 3 and 6 share the cache list.
                // The processing methods later give matched offline rows one new downloadType and
                // matched cache rows another.
                if (type == 1) {// 单曲下载
                    oldDownloadItem4DownloadList.add(downloadItem);
                } else if (type == 4 || type == 7) {// 离线下载
                    oldDownloadItem4OfflineList.add(downloadItem);
                } else if (type == 3 || type == 6) {// 音乐百宝
                    oldDownloadItem4CacheList.add(downloadItem);
                }
            }
        }


        // 处理单曲下载历史数据
        doProcessDownloadData(oldDownloadItem4DownloadList, db);
        // 处理离线下载历史数据
        doProcessOfflineData(oldDownloadItem4OfflineList, db);
        // 处理音乐百宝历史数据
        doProcessCacheData(oldDownloadItem4CacheList, db);

        // 新版下载文件表
        List<DownloadItem> newDownloadItemsList = new ArrayList<>();
        // This order sets the insert order: single-track items first, then offline items, then
        // cache items.
        newDownloadItemsList.addAll(oldDownloadItem4DownloadList);
        newDownloadItemsList.addAll(oldDownloadItem4OfflineList);
        newDownloadItemsList.addAll(oldDownloadItem4CacheList);

        // 用升级整理后的数据,更新整个下载文件表
        DatabaseTools4V15.updateDownloadItemTable(newDownloadItemsList, db);

    }

    /**
     * 升级单曲下载数据.
     * @param oldDownloadItem4DownloadList List<DownloadItem>
     * @param db SQLiteDatabase
     */
    private void doProcessDownloadData(List<DownloadItem> oldDownloadItem4DownloadList
            , SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doProcessDownloadData, oldDownloadItem4DownloadList size: "
                + oldDownloadItem4DownloadList.size());

        // DownloadInfo rows with an empty foreignKey are skipped. If two rows share a key, the
        // later row replaces the earlier one in the map.
        List<DownloadInfo> oldDownloadInfoList = DatabaseTools4V15.queryDownloadInfoTable(db);
        // DownloadInfo中的foreignKey与DownloadInfo之间的映射关系
        Map<String, DownloadInfo> oldDownloadInfoMap = new HashMap<>();
        if (oldDownloadInfoList != null) {
            Logger2.logDebug(TAG, "doProcessDownloadData, oldDownloadInfoList size: "
                    + oldDownloadInfoList.size());
            for (DownloadInfo musicInfo : oldDownloadInfoList) {
                if (StringUtils.isEmpty(musicInfo.getForeignKey())) {
                    continue;
                }
                oldDownloadInfoMap.put(musicInfo.getForeignKey(), musicInfo);
            }
        }

        // Maps the music rows by musicidMTN, which is matched against the music code of the
        // converted content below.
        List<MusicInfo> oldDownloadMusicInfoList = DatabaseTools4V15.queryDownloadMusicInfoTable(db);
        // MusicInfo中的musicId与MusicInfo 之间的映射关系
        Map<String, MusicInfo> oldDownloadMusicInfoMap = new HashMap<>();
        if (oldDownloadMusicInfoList != null) {
            Logger2.logDebug(TAG, "doProcessDownloadData, oldDownloadMusicInfoList size: "
                    + oldDownloadMusicInfoList.size());
            for (MusicInfo musicInfo : oldDownloadMusicInfoList) {
                if (StringUtils.isEmpty(musicInfo.getMusicidMTN())) {
                    continue;
                }
                oldDownloadMusicInfoMap.put(musicInfo.getMusicidMTN(), musicInfo);
            }
        }

        // 重置数据
        for (DownloadItem downloadItem : oldDownloadItem4DownloadList) {
            // 状态不为4时,统一重置为3
            if (downloadItem.getState() == null || downloadItem.getState().intValue() != 4) {
                // Any state other than 4, including null, becomes 3. This happens before the
                // empty-key check, so items skipped below are still reset.
                downloadItem.setState(3);
            }
            String foreignKey = downloadItem.getForeignKey();

            if (StringUtils.isEmpty(foreignKey)) {
                continue;
            }
            String userId = "";
            String qualityType = "";
            String presentId = "";
            // The old key has three comma-separated parts: presentId, quality and a Base64 userId.
            // For example, "p1,2,<encoded>" becomes foreignKey "p1,2" plus the decoded user id.
            // With any other part count all three values stay empty, so the key becomes "," and
            // userId is empty.
            String[] arys = foreignKey.split(",");
            if (arys.length == 3) {
                presentId = arys[0];
                qualityType = arys[1];
                userId = arys[2];
                // 历史版本userid以Base64编码存储,此处需要解码回转
                userId = DataConvertUtil.resumeBase64Str(userId);
            }
            // 处理新版新增字段foreignKey, userId
            downloadItem.setForeignKey(presentId + "," + qualityType);
            downloadItem.setUserId(userId);
            // 将旧表信息转换成MusicContent,以JSON存入extraData1
            MusicContent musicContent = DataConvertUtil.convertMusicDownloadToMusicContent(
                    oldDownloadInfoMap.get(foreignKey));
            // The detail row was looked up with the original key still held in foreignKey, not the
            // rewritten one. Without content or a music code, extraData1 keeps its old value;
            // otherwise the music row found by that code is merged in before serialising.
            if (musicContent != null && musicContent.getMusicCode() != null) {
                DataConvertUtil.addMusicInfoToMusicContent(musicContent
                        , oldDownloadMusicInfoMap.get(musicContent.getMusicCode()));
                downloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));
            }
        }
    }


    /**
     * 升级离线业务下载数据.
     * @param oldDownloadItem4OfflineList List<DownloadItem>
     * @param db SQLiteDatabase
     */
    private void doProcessOfflineData(List<DownloadItem> oldDownloadItem4OfflineList
            , SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doProcessOfflineData, oldDownloadItem4OfflineList size: "
                + oldDownloadItem4OfflineList.size());
        // The returned beans already carry a presentid joined from the offline present table.
        List<OfflineDownLoadBean> oldOfflineDownloadList = DatabaseTools4V15.queryOfflineDownTable(db);

        Map<String, OfflineDownLoadBean> oldOfflineDownloadMap = new HashMap<>();
        if (null != oldOfflineDownloadList) {
            Logger2.logDebug(TAG, "doProcessOfflineData, oldOfflineDownloadList size: "
                    + oldOfflineDownloadList.size());
            for (OfflineDownLoadBean offlineDownLoadBean : oldOfflineDownloadList) {
                // Beans with a null foreignkey are left out. A later bean with the same key
                // replaces the earlier one.
                if (null != offlineDownLoadBean.getForeignkey()) {
                    oldOfflineDownloadMap.put(offlineDownLoadBean.getForeignkey(), offlineDownLoadBean);
                }
            }
        }
        List<OfflineDbItem> offlineDbItemList = new ArrayList<>();
        for (DownloadItem downloadItem : oldDownloadItem4OfflineList) {
            // 状态不为4时,统一重置为3
            if (downloadItem.getState() == null || downloadItem.getState().intValue() != 4) {
                downloadItem.setState(3);
            }
            String foreignKey = downloadItem.getForeignKey();
            if (StringUtils.isEmpty(foreignKey)) {
                continue;
            }
            // Every offline item with a non-empty key gets the OfflineStreaming type, even when no
            // old bean matches and processing stops right after.
            downloadItem.setDownloadType(DownloadTask.DownloadType.OfflineStreaming.index());
            OfflineDownLoadBean oldOfflineDownloadBean = oldOfflineDownloadMap.get(foreignKey);
            if (null == oldOfflineDownloadBean) {
                continue;
            }

            // The old offline key has two comma-separated parts, quality then a Base64 userId.
            // With any other part count, userId stays empty.
            String[] arys = foreignKey.split(",");
            String userId = "";
            String qualityType = "";
            if (arys.length == 2) {
                qualityType = arys[0];
                userId = arys[1];
                // 历史版本userid以Base64编码存储,此处需要解码回转
                userId = DataConvertUtil.resumeBase64Str(userId);
            }
            if (StringUtils.isEmpty(downloadItem.getName())) {
                // oldOfflineDownloadBean is non-null here, since items with no matching offline
                // row are skipped above.
                downloadItem.setName(oldOfflineDownloadBean.getMusicname());
            }
            // Taken from the joined bean. It becomes both the first part of the new key and the
            // OfflineDbItem foreign key, which links the two tables.
            String presentId = oldOfflineDownloadBean.getPresentid();

            // The new key is "<presentId>,<normal quality value>", so the presentId
            // takes the first slot.
            downloadItem.setForeignKey(presentId + ","
                    + DownloadTask.QualityType.normal.get());
            downloadItem.setUserId(userId);
            // 将旧表的字段信息转换后以JSON存入extraData1
            downloadItem.setExtraData1(JsonUtil.musicContentToStr(
                    DataConvertUtil.convertOfflineDownloadBean(oldOfflineDownloadBean)));

            // One OfflineDbItem is created per matched download, with a fixed catalogue id, the
            // music offline type and the decoded user id.
            OfflineDbItem offlineDbItem = new OfflineDbItem();
            offlineDbItem.setCatelogid("musicoffline");
            offlineDbItem.setOfflineType(MusicOfflineInfo.OfflineType.Music.getValue());
            offlineDbItem.setUserId(userId);
            offlineDbItem.setForeignKey(presentId);
            offlineDbItemList.add(offlineDbItem);
        }

        // 插入整理后的离线数据
        DatabaseTools4V15.insertOfflineDbItemData(offlineDbItemList, db);

    }



    /**
     * 升级音乐百宝下载数据.
     * @param oldDownloadItem4CacheList List<DownloadItem>
     * @param db SQLiteDatabase
     */
    private void doProcessCacheData(List<DownloadItem> oldDownloadItem4CacheList
            , SQLiteDatabase db) {
        Logger2.logDebug(TAG, "doProcessCacheData, oldDownloadItem4CacheList size: "
                + oldDownloadItem4CacheList.size());
        // All three cache tables are read up front. Only an absent or empty music table ends
        // processing, and it does so before the state reset, leaving the cache items exactly as
        // read.
        List<MusicInfo> musicInfoList = DatabaseTools4V15.queryCacheMusicInfoTable(db);
        List<ProductInfo> productInfoList = DatabaseTools4V15.queryCacheProductInfoTable(db);
        List<PresentInfo> presentInfoList = DatabaseTools4V15.queryCachePresentInfoTable(db);
        if (null == musicInfoList || musicInfoList.isEmpty()) {
            Logger2.logDebug(TAG, "doProcessCacheData, null == musicInfoList || musicInfoList.isEmpty()");
            return;
        }
        // Missing product or present tables become empty lists, so the map building below needs no
        // null checks.
        if (null == productInfoList) {
            Logger2.logDebug(TAG, "doProcessCacheData, null == productInfoList");
            productInfoList = new ArrayList<>();
        }
        if (null == presentInfoList) {
            Logger2.logDebug(TAG, "doProcessCacheData, null == presentInfoList");
            presentInfoList = new ArrayList<>();
        }
        Logger2.logDebug(TAG, "doProcessCacheData, musicInfoList size: " + musicInfoList.size());
        // The maps chain a track to its present: musicidMTN to music row, product musicId to
        // product, and present productId to present. In each map, the later of two rows with the
        // same key wins.
        Map<String, MusicInfo> musicInfoListMap = new HashMap<>();
        Map<String, ProductInfo> productInfoListMap = new HashMap<>();
        Map<String, PresentInfo> presentInfoListMap = new HashMap<>();

        for (MusicInfo musicInfo : musicInfoList) {
            Logger2.logDebug(TAG, "doProcessCacheData, musicInfo = " + musicInfo.toString());
            if (null != musicInfo.getMusicidMTN()) {
                musicInfoListMap.put(musicInfo.getMusicidMTN(), musicInfo);
            }
        }
        for (ProductInfo productInfo : productInfoList) {
            Logger2.logDebug(TAG, "doProcessCacheData, productInfo = " + productInfo.toString());
            if (null != productInfo.getMusicId()) {
                productInfoListMap.put(productInfo.getMusicId(), productInfo);
            }
        }
        for (PresentInfo presentInfo : presentInfoList) {
            Logger2.logDebug(TAG, "doProcessCacheData, presentInfo = " + presentInfo.toString());
            if (null != presentInfo.getProductId()) {
                presentInfoListMap.put(presentInfo.getProductId(), presentInfo);
            }
        }
        for (DownloadItem downloadItem : oldDownloadItem4CacheList) {
            // 状态不为4时,统一重置为3
            if (downloadItem.getState() == null || downloadItem.getState().intValue() != 4) {
                downloadItem.setState(3);
            }
            String foreignKey = downloadItem.getForeignKey();
            if (StringUtils.isEmpty(foreignKey)) {
                continue;
            }
            Logger2.logDebug(TAG, "doProcessCacheData, foreignKey = " + foreignKey);
            String userId = "";
            String qualityType = "";
            String musicId = "";
            // Cache keys split on underscores into musicId, quality and userId, as in "m7_2_u1".
            // The userId here is used as stored, without the Base64 decoding done in the other
            // branches.
            String[] arys = foreignKey.split("_");
            if (arys.length == 3) {
                musicId = arys[0];
                qualityType = arys[1];
                userId = arys[2];
            }
            Logger2.logDebug(TAG, "doProcessCacheData, musicId = " + musicId);
            MusicInfo oldMusicInfo = musicInfoListMap.get(musicId);
            // Items without a music row keep their old type, key and extraData1; only the state
            // reset applies to them.
            if (null == oldMusicInfo) {
                Logger2.logDebug(TAG, "doProcessCacheData, null == oldMusicInfo");
                continue;
            }
            downloadItem.setDownloadType(DownloadTask.DownloadType.MusicCache.index());
            if (StringUtils.isEmpty(downloadItem.getName())) {
                downloadItem.setName(oldMusicInfo.getMusicname());
            }
            ProductInfo productInfo = productInfoListMap.get(musicId);
            // Starts as an empty placeholder so that an item with no product still gets a key and
            // content. If a product exists but no present matches, the map returns null and the
            // key is left unchanged.
            PresentInfo presentInfo = new PresentInfo();
            if (null != productInfo) {
                presentInfo = presentInfoListMap.get(productInfo.getProductId());
            }
            // When a present is found, its presentId leads the new key. The content stored in
            // extraData1 afterwards is rebuilt from the music row and this present, or from null
            // when none was found.
            if (null != presentInfo) {
                String presentId = presentInfo.getPresentId();
                Logger2.logDebug(TAG, "doProcessCacheData, presentId = " + presentId);
                // For example, present "p5" with the key "m7_2_u1" gives "p5,2,u1". The
                // placeholder's null presentId gives "null,2,u1" through string concatenation.
                downloadItem.setForeignKey(presentId + ","
                        + qualityType + "," + userId);
            }
            // 将旧表的字段信息转换后以JSON存入extraData1
            downloadItem.setExtraData1(JsonUtil.musicContentToStr(
                    DataConvertUtil.convertMusicCacheDetail(oldMusicInfo, presentInfo)));
        }
    }
}
