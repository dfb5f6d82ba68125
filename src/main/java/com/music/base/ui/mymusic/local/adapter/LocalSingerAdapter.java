/*
 * Adapter for the artist tab: it lists singers grouped by key in artist-list mode. Each row shows
 * the singer's name, or an unknown label when the name is empty, and the singer's song count with
 * a singular or plural unit.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.music.base.ui.mymusic.local.LocalMusicActivity;

import java.util.ArrayList;

public class LocalSingerAdapter extends BaseLocalMusicAdapter {

    public LocalSingerAdapter(Context context) {
        this.context = context;
        this.displayMode = LocalMusicActivity.Tabs.Tab.artistlist;
        this.items = new ArrayList<>();
        this.groupKeys = new ArrayList<>();
    }

    /**
     * Left empty because in artist-list mode bindItem calls only bindSingerItem.
     */
    @Override
    protected void bindMusicItem(LocalMusicData musicData, ViewHolder holder, View view, int position) {

    }

    @Override
    protected void bindAlbumItem(LocalAlbumData albumData, ViewHolder holder, View view) {

    }

    @Override
    protected void bindSingerItem(LocalSingerData singerData, ViewHolder holder, View view) {
        if(!StringUtils.isEmpty(singerData.getSingerName())) {
            holder.artistNameView.setText(singerData.getSingerName());
        } else {
            holder.artistNameView.setText(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
        // The unit string is singular only for exactly one song; zero songs, and two or more, use
        // the plural.
        int musicSize = singerData.getMusics().size();
        holder.artistSongDescView.setText(1 == musicSize ? R.string.gui_mymusic_pagefield_local_song_unit :
                R.string.gui_mymusic_pagefield_local_songs_unit);
        holder.artistSongCountView.setText(String.valueOf(musicSize));
        // Hides the group letter even on a row where bindItem showed it because selectAll was set.
        holder.firstCharView.setVisibility(View.GONE);
    }

    @Override
    protected void bindFolderItem(LocalFolderData folderData, ViewHolder holder, View view) {

    }
}
