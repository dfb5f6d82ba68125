/*
 * Describes one track of the local library, tagged as local, offline or download. It can be filled
 * field by field, copied from a LocalMusicInfo through fillByOtherLocalMusic, or built from a
 * download task through createLocalData. The grouping code in LocalMusicQueryResult reads the id,
 * title, album, artist and song path it ends up with.
 */
package com.huawei.musiclogic.model.mymusic;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;

import java.util.List;

public class LocalMusicData {
    private static final String TAG = "LocalMusicData";

    /**
     * Origin of the track; extractFolders skips entries tagged offline.
     */
    public enum LocalType {
        local, offline, download
    }

    private LocalType localType;

    /**
     * Full content object taken from a download task by createLocalData; fillByOtherLocalMusic
     * does not touch it.
     */
    private MusicContent musicContent;

    private String localMusicId;

    private String albumId;

    private String albumName;

    private String artistId;

    private String artistName;

    private String title;

    /**
     * File path of the track; folder grouping takes the folder from the part before its last
     * slash.
     */
    private String songPath;

    /**
     * Source that fillByOtherLocalMusic copies from; it has to be set before that call has any
     * effect.
     */
    private LocalMusicInfo localMusicInfo;

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MusicContent getMusicContent() {
        return musicContent;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    public LocalType getLocalType() {
        return localType;
    }

    public void setLocalType(LocalType localType) {
        this.localType = localType;
    }

    public String getLocalMusicId() {
        return localMusicId;
    }

    public void setLocalMusicId(String localMusicId) {
        this.localMusicId = localMusicId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public LocalMusicInfo getLocalMusicInfo() {
        return localMusicInfo;
    }

    public void setLocalMusicInfo(LocalMusicInfo localMusicInfo) {
        this.localMusicInfo = localMusicInfo;
    }

    /**
     * Overwrites id, album id and name, artist id and name, title and path with the values from
     * localMusicInfo, nulls included. localType and musicContent are left as they are. Does
     * nothing when localMusicInfo is null.
     */
    public void fillByOtherLocalMusic() {
        if (localMusicInfo == null) {
            return;
        }
        localMusicId = localMusicInfo.getId();
        albumId = localMusicInfo.getAlbumId();
        albumName = localMusicInfo.getAlbumName();
        artistId = localMusicInfo.getArtistId();
        artistName = localMusicInfo.getArtistName();
        title = localMusicInfo.getMusicName();
        songPath = localMusicInfo.getMusicPath();
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getTitle() {
        return title;
    }

    public String getSongPath() {
        return songPath;
    }

    /**
     * Returns null when the task or its music is missing. Only the first album and the first
     * artist in the music's lists are kept; any later entries are ignored.
     */
    public static LocalMusicData createLocalData(DownloadTask task, LocalType type) {
        Logger2.logDebug(TAG, "createLocalData begin");
        if (task == null) {
            return null;
        }

        MusicContent music = task.getMusic();
        if (music == null) {
            return null;
        }
        LocalMusicData localMusicData = new LocalMusicData();
        localMusicData.setLocalType(type);
        localMusicData.setMusicContent(task.getMusic());
        localMusicData.setLocalMusicId(music.getMusicCode());
        localMusicData.setTitle(music.getMusicName());
        // The song path comes from the task, not from the music content.
        localMusicData.setSongPath(task.getLocalPath());

        List<NamePair> albums = music.getAlbumInfos();
        if (albums != null && !albums.isEmpty()) {
            localMusicData.setAlbumName(albums.get(0).getName());
            localMusicData.setAlbumId(albums.get(0).getCode());
        }

        List<NamePair> artists = music.getArtistNamePair();
        if (artists != null && !artists.isEmpty()) {
            localMusicData.setArtistName(artists.get(0).getName());
            localMusicData.setArtistId(artists.get(0).getCode());
        }

        // When the content has a non-empty UGC user and its user info carries a nickname, the
        // nickname replaces the artist name. artistId keeps the first artist's code, so the id and
        // name can then refer to different sources.
        if (!StringUtils.isEmpty(music.getUgcUser()) && music.getUserInfo() != null
                && !StringUtils.isEmpty(music.getUserInfo().getNickName())) {
            localMusicData.setArtistName(music.getUserInfo().getNickName());
        }
        Logger2.logDebug(TAG, "createLocalData end");
        return localMusicData;
    }
}
