/*
 * Represents one playable track as the player sees it. It holds a MusicContent for metadata,
 * whether the track is local or online, and runtime state: seek position, decrypted length, URL
 * and quality choice, and cache, offline, download and error flags. It extends Music, so play
 * lists hand these objects straight to the audio player. It replaces the inherited local-path
 * accessors with its own isLocal and localPath fields. fromJson and toJson persist only identity
 * and source fields, so a restored instance starts with default seek position, flags and progress.
 */
package com.huawei.musiclogic.service.player.info;

import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.LocalType;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.MusicPlayType;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.PlayDataType;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.io.Serializable;

public class MusicPlayInfo extends Music implements Serializable {
    private static final String LOG_TAG = "MusicPlayInfo";

    /**
     * Source of the track; toJson writes a null value as local.
     */
    private PlayInfoTypes.PlayDataType playDataType;

    private MusicContent musicContent;

    /**
     * Where a local track lives; toJson writes null as local, and fromJson maps unknown codes back
     * to local.
     */
    private PlayInfoTypes.LocalType localType;

    /**
     * Starts as FullTrack; setMusicType can still store null, which getMusicType turns back into
     * FullTrack.
     */
    private MediaKind musicType = MediaKind.FullTrack;

    /**
     * Local file path reached through getLocalFilePath and setLocalFilePath, not through the
     * inherited getLocalPath, which returns null here.
     */
    private String localPath;

    private int seekPos;

    private long decryptedLen;

    private UrlType curUrlType;

    private QualityType curQualityType;

    private String foreignKey;
    
    /**
     * Created with the object and never replaced, since there is no setter; callers update
     * progress through the returned instance, so every holder of this play info sees the same
     * values.
     */
    private ProgressInfo progressInfo = new ProgressInfo();
    
    private boolean hasCache;
    
    private boolean isOffline;

    private boolean isDownload;

    private boolean isPlayError;

    private MusicPlayType musicPlayType;

    /**
     * Written through the inherited setIsLocal and read through isLocal, while the inherited
     * isLocalMusic stays false.
     */
    private boolean isLocal;

    /**
     * Written to JSON only when musicType is LiveContent; for other kinds it does not survive a
     * save and reload.
     */
    private String remoteUrl;

    private boolean isUserClickToPlay;

    private String startPlayTime;

    private String tradeId;

    private String playlistName;

    private String forceMarkeTingFlag;

    private String listCode;

    private String lycPath;

    private String lycUrl;

    public MusicPlayInfo() {
    }

    /**
     * Always false whatever isLocal holds; code that needs to know whether the track is local must
     * call isLocal instead.
     */
    @Override
    @Deprecated
    public boolean isLocalMusic() {
        return false;
    }

    @Override
    @Deprecated
    public String getLocalPath() {
        return null;
    }

    /**
     * Ignores its argument, so a path passed here is never stored; setLocalFilePath is the setter
     * that reaches localPath.
     */
    @Override
    @Deprecated
    public void setLocalPath(String localPath) {
    }

    @Override
    public boolean isAsyncGetLocalPath() {
        return false;
    }

    @Override
    public String getLycPath() {
        return lycPath;
    }

    @Override
    public String getLycUrl() {
        return lycUrl;
    }

    @Override
    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    public void setIsLocal(boolean local) {
        this.isLocal = local;
    }

    @Override
    public void setLycPath(String lycPath) {
        this.lycPath = lycPath;
    }

    @Override
    public void setLycUrl(String lycUrl) {
        this.lycUrl = lycUrl;
    }

    @Override
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalFilePath() {
        return localPath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localPath = localFilePath;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getMusicCode() {
        // Returns null rather than an empty string when there is no content, unlike getMusicName.
        return (null == musicContent ? null : musicContent.getMusicCode());
    }

    public PlayDataType getPlayDataType() {
        return playDataType;
    }

    public void setPlayDataType(PlayDataType playDataType) {
        this.playDataType = playDataType;
    }

    public PlayInfoTypes.LocalType getLocalType() {
        return localType;
    }

    public void setLocalType(PlayInfoTypes.LocalType localType) {
        this.localType = localType;
    }

    public MusicContent getMusicContent() {
        return musicContent;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    public MediaKind getMusicType() {
        // Never returns null: a null field yields FullTrack, and toJson relies on this to always
        // write a code.
        return null == musicType ? MediaKind.FullTrack : musicType;
    }

    public void setMusicType(MediaKind musicType) {
        this.musicType = musicType;
    }

    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
    }

    public long getDecryptedLen() {
        return decryptedLen;
    }

    public void setDecryptedLen(long decryptedLen) {
        this.decryptedLen = decryptedLen;
    }

    public UrlType getCurUrlType() {
        // Each read and write of the URL type, quality type, foreign key, cache flag and offline
        // flag passes the current value to Logger2.logDebug.
        Logger2.logDebug(LOG_TAG, "getCurUrlType: " + curUrlType);
        return curUrlType;
    }

    public void setCurUrlType(UrlType curUrlType) {
        Logger2.logDebug(LOG_TAG, "setCurUrlType: " + curUrlType);
        this.curUrlType = curUrlType;
    }

    public QualityType getCurQualityType() {
        Logger2.logDebug(LOG_TAG, "getCurQualityType: " + curQualityType);
        return curQualityType;
    }

    public void setCurQualityType(QualityType curQualityType) {
        Logger2.logDebug(LOG_TAG, "setCurQualityType: " + curQualityType);
        this.curQualityType = curQualityType;
    }

    public void setForeignKey(String foreignKey) {
        Logger2.logDebug(LOG_TAG, "setForeignKey: " + foreignKey);
        this.foreignKey = foreignKey;
    }

    public ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public boolean isCached() {
        // Reports the hasCache field; the log text reads isHasCache.
        Logger2.logDebug(LOG_TAG, "isHasCache: " + hasCache);
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        Logger2.logDebug(LOG_TAG, "setHasCache: " + hasCache);
        this.hasCache = hasCache;
    }

    public boolean isOffline() {
        Logger2.logDebug(LOG_TAG, "isOffline: " + isOffline);
        return isOffline;
    }

    public void setOffline(boolean isOffline) {
        Logger2.logDebug(LOG_TAG, "setOffline: " + isOffline);
        this.isOffline = isOffline;
    }

    public boolean isDownloaded() {
        return isDownload;
    }

    public void setDownloaded(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean isPlayError() {
        return isPlayError;
    }

    public void setPlayError(boolean isPlayError) {
        this.isPlayError = isPlayError;
    }

    public void setMusicPlayType(MusicPlayType musicPlayType) {
        this.musicPlayType = musicPlayType;
    }

    public boolean isUserClickToPlay() {
        return isUserClickToPlay;
    }

    public void setUserClickToPlay(boolean isUserClickToPlay) {
        this.isUserClickToPlay = isUserClickToPlay;
    }

    public String getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(String startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setForceMarkeTingFlag(String forceMarkeTingFlag) {
        this.forceMarkeTingFlag = forceMarkeTingFlag;
    }

    public String getMusicName() {
        // An empty string stands in for missing content, so callers can use the name without a
        // null check.
        String name = (null == musicContent ? "" : musicContent.getMusicName());
        Logger2.logDebug(LOG_TAG, "getMusicName: " + name);
        return name;
    }

    public String getMusicInfoString() {
        // The whole content, which may be null, is passed to AppTool to build the artist text.
        return AppTool.getArtistDisplayName(musicContent);
    }

    public String getListCode() {
        return listCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    // ////////////////////////////////////////////////////////////
    // JSON persistence
    // ////////////////////////////////////////////////////////////
    public void fromJson(JsonObject jsonObj) throws JsonException {
        // A null object leaves every field as it was.
        if (null == jsonObj) {
            return;
        }

        // Each field is overwritten only when its key is present, so absent keys keep the values
        // this instance already holds; on a new instance that means the field defaults, such as
        // FullTrack for musicType.
        if (jsonObj.has("playDataType")) {
            // Any stored code other than 1 comes back as online, so a value of 0 restores an
            // online track.
            playDataType = PlayDataType.fromValue(jsonObj.getInt("playDataType"));
        }
        if (jsonObj.has("localType")) {
            localType = LocalType.fromValue(jsonObj.getInt("localType"));
        }
        if (jsonObj.has("musicContent")) {
            JsonObject mcJson = jsonObj.getJsonObject("musicContent");
            // A new MusicContent replaces the old one instead of being merged into it.
            musicContent = new MusicContent();
            musicContent.parseJson(mcJson);
        }
        if (jsonObj.has("localPath")) {
            localPath = jsonObj.getString("localPath");
        }

        if (jsonObj.has("playlistName")) {
            playlistName = jsonObj.getString("playlistName");
        }

        if (jsonObj.has("lycPath")) {
            lycPath = jsonObj.getString("lycPath");
        }

        if (jsonObj.has("lycUrl")) {
            lycUrl = jsonObj.getString("lycUrl");
        }

        if (jsonObj.has("forceMarkeTingFlag")) {
            forceMarkeTingFlag = jsonObj.getString("forceMarkeTingFlag");
        }

        if (jsonObj.has("listCode")) {
            listCode = jsonObj.getString("listCode");
        }

        if (jsonObj.has("musicType")) {
            musicType = MediaKind.fromCode(jsonObj.getInt("musicType"));
        }
        if (jsonObj.has("remoteUrl")) {
            remoteUrl = jsonObj.getString("remoteUrl");
        }
    }

    public JsonObject toJson() throws JsonException {
        JsonObject jsonObj = new JsonObject();

        // Enum fields are written as their integer codes; a null playDataType or localType is
        // written as local, code 1 for both, so it reads back as local rather than null.
        jsonObj.put("playDataType", (null == playDataType ? PlayDataType.local : playDataType).getValue());
        jsonObj.put("localType", (null == localType ? LocalType.local : localType).getValue());
        if (null != musicContent) {
            jsonObj.put("musicContent", musicContent.packJson());
        }

        // The string fields are put without a null check, unlike musicContent above, which is left
        // out entirely when null.
        jsonObj.put("localPath", localPath);
        jsonObj.put("playlistName", playlistName);
        jsonObj.put("lycPath", lycPath);
        jsonObj.put("lycUrl", lycUrl);
        jsonObj.put("forceMarkeTingFlag", forceMarkeTingFlag);
        jsonObj.put("listCode", listCode);
        // Uses getMusicType(), so a null field is written as FullTrack.
        jsonObj.put("musicType", getMusicType().getCode());
        // The remote URL is only persisted for live content
        if (MediaKind.LiveContent == musicType) {
            jsonObj.put("remoteUrl", remoteUrl);
        }
        return jsonObj;
    }
    
    @Override
    public String toString() {
        // Includes runtime state that toJson leaves out, such as seek position, the flags and
        // progress, so it shows the full state of a live instance.
        StringBuffer builder = new StringBuffer();
        builder.append("MusicPlayInfo [playDataType=").append(playDataType).append(", localType=").append(localType)
            .append(", musicContent=").append(musicContent).append(", musicType=").append(musicType)
            .append(", remoteUrl=").append(remoteUrl).append(", localPath=").append(localPath).append(", isLocal=")
            .append(isLocal).append(", seekPos=").append(seekPos).append(", decryptedLen=").append(decryptedLen)
            .append(", curUrlType=").append(curUrlType).append(", curQualityType=").append(curQualityType)
            .append(", foreignKey=").append(foreignKey)
            .append(", hasCache=").append(hasCache)
            .append(", isOffline=").append(isOffline).append(", isDownload=").append(isDownload).append(", isPlayError=")
            .append(isPlayError).append(", musicPlayType=").append(musicPlayType).append(", isUserClickToPlay=")
            .append(isUserClickToPlay).append(progressInfo).append(", startPlayTime=").append(startPlayTime)
            .append(", tradeId=").append(tradeId).append(", lycPath=").append(lycPath).append(", lycUrl=")
            .append(lycUrl).append(", playlistName=").append(playlistName).append(", forceMarkeTingFlag=")
            .append(forceMarkeTingFlag).append(", listCode=").append(listCode).append("]");
        return builder.toString();
    }

    /**
     * Creates play info for a local file; the title is taken from the file name.
     * 
     * @param path
     *            local file path
     * @return
     */
    public static MusicPlayInfo createLocalPlayInfo(String path) {
        String title = "";
        // The title is the text between the last slash and the last dot, taken only when the dot
        // comes after the slash: "/sdcard/Music/song.mp3" gives "song", while "song.mp3" (no
        // slash) or "/a.b/file" (dot before the slash) give an empty title.
        if (!TextUtils.isEmpty(path) && path.contains("/") && path.contains(".") && path.lastIndexOf(".") > path.lastIndexOf("/")) {
            title = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        }
        
        MusicPlayInfo info = new MusicPlayInfo();
        MusicContent content = new MusicContent();
        // Every file built here gets the same fixed music code "-1", so getMusicCode cannot tell
        // such files apart.
        content.setMusicCode("-1");
        content.setMusicName(title);
        info.setMusicContent(content);
        // Only isLocal and localPath mark the file as local; the inherited local accessors are not
        // involved.
        info.setIsLocal(true);
        info.setLocalFilePath(path);

        info.setLocalType(LocalType.local);
        info.setPlayDataType(PlayDataType.local);
        // Marked as started by the user, since it is the one item to be played.
        info.setUserClickToPlay(true);
        return info;
    }

}
