/*
 * Holds one search as public mutable fields: the kind of search, its keyword, the item picked
 * (album, music, playlist, artist or detail entry) and whether it is pending. A new state starts
 * as a catalog search with nothing pending.
 */
package com.music.base.ui.music.search.model;

import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.music.detail.item.DetailItemData;

public class SearchState {
    public SearchType type = SearchType.catalog;

    public AlbumInfo albumInfo;
    public MusicContent musicContent;
    public SimplePlayList playList;
    public ArtistInfo artistInfo;
    public DetailItemData detail;

    public String keyword;

    public boolean pending = false;

    public enum SearchType {
        catalog,
        singer,
        album,
        music,
        video,
        playlist,
    }
}
