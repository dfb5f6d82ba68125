/*
 * Tab for system playlists that sets the inherited query parameters to the system category with
 * sort type all.
 */
package com.music.base.ui.music.list;

/**
 * 系统歌单
 */
public class DiscoveryPlaylistMtnActivity extends DiscoveryPlaylistBaseActivity
{
    @Override
    protected String getTag()
    {
        return "DiscoveryPlaylistMtnActivity";
    }
    
    @Override
    protected void initQueryParams()
    {
        playlistCategory = playlistCategory.systemPlayList;
        sortType = sortType.all;
    }
}
