/*
 * Adapter for song rows in song-list mode. For each row it fills the title and artist-album text,
 * sets enabled states from the song's local type and the subscription state, marks the song that
 * matches the current play info, and wires the more button and the row click. A row click goes to
 * a parent LocalMusicAdapter, to the hosting LocalSongListActivity, or to both. setPlayInfo only
 * stores the value, so rows already on screen keep their old playing mark until they are bound
 * again.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.view.View;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.LocalSongListActivity;
import com.music.base.ui.mymusic.local.selection.LocalSelectionState;

import java.util.ArrayList;
import java.util.List;

public class LocalSongListAdapter extends BaseLocalMusicAdapter {
    /**
     * isPlaying compares this with each row's local music id; while it is null no row is marked.
     */
    private MusicPlayInfo playInfo;
    private LocalMusicAdapter parentAdapter;
    /**
     * When true, every row hides its more-button section.
     */
    private boolean hideMore;
    private GaEvent moreOptions;

    public LocalSongListAdapter(Context context) {
        this.context = context;
        this.displayMode = LocalMusicActivity.Tabs.Tab.songlist;
        this.items = new ArrayList<>();
        this.groupKeys = new ArrayList<>();
        this.hideMore = false;
    }
    /**
     * Same as the one-argument constructor, but also sets hideMore.
     */
    public LocalSongListAdapter(Context context, boolean hideMore) {
        this(context);
        this.hideMore = hideMore;
    }

    /**
     * Stores a parent adapter whose playAt receives the clicked row position.
     */
    public LocalSongListAdapter(Context context, LocalMusicAdapter adapter) {
        this(context);
        this.parentAdapter = adapter;
    }

    public void setPlayInfo(MusicPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * True only when play info exists, its music code is not empty, and that code equals the
     * song's local music id.
     */
    private boolean isPlaying(LocalMusicData musicData) {
        return this.playInfo != null && !StringUtils.isEmpty(this.playInfo.getMusicCode()) &&
                (this.playInfo.getMusicCode().equals(musicData.getLocalMusicId()));
    }
    @Override
    protected void bindMusicItem(final LocalMusicData musicData, ViewHolder holder, View view, final int position) {
        holder.songSingerView.setText(AppTool.combineTitleAndArtist(musicData.getArtistName(), musicData.getAlbumName()));
        holder.songNameView.setText(StringUtils.isEmpty(musicData.getTitle()) ?
                context.getString(R.string.gui_common_pagefield_unknown_music) : musicData.getTitle());

        // Local songs show the type icon and disable the more button. Downloaded songs hide the
        // icon and enable everything. Offline songs are enabled only while the subscription
        // service reports paused and are greyed out otherwise. Other types change none of these
        // states, so a recycled row keeps the states from the song it showed before.
        switch (musicData.getLocalType()) {
            case local:
                holder.songTypeView.setVisibility(View.VISIBLE);
                holder.songMoreButton.setEnabled(false);
                holder.songMoreLayout.setEnabled(false);
                holder.songNameView.setEnabled(true);
                holder.songSingerView.setEnabled(true);
            break;
            case offline:
                SubscriptionService ss = (SubscriptionService) LogicCenter.getInstance().
                        getLogic(LogicCenter.LogicType.SubscripionLogic);
                if(ss.isPaused()) {
                    holder.songTypeView.setVisibility(View.GONE);
                    holder.songMoreButton.setEnabled(true);
                    holder.songMoreLayout.setEnabled(true);
                    holder.songNameView.setEnabled(true);
                    holder.songSingerView.setEnabled(true);
                } else {
                    holder.songTypeView.setVisibility(View.GONE);
                    holder.songMoreButton.setEnabled(false);
                    holder.songMoreLayout.setEnabled(false);
                    holder.songNameView.setEnabled(false);
                    holder.songSingerView.setEnabled(false);
                }
            break;
            case download:
                holder.songTypeView.setVisibility(View.GONE);
                holder.songMoreButton.setEnabled(true);
                holder.songMoreLayout.setEnabled(true);
                holder.songNameView.setEnabled(true);
                holder.songSingerView.setEnabled(true);
            break;
            default:
                break;
        }
        holder.songMoreLayout.setVisibility(this.hideMore ? View.GONE : View.VISIBLE);

        holder.checkedView.setVisibility(isPlaying(musicData) ? View.VISIBLE : View.GONE);
        // The listener captures this row's song, so it is set again on each bind along with the
        // data.
        holder.songMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClickMore(musicData.getMusicContent(), musicData.getLocalType());
            }
        });

        // bindItem runs after getView sets its own listeners, so this one replaces the base
        // song-section listener. When both a parent adapter and the activity are present, both are
        // told to play the same position.
        holder.songLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parentAdapter != null) {
                    parentAdapter.playAt(position);
                }
                if(context instanceof LocalSongListActivity) {
                    ((LocalSongListActivity)(context)).playFrom(position);
                }
            }
        });
    }

    /**
     * Shows the more-options menu for this song's content and local type through the shared
     * MusicMoreManager.
     */
    private void doClickMore(MusicContent localMusicData, LocalMusicData.LocalType localType) {
        Logger2.logDebug("LocalSongListAdapter", "doClickMoreLayout: " + localMusicData.getMusicName());
        MusicMoreManager.getInstance().showLocalMusicMore(context, localMusicData, localType, moreOptions);
    }

    /**
     * Collects the song of every row, in row order, into a new list and skips rows that are null
     * or hold no song. Returns an empty list when there are no rows.
     */
    public List<LocalMusicData> getMusicList() {
        List<LocalMusicData> songList = new ArrayList<>();
        if (getCount() == 0) {
            return songList;
        }
        for (int j = 0; j < getCount(); j++) {
            LocalSelectionState lmusic = (LocalSelectionState) getItem(j);
            if (lmusic != null) {
                LocalMusicData cmusic = lmusic.getMusic();
                if (cmusic != null) {
                    songList.add(cmusic);
                }
            }
        }
        return songList;
    }

    /**
     * Left empty because this adapter stays in song-list mode, where bindItem calls only
     * bindMusicItem.
     */
    @Override
    protected void bindAlbumItem(LocalAlbumData albumData, ViewHolder holder, View view) {

    }

    @Override
    protected void bindSingerItem(LocalSingerData singerData, ViewHolder holder, View view) {

    }

    @Override
    protected void bindFolderItem(LocalFolderData folderData, ViewHolder holder, View view) {

    }

    // Song clicks are handled by the listener set in bindMusicItem.
    @Override
    protected void onPlayMusic(final int position) {
    }
}
