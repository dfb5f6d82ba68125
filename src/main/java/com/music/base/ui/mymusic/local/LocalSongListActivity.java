/*
 * Base screen for a single local song list: it shows songs in a PinnedHeaderListView, plays them
 * from a given index or from the top, and keeps the playing track marked. initViews wires the
 * play-all button and calls initSongList, which subclasses may override to build a different
 * adapter. initData calls showData, an empty hook here that subclasses fill in to hand album,
 * folder or singer data to the adapter. onResume and onPlayInfoChanged both push the current track
 * into the adapter and refresh it.
 */
package com.music.base.ui.mymusic.local;

import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.adapter.LocalSongListAdapter;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;

import java.util.List;

/**
 * 本地歌曲列表界面
 */
public class LocalSongListActivity extends MusicBaseActivity {
    private static final String TAG = "LocalSongListActivity";

    protected LocalSongListAdapter songAdapter;

    public PinnedHeaderListView songListView;

    public TextView songCountView;

    private PlayerService playerService = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    @Override
    protected void setActivityBackground() {
        super.setActivityBackground();
    }

    @Override
    protected void onPlayInfoChanged() {
        // The adapter is created in initViews through initSongList, so this assumes views are
        // already set up.
        this.songAdapter.setPlayInfo(this.playerService.getCurrentMusic());
        this.songAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        Logger2.logDebug(TAG, "initViewAndEventListeners");
        View playAll = this.findViewById(R.id.play_all);
        playAll.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_common_pagefield_play_all), this.getPageName()) {
            @Override
            public void onClick(View v) {
                LocalSongListActivity.this.playAll();
            }
        });
        // initSongList builds the list view, its pinned header and the adapter.
        // Subclasses override it to change the adapter.
        this.initSongList();
    }

    public void initSongList() {
        this.songListView = (PinnedHeaderListView) this.findViewById(R.id.song_list);
        this.songCountView = (TextView) this.findViewById(R.id.list_songs);
        this.songCountView.setVisibility(View.GONE);

        // The header is inflated against the list only for its layout params and is not attached,
        // because the list takes it as its pinned header.
        View headView = this.getLayoutInflater().inflate(R.layout.view_localmusic_list_head_layout, this.songListView, false);
        this.songListView.setPinnedHeaderView(headView);
        this.songAdapter = new LocalSongListAdapter(this);
        this.songListView.setAdapter(this.songAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logDebug(TAG, "activity on onResume:" + this);
        // Refreshes the playing marker in case the track changed while the screen was hidden.
        this.songAdapter.setPlayInfo(this.playerService.getCurrentMusic());
        this.songAdapter.notifyDataSetChanged();
    }

    private void playAll() {
        this.playFrom(0);
    }

    /**
     * Builds a playlist from the adapter's whole song list, so index counts from its first song;
     * for example, playAll passes 0. Nothing happens before the adapter exists or when the list is
     * empty.
     */
    public void playFrom(int index) {
        if (this.songAdapter == null) {
            return;
        }

        List<LocalMusicData> songData = this.songAdapter.getMusicList();

        if (!songData.isEmpty()) {
            MusicPlayList playList = MusicPlayList.createFromLocalMusic(getResources().getString(R.string.gui_mymusic_pagefield_local_library), songData, index);
            this.playerService.play(playList);
        }
    }

    @Override
    protected void initData() {
        showData();
    }

    @Override
    protected boolean needsPlayerListener() {
        return true;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_localmusic_song_layout;
    }

    @Override
    protected boolean needsTitleBar() {
        // The plain list has no title bar or mini player; the album, folder and singer screens
        // turn both on.
        return false;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    /**
     * Hook for subclasses to load their data into songAdapter; it is called from initData.
     */
    protected void showData() {
    }
}
