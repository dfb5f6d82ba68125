/*
 * Shows the songs of one album, picked by position from the cached LocalMusicManager query result.
 * The position arrives as the album_index_key intent extra, read before the base initViews runs.
 * showData then looks the album up, refreshes the title and hands the album to the song adapter,
 * and the title is the album name with its song count.
 */
package com.music.base.ui.mymusic.local;

import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.tools.localmusic.LocalMusicManager;

import java.util.List;

public class LocalSongListInAlbumActivity extends LocalSongListActivity {
    private LocalAlbumData album;
    private int albumIndex = 0;

    @Override
    protected void initViews(View view) {
        this.albumIndex = this.getIntent().getIntExtra("album_index_key", 0);
        super.initViews(view);
    }

    @Override
    protected String getTitleText() {
        return this.buildTitle();
    }

    private String getAlbumName() {
        if (this.album != null && !StringUtils.isEmpty(this.album.getAlbumName())) {
            return this.album.getAlbumName();
        } else {
            return this.getString(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
    }

    @Override
    protected void showData() {
        LocalMusicQueryResult queryResult = LocalMusicManager.getInstance().getQueryResult();
        if (queryResult == null) {
            return;
        }

        List<LocalAlbumData> localAlbumList = queryResult.getLocalAlbums();
        if (localAlbumList == null) {
            return;
        }

        // An index outside the album list, or a missing result or list, leaves album null, so the
        // title becomes the unknown-name text followed by (0).
        if (this.albumIndex >= 0 && this.albumIndex < localAlbumList.size()) {
            this.album = localAlbumList.get(this.albumIndex);

            this.refreshTitle();
            this.songAdapter.setAlbumData(album);
        }
    }

    private String buildTitle() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getAlbumName()).append('(');
        // For example, an album named X with 8 songs gives the title X(8).
        buffer.append(this.album == null ? 0 : this.album.getMusicCount()).append(')');
        return buffer.toString();
    }

    @Override
    protected boolean needsTitleBar() {
        return true;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return true;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }
}
