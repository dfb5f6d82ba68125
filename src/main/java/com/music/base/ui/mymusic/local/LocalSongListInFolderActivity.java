/*
 * Shows the songs of one folder, chosen by position in the cached query result's folder list. The
 * position is read from the intent before the base initViews runs, and showData resolves it and
 * gives the folder to the adapter. The title is the folder name alone, with no song count.
 * initSongList is overridden only to construct LocalSongListAdapter with a second argument of
 * false.
 */
package com.music.base.ui.mymusic.local;

import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.tools.localmusic.LocalMusicManager;
import com.music.base.ui.mymusic.local.adapter.LocalSongListAdapter;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;

import java.util.List;

/**
 * 文件夹界面
 */
public class LocalSongListInFolderActivity extends LocalSongListActivity {
    private LocalFolderData folder;

    private int folderIndex = 0;

    @Override
    protected void initViews(View view) {
        // Defaults to 0, the first folder, when the extra is absent.
        this.folderIndex = this.getIntent().getIntExtra("singer_index_key", 0);
        super.initViews(view);
    }

    @Override
    protected String getTitleText() {
        return this.buildTitle();
    }

    @Override
    public void initSongList() {
        this.songListView = (PinnedHeaderListView) this.findViewById(R.id.song_list);
        this.songCountView = (TextView) this.findViewById(R.id.list_songs);
        this.songCountView.setVisibility(View.GONE);

        View headView = this.getLayoutInflater().inflate(R.layout.view_localmusic_list_head_layout, this.songListView, false);
        this.songListView.setPinnedHeaderView(headView);
        // This constructor flag is the only difference from the base initSongList; the rest
        // repeats the base setup because that method assigns the adapter itself.
        this.songAdapter = new LocalSongListAdapter(this, false);
        this.songListView.setAdapter(this.songAdapter);
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    protected String getFolderName() {
        if (null != this.folder && !StringUtils.isEmpty(this.folder.getFolderName())) {
            return this.folder.getFolderName();
        }
        // A null folder or an empty name falls back to the unknown-name text.
        return this.getString(R.string.gui_mymusic_pagefield_local_unknown_tips);
    }

    @Override
    protected void showData() {
        LocalMusicQueryResult queryResult = LocalMusicManager.getInstance().getQueryResult();
        if (queryResult == null) {
            return;
        }

        List<LocalFolderData> localFolderList = queryResult.getLocalFolders();
        if (localFolderList == null) {
            return;
        }

        // An out-of-range index leaves folder null and the adapter without folder data, so the
        // title shows the unknown-name text.
        if (this.folderIndex >= 0 && this.folderIndex < localFolderList.size()) {
            this.folder = localFolderList.get(this.folderIndex);
            this.refreshTitle();
            this.songAdapter.setFolderData(this.folder);
        }
    }

    private String buildTitle() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getFolderName());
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
