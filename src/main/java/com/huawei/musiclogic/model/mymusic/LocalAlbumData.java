/*
 * Holds one album's local songs along with the id, name and singer used to group them. The album
 * is keyed by generatePk and created through defaultAlbumForLocalMusic. The musics list is
 * returned live, so the grouping code appends songs to it directly and getMusicCount reflects
 * them.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.List;

/**
 * The local songs of one album, as grouped by LocalMusicQueryResult.extractAlbumAndSinger.
 */
public class LocalAlbumData {
    private String albumId;

    private String albumName;

    private String singerName;

    private List<LocalMusicData> musics = new ArrayList<LocalMusicData>();

    /**
     * Grouping key: id and name together, so albums without an id still group by name.
     */
    public static String generatePk(String albumId, String albumName) {
        // Null parts become the text "null"; for example, (null, "Hits") gives "null|Hits".
        return albumId + "|" + albumName;
    }

    /**
     * A new, empty album named after the first song found in it; that song's artist is the album
     * singer.
     */
    public static LocalAlbumData defaultAlbumForLocalMusic(String albumId, String albumName, LocalMusicData local) {
        LocalAlbumData album = new LocalAlbumData();
        album.albumId = albumId;
        album.albumName = albumName;
        // With a null song the album keeps its id and name but has no singer.
        album.singerName = local == null ? null : local.getArtistName();
        return album;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getSingerName() {
        return singerName;
    }

    public List<LocalMusicData> getMusics() {
        return musics;
    }

    public int getMusicCount() {
        return musics.size();
    }
}
