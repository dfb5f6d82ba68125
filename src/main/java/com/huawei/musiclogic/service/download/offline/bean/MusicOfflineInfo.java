/*
 * Holds one offline-cache record for an album, a playlist or loose single songs, with its type,
 * id, name, singer, cover, three ext strings, the songs to cache and the finished download tasks.
 * The factory methods set the type and id for each kind, and genOfflineInfoByDbItem rebuilds a
 * record from a stored OfflineDbItem with both lists left empty. The two list setters append to
 * the existing lists instead of replacing them. The finished-task list is locked on itself in
 * setFinishTask, sortFinishTask and addFinishTask. packJson and parseJson round-trip the scalar
 * fields and cover but never the two lists or createTime.
 */
package com.huawei.musiclogic.service.download.offline.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 缓存信息，用于生成数据库中的缓存任务
 */
public class MusicOfflineInfo {
    /**
     * 单曲固定的id，用于区分单曲缓存。
     */
    public static final String OFFLINE_ID_MUSIC = "musicoffline";

    /**
     * Set by every factory; parseJson sets it to null when the stored code is not 1, 2 or 3.
     */
    private OfflineType offlineType;

    private String id;

    private String name;

    private String singerName;

    private PictureInfo pictureInfo;

    /**
     * The ext fields are only copied in from database rows and JSON here and have no meaning in
     * this class.
     */
    private String ext1;

    private String ext2;

    private String ext3;

    /**
     * Not set by any factory and not written by packJson, so it survives only while the object is
     * in memory.
     */
    private long createTime;

    /**
     * Never null; setMusicList adds to it, and getMusicList hands out this live list.
     */
    private List<MusicContent> musicList = new ArrayList<MusicContent>();

    /**
     * Guarded by its own monitor in the methods that change or sort it.
     */
    private List<DownloadTask> finishTask = new ArrayList<DownloadTask>();

    /**
     * A null song list leaves the empty default list; a non-null one has its elements copied in by
     * addAll, so later changes to the caller's list are not seen.
     */
    public static MusicOfflineInfo genAlbumOfflineInfo(List<MusicContent> musicList, String name, String id,
        String singerName, PictureInfo pictureInfo) {
        MusicOfflineInfo info = new MusicOfflineInfo();

        if (musicList != null) {
            info.setMusicList(musicList);
        }

        info.setName(name);
        info.setId(id);
        info.setSingerName(singerName);
        info.setOfflineType(OfflineType.Album);
        info.setPictureInfo(pictureInfo);

        return info;
    }

    /**
     * Same as the album factory, but singerName stays null.
     */
    public static MusicOfflineInfo genPlaylistOfflineInfo(List<MusicContent> musicList, String name, String id,
        PictureInfo pictureInfo) {
        MusicOfflineInfo info = new MusicOfflineInfo();

        if (musicList != null) {
            info.setMusicList(musicList);
        }

        info.setName(name);
        info.setId(id);
        info.setOfflineType(OfflineType.Playlist);
        info.setPictureInfo(pictureInfo);

        return info;
    }

    /**
     * Every single-song record gets the same fixed id, so loose songs share one cache entry rather
     * than one per song.
     */
    public static MusicOfflineInfo genMusicsOfflineInfo(List<MusicContent> musicList) {
        MusicOfflineInfo info = new MusicOfflineInfo();

        if (musicList != null) {
            info.setMusicList(musicList);
        }

        info.setOfflineType(OfflineType.Music);
        info.setId(MusicOfflineInfo.OFFLINE_ID_MUSIC);

        return info;
    }

    /**
     * Wraps one song in a one-element list; a null song gives an empty list with the type and
     * fixed id still set.
     */
    public static MusicOfflineInfo genMusicOfflineInfo(MusicContent musicContent) {
        MusicOfflineInfo info = new MusicOfflineInfo();

        if (musicContent != null) {
            List<MusicContent> musicList = new ArrayList<MusicContent>();
            musicList.add(musicContent);
            info.setMusicList(musicList);
        }

        info.setOfflineType(OfflineType.Music);
        info.setId(MusicOfflineInfo.OFFLINE_ID_MUSIC);

        return info;
    }

    public List<MusicContent> getMusicList() {
        return musicList;
    }

    /**
     * Appends rather than replaces: calling it twice with the same three-song list leaves six
     * entries.
     */
    public void setMusicList(List<MusicContent> musicList) {
        if (musicList != null) {
            this.musicList.addAll(musicList);
        }
    }

    public List<DownloadTask> getFinishTask() {
        return finishTask;
    }

    /**
     * Appends the whole list under the lock without the duplicate check that addFinishTask does.
     */
    public void setFinishTask(List<DownloadTask> finishTask) {
        synchronized (this.finishTask) {
            if (finishTask != null) {
                this.finishTask.addAll(finishTask);
            }
        }

    }

    /**
     * 排序，按完成时间降序
     */
    public void sortFinishTask() {
        synchronized (this.finishTask) {
            // Sorts newest first by completion time: times 100, 300, 200 become 300, 200, 100;
            // equal times keep their current order because Collections.sort is stable, and a null
            // entry compares equal to anything.
            Collections.sort(this.finishTask, new Comparator<DownloadTask>() {
                @Override
                public int compare(DownloadTask first, DownloadTask second) {
                    if (first == null || second == null) {
                        return 0;
                    }

                    if (first.getCompleteTime() > second.getCompleteTime()) {
                        return -1;
                    }
                    else if (first.getCompleteTime() < second.getCompleteTime()) {
                        return 1;
                    }
                    else {
                        return 0;
                    }
                }
            });
        }
    }

    public void addFinishTask(DownloadTask downloadTask) {
        synchronized (this.finishTask) {
            // Null tasks and tasks already present, as judged by DownloadTask.equals, are skipped.
            if (downloadTask != null && !this.finishTask.contains(downloadTask)) {
                this.finishTask.add(downloadTask);
            }
        }
    }

    public OfflineType getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(OfflineType offlineType) {
        this.offlineType = offlineType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    /**
     * Counts entries in the finished-task list, not songs in musicList.
     */
    public int getFinishedNum() {
        return finishTask.size();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public enum OfflineType {

        /**
         * These codes are what packJson writes and what database rows carry as offlineTypeInt.
         */
        Album(1), Playlist(2), Music(3);

        private int value;

        OfflineType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of getValue; any other number, such as 0 or 4, gives null.
         */
        public static OfflineType getOfflineType(int num) {
            switch (num) {
                case 1:
                    return OfflineType.Album;
                case 2:
                    return OfflineType.Playlist;
                case 3:
                    return OfflineType.Music;
                default:
                    return null;
            }
        }
    }

    // CHECKSTYLE:OFF

    public JsonObject packJson() throws JsonException {
        // The type key is left out when offlineType is null, so parsing that JSON later leaves the
        // field unchanged.
        JsonObject json = new JsonObject();

        if (offlineType != null) {
            json.put("offlineType", offlineType.getValue());
        }

        json.put("id", id);
        json.put("name", name);
        json.put("singerName", singerName);

        if (pictureInfo != null) {
            // The cover is nested as its own JSON object built by PictureInfo.packJson.
            json.put("pictureInfo", pictureInfo.packJson());
        }

        json.put("ext1", ext1);
        json.put("ext2", ext2);
        json.put("ext3", ext3);

        return json;
    }

    /**
     * Only keys present in the data overwrite fields; missing keys keep the current values, and
     * the lists and createTime are never touched.
     */
    public void parseJson(JsonObject data) throws JsonException {
        if (data == null) {
            return;
        }

        if (data.has("offlineType")) {
            int type = data.getInt("offlineType");
            // An unknown code stores null rather than failing.
            this.offlineType = OfflineType.getOfflineType(type);
        }

        if (data.has("id")) {
            this.id = data.getString("id");
        }

        if (data.has("name")) {
            this.name = data.getString("name");
        }

        if (data.has("singerName")) {
            this.singerName = data.getString("singerName");
        }

        if (data.has("pictureInfo")) {
            JsonObject pictureJson = data.getJsonObject("pictureInfo");
            // A fresh PictureInfo replaces any existing cover before parsing into it.
            this.pictureInfo = new PictureInfo();
            this.pictureInfo.parseJson(pictureJson);
        }

        if (data.has("ext1")) {
            this.ext1 = data.getString("ext1");
        }

        if (data.has("ext2")) {
            this.ext2 = data.getString("ext2");
        }

        if (data.has("ext3")) {
            this.ext3 = data.getString("ext3");
        }

        return;
    }

    // CHECKSTYLE:ON

    /**
     * 根据数据库存储的缓存记录，生成缓存对象。
     * <p>
     * 注意缓存对象中不包含下载的歌曲信息和缓存的歌曲信息。
     */
    public static MusicOfflineInfo genOfflineInfoByDbItem(OfflineDbItem dbItem) {
        // 缓存类型
        OfflineType offlineType = OfflineType.getOfflineType(dbItem.getOfflineTypeInt());

        // Rows with an unknown type code yield null, so callers must handle a null result.
        if (offlineType == null) {
            return null;
        }
        MusicOfflineInfo musicOffline;

        switch (offlineType) {
            case Album:
                // No songs are passed, and the cover is rebuilt from the stored string by
                // JsonUtil.
                musicOffline = MusicOfflineInfo.genAlbumOfflineInfo(null, dbItem.getName(), dbItem.getCatelogid(),
                    dbItem.getSingerName(), JsonUtil.strToPictureInfo(dbItem.getPictureInfo()));
                break;
            case Playlist:
                musicOffline = MusicOfflineInfo.genPlaylistOfflineInfo(null, dbItem.getName(), dbItem.getCatelogid(),
                    JsonUtil.strToPictureInfo(dbItem.getPictureInfo()));
                break;
            case Music:
                // The stored catalog id overwrites the fixed single-song id the factory set; name
                // and singer stay null for this type.
                musicOffline = MusicOfflineInfo.genMusicOfflineInfo(null);
                musicOffline.setId(dbItem.getCatelogid());
                break;
            default:
                musicOffline = null;
                break;
        }

        if (musicOffline == null) {
            return null;
        }

        // The ext strings are copied for every type that got this far.
        musicOffline.setExt1(dbItem.getExt1());
        musicOffline.setExt2(dbItem.getExt2());
        musicOffline.setExt3(dbItem.getExt3());

        return musicOffline;
    }
}
