/*
 * Holds one singer's local songs along with the id and name used to group them. The singer is
 * keyed by generatePk and created through defaultLocalSinger. The musics list is returned live for
 * the grouping code to fill.
 */
package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.List;

/**
 * The local songs of one singer, as grouped by LocalMusicQueryResult.extractAlbumAndSinger.
 */
public class LocalSingerData {
    private String singerId;

    private String singerName;

    private List<LocalMusicData> musics = new ArrayList<LocalMusicData>();

    /**
     * Grouping key: id and name together, so singers without an id still group by name.
     */
    public static String generatePk(String singerId, String singerName) {
        // For example, ("7", "A") gives "7|A". Two singers with the same name but different ids
        // form separate groups.
        return singerId + "|" + singerName;
    }

    /**
     * Starts with an empty song list, which the caller fills through getMusics.
     */
    public static LocalSingerData defaultLocalSinger(String singerId, String singerName) {
        LocalSingerData singer = new LocalSingerData();
        singer.singerId = singerId;
        singer.singerName = singerName;
        return singer;
    }

    public String getSingerId() {
        return singerId;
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
