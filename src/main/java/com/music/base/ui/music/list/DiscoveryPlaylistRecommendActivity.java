/*
 * Tab for recommended playlists that sets the inherited query parameters to the all-playlist
 * category sorted by the recommended type.
 */
package com.music.base.ui.music.list;

/**
 * 推荐歌单
 */
public class DiscoveryPlaylistRecommendActivity extends
        DiscoveryPlaylistBaseActivity
{
    @Override
    protected String getTag()
    {
        return "DiscoveryPlaylistRecommendActivity";
    }
    
    @Override
    protected void initQueryParams()
    {
        playlistCategory = playlistCategory.allPlaylist;
        sortType = sortType.recommended;
    }
    
}
