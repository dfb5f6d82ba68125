/*
 * Value object for one scanned audio file. Its fields are filled only by localMusicDataByCursor
 * from a cursor row, and after that it is read only through getters.
 */
package com.huawei.musiclogic.model.mymusic;

import android.database.Cursor;

/**
 * One audio file found by the MediaStore scan of LocalMusicManager.
 */
public class LocalMusicInfo {
    private String id;

    private String musicName;

    private String artistName;

    private String artistId;

    private String albumName;

    private String albumId;

    private String musicPath;

    /**
     * Reads the current row of a cursor with LocalMusicManager's projection: TITLE, DURATION,
     * ARTIST, _ID, DISPLAY_NAME, DATA, ALBUM, ALBUM_ID, MIME_TYPE. The projection has no artist id,
     * so it stays null.
     */
    public static LocalMusicInfo localMusicDataByCursor(Cursor cursor) {
        LocalMusicInfo info = new LocalMusicInfo();
        // Columns are read by position, so the projection order must not change. Indexes 1, 4 and
        // 8 (duration, display name and MIME type) are skipped.
        info.musicName = cursor.getString(0);
        info.artistName = cursor.getString(2);
        // The _ID column is read as text, so the id is a string even though the column holds a
        // number.
        info.id = cursor.getString(3);
        info.musicPath = cursor.getString(5);
        info.albumName = cursor.getString(6);
        info.albumId = cursor.getString(7);
        return info;
    }

    public String getId() {
        return id;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getMusicPath() {
        return musicPath;
    }
}
