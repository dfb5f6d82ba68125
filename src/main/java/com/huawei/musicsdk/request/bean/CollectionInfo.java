package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 收藏信息类
 */
public class CollectionInfo extends JsonBean {

    /** 收藏标识 */
    private String keyID;

    /** 收藏内容类型 */
    private int contentType;

    /** 收藏内容ID */
    private String contentID;

    /** 记录创建时间 */
    private String recordTime;

    /** 被收藏的专辑信息 */
    private AlbumInfo albumInfo;

    /** 被收藏的歌手信息 */
    private ArtistInfo artistInfo;

    /** 被收藏的歌曲信息 */
    private MusicContent musicContent;

    /** 被收藏的列表信息 */
    private ListResultInfo musicList;

    /**
     * 用户参与UGC信息
     */
    private UGCUserInfo ugcUserInfo;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson() {
        // Always returns null: the bean is parse-only.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        if (json == null) {
            return;
        }

        if (json.has("keyID")) {
            this.keyID = json.getString("keyID");
        }

        if (json.has("contentType")) {
            // contentType is an int here, unlike the String contentType in BucketContentInfo; if
            // the key is absent it stays 0.
            this.contentType = json.getInt("contentType");
        }

        if (json.has("contentID")) {
            this.contentID = json.getString("contentID");
        }

        if (json.has("recordTime")) {
            this.recordTime = json.getString("recordTime");
        }

        // 专辑信息
        if (json.has("albumInfo")) {

            // Only some of the nested album, artist, music or list objects are expected to be
            // present. Each one that is absent stays null, so callers must null-check.
            this.albumInfo = new AlbumInfo();
            JsonObject albumJson = json.getJsonObject("albumInfo");
            this.albumInfo.parseJson(albumJson);
        }

        // 歌手信息
        if (json.has("artistInfo")) {
            this.artistInfo = new ArtistInfo();

            JsonObject artistJson = json.getJsonObject("artistInfo");

            this.artistInfo.parseJson(artistJson);
        }

        // 音乐内容
        if (json.has("musicContent")) {
            this.musicContent = new MusicContent();
            JsonObject musicContentJson = json.getJsonObject("musicContent");
            this.musicContent.parseJson(musicContentJson);
        }

        // 列表信息
        if (json.has("musicList")) {
            // The "musicList" key holds a ListResultInfo object, not an array.
            this.musicList = new ListResultInfo();
            JsonObject musicListJson = json.getJsonObject("musicList");
            this.musicList.parseJson(musicListJson);
        }

        // 用户参与UGC信息
        if (json.has("ugcUserInfo")) {
            this.ugcUserInfo = new UGCUserInfo();
            JsonObject ugcUserInfoJson = json.getJsonObject("ugcUserInfo");
            this.ugcUserInfo.parseJson(ugcUserInfoJson);
        }

    }

    /**
     * @return Returns the keyID.
     */
    public String getKeyID() {
        return keyID;
    }

    /**
     * @param keyID
     *            The keyID to set.
     */
    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    /**
     * @return Returns the contentType.
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * @param contentType
     *            The contentType to set.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * @return Returns the contentID.
     */
    public String getContentID() {
        return contentID;
    }

    /**
     * @param contentID
     *            The contentID to set.
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * @return Returns the recordTime.
     */
    public String getRecordTime() {
        return recordTime;
    }

    /**
     * @param recordTime
     *            The recordTime to set.
     */
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * @return Returns the albumInfo.
     */
    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    /**
     * @param albumInfo
     *            The albumInfo to set.
     */
    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    /**
     * @return Returns the artistInfo.
     */
    public ArtistInfo getArtistInfo() {
        return artistInfo;
    }

    /**
     * @param artistInfo
     *            The artistInfo to set.
     */
    public void setArtistInfo(ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
    }

    /**
     * @return Returns the musicContent.
     */
    public MusicContent getMusicContent() {
        return musicContent;
    }

    /**
     * @param musicContent
     *            The musicContent to set.
     */
    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    /**
     * @return Returns the musicList.
     */
    public ListResultInfo getMusicList() {
        return musicList;
    }

    /**
     * @param musicList
     *            The musicList to set.
     */
    public void setMusicList(ListResultInfo musicList) {
        this.musicList = musicList;
    }

    /**
     * @return 获取 ugcUserInfo
     */
    public UGCUserInfo getUgcUserInfo() {
        return ugcUserInfo;
    }

    /**
     * 设置 ugcUserInfo
     * 
     * @param ugcUserInfo
     *            ugcUserInfo
     */
    public void setUgcUserInfo(UGCUserInfo ugcUserInfo) {
        this.ugcUserInfo = ugcUserInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "CollectionInfo [keyID=" + keyID + ", contentType=" + contentType + ", contentID=" + contentID
                + ", recordTime=" + recordTime + ", albumInfo=" + albumInfo + ", artistInfo=" + artistInfo
                + ", musicContent=" + musicContent + ", musicList=" + musicList + ", ugcUserInfo=" + ugcUserInfo + "]";
    }

}
