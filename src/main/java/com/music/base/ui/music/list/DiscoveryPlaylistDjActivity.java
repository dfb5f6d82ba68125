/*
 * Queries discovery playlists of the DJ playlist category with sort type all, setting both fields
 * before every request the base class sends.
 */
package com.music.base.ui.music.list;

import com.huawei.musiclogic.service.music.MusicEnums;

/**
 * Dj达人
 */
public class DiscoveryPlaylistDjActivity extends DiscoveryPlaylistBaseActivity {
    @Override
    protected void initQueryParams() {
        playlistCategory = MusicEnums.PlaylistCategory.djPlayList;
        sortType = MusicEnums.SortType.all;
    }

    @Override
    protected String getTag() {
        return "DiscoveryPlaylistDjActivity";
    }
}
