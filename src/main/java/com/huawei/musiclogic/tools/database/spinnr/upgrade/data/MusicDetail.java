package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.OneToAny;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.xml.Element;

import java.io.Serializable;
import java.util.List;

/**
 * Music.   <br>
 * <p>
 */
@SuppressWarnings("PMD.ExcessivePublicCount")
@Table(name = MusicDetail.MUSIC_TABLE_NAME)
public class MusicDetail extends Music implements Serializable {

    /**
     * Music Type.
     */
    public interface MusicType {

        /**
         * online music.
         */
        int ONLINE_TYPE = 2;
        /**
         * local music.
         */
        int LOCAL_TYPE = 1;
    }

    /**
     * log TAG.
     */
    public static final String TAG = "MusicDetail";

    /**
     * the download url.
     */
    public static final int URL_TYPE_DOWNLOAD = 1;
    /**
     * the full listening url.
     */
    public static final int URL_TYPE_FULL_LISTEN = 2;

    /**
     * the partial listening url.
     */
    public static final int URL_TYPE_PARTIAL_LISTEN = 3;

    /**
     * Music Quality.
     */
    public interface MusicQaulity {
        /**
         * Music TRACK quality
         */
        String TRACK = "Songs";
        /**
         * Music HQ quality
         */
        String HQ = "HQ";
        /**
         * Music RingTune quality
         */
        String RBT = "Caller Ringtunes";
    }

    /**
     * FavoriteStatus.
     */
    public interface FavoriteStatus {
        /**
         * favorited.
         */
        int FAVORITED = 1;
        /**
         * no favorite.
         */
        int NO_FAVORITE = 0;
    }

    /**
     * PurchaseStatus.
     */
    public interface PurchaseStatus {
        /**
         * purchased .
         */
        int PURCHASED = 1;
        /**
         * no purchase.
         */
        int NO_PURCHASE = 0;
    }

    /**
     * This is the table name the Table annotation binds the class to. Renaming it points
     * persistence at a different table.
     */
    public static final String MUSIC_TABLE_NAME = "playlist_music_info";
    /**
     * radio channel id.
     */
    private String radioChannelId;

    /**
     * radio channel name.
     */
    private String radioChannelName;

    /**
     * Radio channel fields have no Column annotation, so they are kept in memory only and are not
     * stored in the table.
     */
    public String getRadioChannelId() {

        return radioChannelId;
    }

    public void setRadioChannelId(String radioChannelId) {

        this.radioChannelId = radioChannelId;
    }

    public String getRadioChannelName() {

        return radioChannelName;
    }

    public void setRadioChannelName(String radioChannelName) {

        this.radioChannelName = radioChannelName;
    }

    /**
     * webpicurl.
     */
    @Column
    @Element(name = "webpicurl")
    private String webPicUrl;

    public String getWebPicUrl() {

        return webPicUrl;
    }

    public void setWebPicUrl(String webPicUrl) {

        this.webPicUrl = webPicUrl;
    }

    /**
     * the serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * the favorite tag.
     */
    private static final int FAVORITED = 1;

    /**
     * online music id.
     */
    @PrimaryKey
    private String id;

    /**
     * the music title.
     */
    @Column
    private String title;

    /**
     * the music artist.
     */
    @Column
    private String artist;

    /**
     * the local music path.
     */
    @Column
    private String path;

    /**
     * the local file path.
     */
    @Column
    private String localPath;

    /**
     * the local music lyric path.
     */
    @Column
    private String lycPath;

    /**
     * the tempory file path of music while caching.
     */
    private String localTempPath;

    /**
     * url of translation of lyric.
     */
    @Column
    private String lycUrl;

    /**
     * the music duration.
     */
    @Column
    private Integer mDuration;

    /**
     * the length of the player.
     */
    private long length;

    /**
     * the length of the player after decryption.
     */
    private long decryptedLength;

    /**
     * the album id of the music.
     */
    @Column
    private Integer albumId;

    /**
     * the album name of the music.
     */
    @Column
    private String albumName;

    /**
     * the track status.
     */
    @Column
    private Integer purchaseStatusValue;

    /**
     * the music authorization end time of the music.
     */
    @Column
    private String validtime;

    /**
     * high quality url.
     */

    @Column
    private String mHQUrl;

    /**
     * track url.
     */

    @Column
    private String mTrackUrl;

    /**
     * the rbt present id.
     */

    @Column
    private String ringPresentId;

    /**
     * the music present id.
     */

    @Column
    private String musicPresentId;

    /**
     * the selected quality.
     */
    @Column
    private String mSelectedQuality = MusicQaulity.TRACK;

    /**
     * the selected present id.
     */
    @Column
    private String mSelectedPresentId;

    /**
     * album picture url.
     */
    @Column
    private String picurl;

    /**
     * album thumbnail picture url.
     */
    @Column
    private String prepicurl;

    /**
     * music product info.
     */
    @OneToAny(targetField = "musicid")
    private List<MusicProduct> productinfo;

    /**
     * download info of the music.
     */
    private transient DownloadItem downloadInfo;

    /**
     * whether the music can play.
     */
    private boolean playable;

    /**
     * Persisted limit count; this class attaches no meaning to its values.
     */
    @Column
    private Integer limitTimes;

    /**
     * the length of the last play.
     */
    @Column
    private Long lastPlayLength;

    /**
     * the end position of last play.
     */
    private long lastPlayEndPos;
    /**
     * the music type,Remote or local.
     */
    @Column
    private Integer musicType = MusicType.LOCAL_TYPE;

    /**
     * cCode Info.
     */
    private String cCode;
    /**
     * whether seeking under DRM.
     */
    private boolean drmSeeking = false;

    /**
     * the favorite tag of this music.
     */
    @Column
    private Integer favoriteValue;

    /**
     * the bitmap remote url.
     */

    private String remoteUrl;

    /**
     * @return the seekPositon
     */
    public int getSeekPositon() {

        // seekPositon is declared further down and is not a Column, so the seek position is not
        // persisted.
        return seekPositon;
    }

    /**
     * @param seekPositon the seekPositon to set
     */
    public void setSeekPositon(int seekPositon) {

        this.seekPositon = seekPositon;
    }

    /**
     * @return the mIsRbt
     */
    public boolean ismIsRbt() {

        return mIsRbt;
    }

    /**
     * @param mIsRbt the mIsRbt to set
     */
    public void setmIsRbt(boolean mIsRbt) {

        this.mIsRbt = mIsRbt;
    }

    /**
     * Seeking the position.
     */
    private int seekPositon;

    /**
     * if is rbt.
     */
    private boolean mIsRbt = false;

    /**
     * Listening test tag of the RBT.
     */
    private boolean listeningTestRBT = false;

    /**
     * if this music is loacl music.
     */
    private boolean localMusic = false;

    /**
     * foreign key.
     */

    @Column
    private String foreignKey;

    /**
     * purchase status.
     */
    private boolean purchaseStatus = false;

    /**
     * transaction Id.
     */
    @Column
    private String transactionid;

    /**
     * song quality index of the quality list.
     */
    private int qualityIndex = 0;

    /**
     * the selected index of the purchase/download/present song quality.
     */
    private int selectedIndex = 0;

    /**
     * the download link expire time.
     */
    @Column
    private String downtime;

    /**
     * the download time of this song.
     */

    @Column
    private Integer remaindownloadtime;

    /**
     * can download.
     */
    @Column
    private Boolean canBeDownload;

    /**
     * exprired.
     */
    @Column
    private Boolean expired;
    /**
     * 语种
     */
    @Column
    private Integer language;

    /**
     * music catalog
     */
    @Column
    private String musickind;

    /**
     * playlist id
     */
    @Column
    private String playlistid;

    /**
     * Score and label are persisted columns. The streaming, url type, cache and ad fields that
     * follow are not annotated, so they are in memory only.
     */
    @Column
    private Float score;

    @Column
    private String label;
    // offline streaming
    private boolean offlineStreaming;
    // url type
    private int urltype;
    // cache key
    private String cacheKey;

    /**
     * Runtime cache and error state. None of these are Column fields, so a reloaded object starts
     * with all of them false or null.
     */
    private boolean hasCache;
    private boolean error;
    private boolean hasTempCache;
    private Integer songtype;
    // url of music ads
    private String adurl;


    public Integer getAlbumId() {

        return albumId;
    }

    public String getAlbumName() {

        return albumName;
    }

    public String getArtist() {

        return artist;
    }

    public Boolean getCanBeDownload() {

        return canBeDownload;
    }

    public String getcCode() {

        return cCode;
    }

    public long getDecryptedLength() {

        return decryptedLength;
    }

    /**
     * downloadInfo is transient, so it comes back null after Java deserialization.
     */
    public DownloadItem getDownloadInfo() {

        return downloadInfo;
    }

    public String getDowntime() {

        return downtime;
    }

    public Boolean getExpired() {

        return expired;
    }

    public Integer getFavoriteValue() {

        return favoriteValue;
    }

    public String getForeignKey() {

        return foreignKey;
    }

    public String getId() {

        return id;
    }

    public String getLabel() {

        return label;
    }

    public Integer getLanguage() {

        return language;
    }

    public long getLastPlayEndPos() {

        return lastPlayEndPos;
    }

    public Long getLastPlayLength() {

        return lastPlayLength;
    }

    public long getLength() {

        return length;
    }

    /**
     * These overrides return this class's own fields, not any value the superclass Music keeps.
     */
    @Override
    public String getLocalPath() {

        return localPath;
    }

    @Override
    public String getLocalTempPath() {

        return localTempPath;
    }

    @Override
    public String getLycPath() {

        return lycPath;
    }

    @Override
    public String getLycUrl() {

        return lycUrl;
    }

    /**
     *
     * getmDuration
     *
     * @return music duration Integer
     */
    public Integer getmDuration() {

        return mDuration;
    }

    public String getmHQUrl() {

        return mHQUrl;
    }

    public String getmSelectedPresentId() {

        return mSelectedPresentId;
    }

    /**
     * Defaults to MusicQaulity.TRACK ("Songs") until it is set, and can be set to null.
     */
    public String getmSelectedQuality() {

        return mSelectedQuality;
    }

    public String getmTrackUrl() {

        return mTrackUrl;
    }

    public String getMusickind() {

        return musickind;
    }

    public String getMusicPresentId() {

        return musicPresentId;
    }

    /**
     * Defaults to LOCAL_TYPE (1); online music uses 2.
     */
    public Integer getMusicType() {

        return musicType;
    }

    public String getPath() {

        return path;
    }

    public String getPicurl() {

        return picurl;
    }

    public String getPlaylistid() {

        return playlistid;
    }

    public String getPrepicurl() {

        return prepicurl;
    }

    /**
     * Loaded through OneToAny, matched on MusicProduct.musicid. It may be null when no products
     * are attached.
     */
    public List<MusicProduct> getProductinfo() {

        return productinfo;
    }

    public Integer getPurchaseStatusValue() {

        return purchaseStatusValue;
    }

    public int getQualityIndex() {

        return qualityIndex;
    }

    public Integer getRemaindownloadtime() {

        return remaindownloadtime;
    }

    public Integer getLimitTimes() {

        return limitTimes;
    }

    public void setLimitTimes(Integer limitTimes) {

        this.limitTimes = limitTimes;
    }

    @Override
    public String getRemoteUrl() {

        return remoteUrl;
    }

    public String getRingPresentId() {

        return ringPresentId;
    }

    public Float getScore() {

        return score;
    }

    public int getSelectedIndex() {

        return selectedIndex;
    }

    public String getTitle() {

        return title;
    }

    public String getTransactionid() {

        return transactionid;
    }

    public String getValidtime() {

        return validtime;
    }

    public boolean isDRMSeeking() {

        return drmSeeking;
    }

    /**
     * if has been favorited.
     *
     * @return Boolean
     */
    public boolean isFavorited() {

        // The null check comes first because unboxing a null favoriteValue in the comparison would
        // throw NullPointerException. Only the exact value 1 counts as favorited.
        return favoriteValue != null && favoriteValue == FAVORITED;
    }

    public boolean isListeningTestRBT() {

        return listeningTestRBT;
    }

    @Override
    public boolean isLocalMusic() {

        return localMusic;
    }

    public boolean isPlayable() {

        return playable;
    }

    public boolean isPurchased() {

        return purchaseStatus;
    }

    /**
     *
     * setAlbumId
     *
     * @param albumId AlbumId
     */
    public void setAlbumId(Integer albumId) {

        this.albumId = albumId;
    }

    /**
     *
     * setAlbumName
     *
     * @param albumName String
     */
    public void setAlbumName(String albumName) {

        this.albumName = albumName;
    }

    /**
     *
     * setArtist
     *
     * @param artist MusicArtist
     */
    public void setArtist(String artist) {

        this.artist = artist;
    }

    public void setCanBeDownload(Boolean canBeDownload) {

        this.canBeDownload = canBeDownload;
    }

    public void setcCode(String cCode) {

        this.cCode = cCode;
    }

    public void setDecryptedLength(long decryptedLength) {

        this.decryptedLength = decryptedLength;
    }

    /**
     * setDownloadInfo.
     * @param downloadInfo DownloadInfo
     */
    public void setDownloadInfo(DownloadItem downloadInfo) {

        this.downloadInfo = downloadInfo;
    }

    public void setDowntime(String downtime) {

        this.downtime = downtime;
    }

    public void setDRMSeeking(boolean drmSeeking) {

        this.drmSeeking = drmSeeking;
    }

    public void setExpired(Boolean expired) {

        this.expired = expired;
    }

    public void setFavoriteValue(Integer favoriteValue) {

        this.favoriteValue = favoriteValue;
    }

    public void setForeignKey(String foreignKey) {

        this.foreignKey = foreignKey;
    }

    public void setId(String id) {

        this.id = id;
    }

    @Override
    public void setIsLocal(boolean isLoadMusic) {

        // Logs the new flag together with the whole object through toString, so every call writes
        // the id, paths and product list to the info log.
        Logger2.logInfo("---MusicWidget---",
                "setIsLocal isLoadMusic " + isLoadMusic + this);
        this.localMusic = isLoadMusic;
    }

    /**
     * set Label.
     * @param label Label
     */
    public void setLabel(String label) {

        this.label = label;
    }

    public void setLanguage(Integer language) {

        this.language = language;
    }

    public void setLastPlayEndPos(long lastPlayEndPos) {

        this.lastPlayEndPos = lastPlayEndPos;
    }

    public void setLastPlayLength(Long lastPlayLength) {

        this.lastPlayLength = lastPlayLength;
    }

    public void setLength(long length) {

        this.length = length;
    }

    public void setListeningTestRBT(boolean listeningTestRBT) {

        this.listeningTestRBT = listeningTestRBT;
    }

    @Override
    public void setLocalPath(String localPath) {

        this.localPath = localPath;
    }

    @Override
    public void setLocalTempPath(String localTempPath) {

        this.localTempPath = localTempPath;
    }

    @Override
    public void setLycPath(String lycPath) {

        this.lycPath = lycPath;
    }

    @Override
    public void setLycUrl(String lycUrl) {

        this.lycUrl = lycUrl;
    }

    public void setmDuration(Integer mDuration) {

        this.mDuration = mDuration;
    }

    /**
     * set HQ url.
     * @param HQUrl HQUrl
     */
    public void setmHQUrl(String HQUrl) {

        this.mHQUrl = HQUrl;
    }

    /**
     * set SelectedPresentId.
     * @param mSelectedPresentId SelectedPresentId
     */
    public void setmSelectedPresentId(String mSelectedPresentId) {

        this.mSelectedPresentId = mSelectedPresentId;
    }

    public void setmSelectedQuality(String mSelectedQuality) {

        this.mSelectedQuality = mSelectedQuality;
    }

    /**
     * set track url.
     * @param trackUrl TrackUrl
     */
    public void setmTrackUrl(String trackUrl) {

        this.mTrackUrl = trackUrl;
    }

    /**
     * @param musickind the musickind to set
     */
    public void setMusickind(String musickind) {

        this.musickind = musickind;
    }

    /**
     *
     * setMusicPresentId
     *
     * @param musicPresentId MusicPresentId
     */
    public void setMusicPresentId(String musicPresentId) {

        this.musicPresentId = musicPresentId;
    }

    /**
     * setMusicType.
     * @param musicType MusicType
     */
    public void setMusicType(Integer musicType) {

        this.musicType = musicType;
    }

    /**
     *
     * setPath
     *
     * @param path String
     */
    public void setPath(String path) {

        this.path = path;
    }

    public void setPicurl(String picurl) {

        this.picurl = picurl;
    }

    public void setPlayable(boolean playable) {

        this.playable = playable;
    }

    /**
     * @param playlistid
     *            playlist id
     */
    public void setPlaylistid(String playlistid) {

        this.playlistid = playlistid;
    }

    public void setPrepicurl(String prepicurl) {

        this.prepicurl = prepicurl;
    }

    public void setProductinfo(List<MusicProduct> productinfo) {

        this.productinfo = productinfo;
    }

    /**
     * Keeps the boolean flag and the persisted purchaseStatusValue in step, and also resets the
     * download fields. Purchasing sets remaindownloadtime to -1 and canBeDownload to true;
     * clearing it sets remaindownloadtime to null and canBeDownload to false, so any download
     * count set before this call is overwritten.
     */
    public void setPurchaseStatus(boolean purchaseStatus) {

        this.purchaseStatus = purchaseStatus;
        if (purchaseStatus) {
            purchaseStatusValue = PurchaseStatus.PURCHASED;
            // -1 is stored here as the remaining download count of a purchased track; no other
            // value is used for that case in this class.
            remaindownloadtime = -1;
            canBeDownload = true;
        } else {
            purchaseStatusValue = PurchaseStatus.NO_PURCHASE;
            // Null rather than 0, so the column reads as unset for a track that was not purchased.
            remaindownloadtime = null;
            canBeDownload = false;
        }
    }

    /**
     * setPurchaseStatusValue.
     * @param value purchase Status Value
     */
    public void setPurchaseStatusValue(Integer value) {

        // Only null and NO_PURCHASE (0) count as not purchased. Any other value, such as 1 or 5,
        // sets the flag to true. Unlike setPurchaseStatus, this leaves remaindownloadtime and
        // canBeDownload untouched.
        if (value == null || value == PurchaseStatus.NO_PURCHASE) {
            purchaseStatus = false;
        } else {
            purchaseStatus = true;
        }

        // The raw value is stored as given, so a non-standard value like 5 is kept in the column
        // while isPurchased reports true.
        this.purchaseStatusValue = value;
    }

    public void setQualityIndex(int qualityIndex) {

        this.qualityIndex = qualityIndex;
    }

    public void setRemaindownloadtime(Integer remaindownloadtime) {

        this.remaindownloadtime = remaindownloadtime;
    }

    @Override
    public void setRemoteUrl(String url) {

        this.remoteUrl = url;
    }

    public void setRingPresentId(String ringPresentId) {

        this.ringPresentId = ringPresentId;
    }

    /**
     * @param score
     *            The score to set.
     */
    public void setScore(Float score) {

        this.score = score;
    }

    public void setSelectedIndex(int selectedIndex) {

        this.selectedIndex = selectedIndex;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setTransactionid(String transactionid) {

        this.transactionid = transactionid;
    }

    /**
     *
     * setValidtime
     *
     * @param validitytime MusicValiditytime
     */
    public void setValidtime(String validitytime) {

        this.validtime = validitytime;
    }

    /**
     *
     * To String
     *
     * @return String
     */
    @Override
    public String toString() {

        // downloadInfo is printed under the label playInfo. Only the listed fields appear here;
        // the url, cache and purchase flags are left out.
        return "Music [id=" + id + ", title=" + title + ", artist=" + artist + ", path=" + path
                + ", duration=" + mDuration + ", albumId=" + albumId + ", albumName=" + albumName
                + ", musicPresentId=" + musicPresentId + ", ringPresentId=" + ringPresentId
                + ", mSelectedPresentId=" + mSelectedPresentId + ", playInfo=" + downloadInfo
                + ", playable=" + playable + ", lastPlayLength=" + lastPlayLength
                + ", lastPlayEndPos=" + lastPlayEndPos + ", musicType=" + musicType + ", cCode="
                + cCode + ", lyricurl=" + lycUrl + ", picurl=" + picurl + ", prepicurl="
                + prepicurl + ", language=" + language
                + ", validtime=" + validtime + ", productinfo=" + productinfo + "]";
    }

    @Override
    public boolean equals(Object o) {

        if (null == o) {
            return false;
        }

        if (this == o) {
            return true;
        }

        if (!(o instanceof MusicDetail)) {
            return false;
        }

        // Two instances are equal when their ids match, whatever their other fields.
        // ObjectUtils.isEqual does the id comparison, so two objects with null ids go by that
        // helper's null rule.
        return ObjectUtils.isEqual(this.getId(), ((MusicDetail) o).getId());
    }

    @Override
    public int hashCode() {

        // hashCode is taken from id, matching equals, so objects that are equal by id hash the
        // same in hash-based collections.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * get if offline streaming.
     * @return boolean
     */
    public boolean isOfflineStreaming() {

        return offlineStreaming;
    }

    /**
     * set offline streaming.
     * @param isStreaming offline streaming
     */
    public void setOfflineStreaming(boolean isStreaming) {

        offlineStreaming = isStreaming;
    }

    public int getUrltype() {

        return urltype;
    }

    public void setUrltype(int urltype) {

        this.urltype = urltype;
    }

    public String getCacheKey() {

        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {

        this.cacheKey = cacheKey;
    }

    public boolean isHasCache() {

        return hasCache;
    }

    public void setHasCache(boolean hasCache) {

        this.hasCache = hasCache;
    }

    public boolean isError() {

        return error;
    }

    public void setError(boolean error) {

        this.error = error;
    }

    public boolean isHasTempCache() {

        return hasTempCache;
    }

    public void setHasTempCache(boolean hasTempCache) {

        this.hasTempCache = hasTempCache;
    }

    public boolean isFullMusicUrl() {

        // Only URL_TYPE_FULL_LISTEN (2) counts. A download url (1), a partial listening url (3),
        // or the default 0 all return false.
        return urltype == URL_TYPE_FULL_LISTEN;
    }

    public Integer getSongtype() {

        return songtype;
    }

    public void setSongtype(Integer songtype) {

        this.songtype = songtype;
    }

    public String getAdurl() {

        return adurl;
    }

    public void setAdurl(String adurl) {

        this.adurl = adurl;
    }

    public boolean isAdSong() {

        // Parses the literal "1", so an ad song is one whose songtype is 1. The null check guards
        // the unboxing of songtype.
        return songtype != null
                && songtype == StringUtils.parseIntOrNegOne("1", true);
    }
}
