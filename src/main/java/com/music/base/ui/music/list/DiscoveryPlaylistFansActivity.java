/*
 * Queries discovery playlists of the common-user category with sort type all, setting both fields
 * before every request the base class sends.
 */
package com.music.base.ui.music.list;

import com.huawei.musiclogic.service.music.MusicEnums;

public class DiscoveryPlaylistFansActivity extends DiscoveryPlaylistBaseActivity {

    @Override
    protected void initQueryParams() {
        playlistCategory = MusicEnums.PlaylistCategory.commonUserPlayList;
        sortType = MusicEnums.SortType.all;
    }

    @Override
    protected String getTag() {
        return "DiscoveryPlaylistFansActivity";
    }

}
