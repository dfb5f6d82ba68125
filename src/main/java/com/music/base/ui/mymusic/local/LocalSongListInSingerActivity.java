/*
 * Shows the songs of one singer, picked by position from the cached query result's singer list.
 * singerIndex comes from the singer_index_key intent extra before the base initViews runs.
 * showData resolves it, refreshes the title and passes the singer to the adapter, and the title is
 * the singer name with the song count in parentheses.
 */
package com.music.base.ui.mymusic.local;

import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.tools.localmusic.LocalMusicManager;
import com.music.base.util.DebugStatements;

import java.util.List;

/**
 * 某個歌手的歌曲列表
 */
public class LocalSongListInSingerActivity extends LocalSongListActivity {
    private LocalSingerData singer;

    private int singerIndex = 0;

    @Override
    protected void initViews(View view) {
        this.singerIndex = this.getIntent().getIntExtra("singer_index_key", 0);
        super.initViews(view);
    }

    @Override
    protected int getRightIconRes() {
        DebugStatements.logStatement1();
        return 0;
    }

    @Override
    protected String getTitleText() {
        return this.buildTitle();
    }

    protected String getSingerName() {
        if (null != this.singer && !StringUtils.isEmpty(this.singer.getSingerName())) {
            return this.singer.getSingerName();
        } else {
            // Used both for a missing singer and for a singer whose name is empty.
            return this.getString(R.string.gui_mymusic_pagefield_local_unknown_tips);
        }
    }

    @Override
    protected void showData() {
        Logger2.logDebug("LocalSongListInSingerActivity", "showData()");
        LocalMusicQueryResult queryResult = LocalMusicManager.getInstance().getQueryResult();
        if (queryResult == null) {
            return;
        }

        List<LocalSingerData> localSingerList = queryResult.getLocalSingers();
        if (localSingerList == null) {
            return;
        }

        // The index is bounds-checked; a bad one leaves singer null, giving a title of the
        // unknown-name text followed by (0).
        if (this.singerIndex >= 0 && this.singerIndex < localSingerList.size()) {
            this.singer = localSingerList.get(this.singerIndex);
            this.refreshTitle();
            this.songAdapter.setSingerData(this.singer);
        }
    }

    private String buildTitle() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getSingerName()).append('(');
        // For a singer with 15 songs the title reads name(15).
        buffer.append(this.singer == null ? 0 : this.singer.getMusicCount()).append(')');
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
}
