/*
 * Migrates stored download items when the download database is upgraded. For each item held by the
 * download manager, it builds a MusicContent from the matching rows of the download_info and
 * download_musicinfo tables, rewrites the item's foreign key, user id and state, and writes the
 * result back through the download item proxy. Music info rows are linked to download info rows by
 * transaction id, and download info rows are linked to items by foreign key. The MusicContent is
 * serialised to JSON into extraData1, replacing whatever that field held, even for items that keep
 * all their other fields.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade;


import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

import java.util.List;
import java.util.Vector;

public class UpgradeDbDownloadTo3 implements IDBUpgradeCallback {
    private static final String TAG = "UpgradeDbDownloadTo3";

    /**
     * Called with the facade of the database being upgraded; the two version numbers are only
     * logged, so the migration runs the same way for any pair of versions.
     */
    @Override
    public void onDBUpgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion) {
        Logger2.logDebug(TAG, "onDBUpgrade, fromVersion = " + oldVersion + ", toVersion" + newVersion);
        if (dbFacade == null) {
            Logger2.logWarn(TAG, "dbFacade is null");
            return;
        }

        // Download items are read from and written back through the download manager's own proxy,
        // not through dbFacade; only the two legacy tables come from dbFacade.
        DownloadItemProxy downloadItemProxy =
                DownloadManager.getInstance(GlobalConfig.getInstance().getContext()).getDownloadItemProxy();
        // A null list stops the whole migration before any item is touched, while an empty list
        // simply skips the loop.
        List<DownloadItem> downloadItems = downloadItemProxy.list(null);
        if (downloadItems == null) {
            Logger2.logWarn(TAG, "downloadItems is null");
            return;
        }
        // Both tables are read once, before the loop, and every download item is matched against
        // these same two arrays.
        DownloadInfo[] downloadInfos = dbFacade.query(null, DownloadInfo.class, DownloadInfo.DOWNLOAD_TABLE_NAME);
        MusicInfo[] musicInfos =
                dbFacade.query(null, MusicInfo.class, "download_musicinfo");
        Logger2.logDebug(TAG, "onDBUpgrade, downloadItems = " + downloadItems.size());

        for (DownloadItem downloadItem : downloadItems) {

            // A fresh MusicContent is built for each item, so an item with no matching rows still
            // gets an empty MusicContent serialised into extraData1.
            MusicContent musicContent = new MusicContent();
            convertMusicInfoTODownloadItem(musicInfos, downloadInfos, downloadItem, musicContent);

            // Matching uses the item's original foreign key, which is still intact here because
            // updateDownloadItemValues builds a separate item.
            convertDownloadInfoToDownloadItem(downloadInfos, downloadItem, musicContent);
            DownloadItem newDownloadItem = updateDownloadItemValues(downloadItem);

            // Set after updateDownloadItemValues, so the JSON overrides the extraData1 copied over
            // from the old item.
            newDownloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));

            downloadItemProxy.update(newDownloadItem);
        }

    }

    private void convertDownloadInfoToDownloadItem(DownloadInfo[] downloadInfos, DownloadItem downloadItem,
            MusicContent musicContent) {
        if (downloadInfos == null || downloadInfos.length <= 0) {
            return;
        }
        // The loop does not stop at the first match, so when several download infos share the
        // item's foreign key, the last one sets the music type and the content present list.
        for (int j = 0; j < downloadInfos.length; j++) {
            DownloadInfo downloadInfo = downloadInfos[j];
            if (downloadInfo.getForeignKey().equals(downloadItem.getForeignKey())) {
                // A null or non-numeric musicType is logged and leaves the music type unset.
                try {
                    musicContent.setMusicType(Integer.parseInt(downloadInfo.getMusicType()));
                } catch (NumberFormatException e) {
                    Logger2.logWarn(TAG, "invalid musicType: " + downloadInfo.getMusicType());
                }
                ContentPresent contentPresent = new ContentPresent();
                contentPresent.setProvisionCode(downloadInfo.getPresentId());
                contentPresent.setMusicCode(downloadInfo.getMusicId());
                FileContent fileContent = new FileContent();
                // Every migrated item gets exactly one file entry, with the normal quality type.
                fileContent.setQualityType(DownloadTask.QualityType.normal.get());
                Vector<FileContent> fileContents = new Vector<FileContent>();
                fileContents.addElement(fileContent);
                contentPresent.setFileContents(fileContents);
                Vector<ContentPresent> contentPresentList = new Vector<>();
                contentPresentList.addElement(contentPresent);
                musicContent.setContentPresentList(contentPresentList);
            }

        }

    }

    private void convertMusicInfoTODownloadItem(MusicInfo[] musicInfos, DownloadInfo[] downloadInfos,
            DownloadItem downloadItem, MusicContent musicContent) {
        if (musicInfos == null || musicInfos.length <= 0) {
            return;
        }
        if (downloadInfos == null || downloadInfos.length <= 0) {
            return;
        }
        // The foreign keys are recomputed on every call, once per download item, and stay stored
        // on the shared MusicInfo objects. If several download infos carry the same transaction
        // id, the last one's key is kept.
        for (int i = 0; i < musicInfos.length; i++) {

            MusicInfo musicInfo = musicInfos[i];
            // Take the foreign key from the download info with the same transaction id
            for (int j = 0; j < downloadInfos.length; j++) {
                DownloadInfo downloadInfo = downloadInfos[j];
                if (musicInfo.getTransactionid().equals(downloadInfo.getTransactionId())) {
                    musicInfo.setForeignkey(downloadInfo.getForeignKey());
                }
            }
            // A music info whose foreign key is still null matches no item.
            if (musicInfo.getForeignkey() != null && musicInfo.getForeignkey().equals(downloadItem.getForeignKey())) {
                // Every matching music info writes these fields, so a later match overwrites an
                // earlier one.
                musicContent.setMusicCode(musicInfo.getMusicid());
                musicContent.setMusicName(musicInfo.getMusicname());
                NamePair artistNamePair = new NamePair();
                artistNamePair.setName(musicInfo.getSingername());
                Vector<NamePair> artistNamePairs = new Vector<NamePair>();
                artistNamePairs.addElement(artistNamePair);
                musicContent.setArtistNamePair(artistNamePairs);
                NamePair albumInfo = new NamePair();
                albumInfo.setName(musicInfo.getAlbumname());
                Vector<NamePair> albumInfos = new Vector<NamePair>();
                albumInfos.addElement(albumInfo);
                musicContent.setAlbumInfos(albumInfos);

                PictureInfo pictureInfo = new PictureInfo();
                pictureInfo.setSmallWapIconURL(musicInfo.getPrepicurl());
                pictureInfo.setLargeWapIconURL(musicInfo.getPicurl());
                musicContent.setPictureInfo(pictureInfo);

                musicContent.setCommentNumber(musicInfo.getCommentcount());
                musicContent.setMusicValidTime(musicInfo.getMusicvalidtime());
                musicContent.setMusicExpireTime(musicInfo.getMusicexpiretime());

                UserContentRelation relation = new UserContentRelation();
                relation.setTransactionID(musicInfo.getTransactionid());
                relation.setRemainDownLoadTime(musicInfo.getRemaindownloadtime());
                musicContent.setRelation(relation);
            }

        }

    }

    /**
     * Returns the old item itself when it already has a user id. Otherwise it builds a new item:
     * for example, the key "f1,2,ab_c" becomes the foreign key "f1,2" with the user id "ab+c". Any
     * other part count leaves both values empty, giving key "," and user id ""; for "f1,2," split
     * drops the trailing empty part, so this also yields ",". An empty old key sets neither value.
     */
    private DownloadItem updateDownloadItemValues(DownloadItem oldDownloadItem) {
        Logger2.logDebug(TAG, "updateDownloadItemValues, oldDownloadItem = " + oldDownloadItem);
        if (!StringUtils.isEmpty(oldDownloadItem.getUserId())) {
            return oldDownloadItem;
        }
        DownloadItem newdownloadItem = new DownloadItem();
        String oldForeignKey = oldDownloadItem.getForeignKey();
        if (!StringUtils.isEmpty(oldForeignKey)) {
            // The old foreign key holds "fileCode,quality,userID"
            String[] splitForeignKeys = oldForeignKey.split(",");
            String fileCode = "";
            String quality = "";
            String userID = "";
            if (splitForeignKeys.length == 3) {
                fileCode = splitForeignKeys[0];
                quality = splitForeignKeys[1];
                userID = splitForeignKeys[2];
                userID = resumeBase64Str(userID);
            }

            newdownloadItem.setForeignKey(fileCode + "," + quality);
            newdownloadItem.setUserId(userID);
        }
        // Apart from the foreign key, the user id and the state, the fields listed here are copied
        // from the old item unchanged.
        newdownloadItem.setDownloadedSize(oldDownloadItem.getDownloadedSize());
        newdownloadItem.setDownloadPath(oldDownloadItem.getDownloadPath());
        newdownloadItem.setDownloadType(oldDownloadItem.getDownloadType());
        newdownloadItem.setExtraData1(oldDownloadItem.getExtraData1());
        newdownloadItem.setExtraData2(oldDownloadItem.getExtraData2());
        newdownloadItem.setId(oldDownloadItem.getId());
        newdownloadItem.setLastUseTime(oldDownloadItem.getLastUseTime());
        newdownloadItem.setName(oldDownloadItem.getName());

        // Items in state 4 keep their state, all others get state 3
        if (4 != oldDownloadItem.getState()) {
            newdownloadItem.setState(3);
        } else {
            newdownloadItem.setState(oldDownloadItem.getState());
        }

        newdownloadItem.setTempPath(oldDownloadItem.getTempPath());
        newdownloadItem.setTotalSize(oldDownloadItem.getTotalSize());
        newdownloadItem.setUrl(oldDownloadItem.getUrl());
        Logger2.logDebug(TAG, "updateDownloadItemValues, newdownloadItem = "
                + newdownloadItem + ", userID: "
                + newdownloadItem.getUserId());
        return newdownloadItem;
    }

    /**
     * Example: "ab_c-d" becomes "ab+c/d"; null or empty input is returned as is.
     */
    private String resumeBase64Str(String base64String) {
        // Undo the character substitutions made when the Base64 string was stored.
        if (StringUtils.isEmpty(base64String)) {
            return base64String;
        }

        base64String = base64String.replace('_', '+');
        base64String = base64String.replace('-', '/');
        return base64String;
    }
}
