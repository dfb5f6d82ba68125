/*
 * Queries discovery playlists of the all-playlist category with sort type all, setting both fields
 * before every request the base class sends.
 */
package com.music.base.ui.music.list;

import com.huawei.musiclogic.service.music.MusicEnums;

/**
 * 全部分类
 */
public class DiscoveryPlaylistAllActivity extends DiscoveryPlaylistBaseActivity {
    @Override
    protected void initQueryParams() {
        playlistCategory = MusicEnums.PlaylistCategory.allPlaylist;
        sortType = MusicEnums.SortType.all;
    }

    @Override
    protected String getTag() {
        return "DiscoveryPlaylistAllActivity";
    }
}
