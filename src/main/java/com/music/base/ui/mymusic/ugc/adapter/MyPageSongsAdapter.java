/*
 * Lists a user's songs in a ListView and starts playback of the whole list from the tapped row.
 * setData copies the given songs into the adapter's own list; setData does not call
 * notifyDataSetChanged, so refreshing the list is left to the caller. getView inflates a row only
 * when no recycled view is given, caches its child views in a holder stored as the view's tag, and
 * then has bindView fill the cover, name, listen and praise counts, playing marker, dividers and
 * click listener on every call. The playing marker compares the player's current list against
 * playListCode and playInfo, so setPlayListCode and setPlayInfo should be set before rows are
 * drawn.
 */
package com.music.base.ui.mymusic.ugc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.util.DebugStatements;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *      Description:
 *          MyProfile page BaseAdapter.
 * </pre>
 */
public class MyPageSongsAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private static final String TAG = "MyPageSongsAdapter";

    private Context context;

    /**
     * Adapter-owned copy of the rows: setData clears and refills it rather than keeping the
     * caller's list, so later changes to that list show only after another setData.
     */
    private List<MusicContent> musicList = new ArrayList<>();

    /**
     * Player logic looked up once from LogicCenter when the adapter is built; it both starts
     * playback and reports the name of the list now playing.
     */
    private PlayerService player = (PlayerService) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Name given to play lists built here and compared with the player's list name in isPlaying;
     * while it is null no row can show as playing.
     */
    private String playListCode;

    /**
     * Latest playback state, read only for its music code when deciding which row gets the playing
     * marker.
     */
    private MusicPlayInfo playInfo;

    private GaEvent listener;

    public MyPageSongsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        DebugStatements.logStatement();
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and change when setData reorders
        // the songs.
        return position;
    }

    /**
     * set data
     *
     * @param list list
     */
    public void setData(List<MusicContent> list) {
        DebugStatements.logStatement();
        Logger2.logDebug(TAG, "setData, size: " + (list == null ? 0 : list.size()));
        // A null list leaves the adapter empty, so getCount returns 0.
        musicList.clear();
        if (list != null) {
            musicList.addAll(list);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugStatements.logStatement();
        PageSongsViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new PageSongsViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.adapter_my_page_songs_list_layout,
                null);
            holder.coverImage = v.findViewById(R.id.item_music_img);
            holder.playingTag = v.findViewById(R.id.item_playing_tag);
            holder.nameText = v.findViewById(R.id.item_music_name);
            holder.singerText = v.findViewById(R.id.item_music_singer);
            holder.desText = v.findViewById(R.id.item_music_des);
            holder.des1Text = v.findViewById(R.id.item_music_des1);
            holder.singerText = v.findViewById(R.id.item_music_singer);
            holder.dividerLine = v.findViewById(R.id.music_list_divider_line);
            holder.dividerLine2 = v.findViewById(R.id.music_list_divider_line2);

            // Hidden once at inflation; bindView hides the same view again on every bind through
            // the holder.
            v.findViewById(R.id.item_music_des).setVisibility(View.GONE);
            holder.rootView = v;
            v.setTag(holder);
        } else {
            holder = (PageSongsViewHolder) convertView.getTag();
            v = convertView;
        }
        // Runs for new and recycled rows alike, so visibility, text and the click listener are all
        // reset for the current position.
        bindView(holder, position);
        return v;
    }

    private void bindView(PageSongsViewHolder holder, int position) {
        MusicContent musicContent = musicList.get(position);
        // A null entry returns before any view is touched, so the row keeps whatever it showed
        // from its last binding.
        if (musicContent == null) {
            Logger2.logWarn(TAG, "initView, musicContent is null");
            return;
        }
        holder.desText.setVisibility(View.GONE);
        holder.singerText.setVisibility(View.GONE);
        // load cover
        String url = AppTool.getMiddleWapIconUrl(musicContent.getPictureInfo());
        GlideUtils.loadImageSquare(context, url, holder.coverImage, R.drawable.ic_default_songs);

        // load name
        holder.nameText.setText(musicContent.getMusicName());
        // set listen time, vote time
        holder.des1Text.setText(String.format(context.getString(R.string.gui_mymusic_pagefield_mypage_consumer_songs),
                musicContent.getListenTimes(), musicContent.getPraiseTimes()));

        holder.playingTag.setVisibility(isPlaying(musicContent) ? View.VISIBLE : View.GONE);

        // show or hide divider line
        boolean lastItem = isLastItem(position);
        holder.dividerLine.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        holder.dividerLine2.setVisibility(lastItem ? View.VISIBLE : View.GONE);

        DebugStatements.logStatement();
        // The listener is replaced on each bind, so a recycled row plays the position it now
        // shows, not the one it was created for.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
                playMusic(position);
            }
        });
    }

    private void playMusic(int position) {
    	if (null == musicList || musicList.isEmpty()) {
    		return;
    	}
        // The play list is built from every loaded song, with the tapped position passed
        // alongside.
        MusicPlayList musicPlayList = MusicPlayList.createFromContents(playListCode,
                musicList, position);
        DebugStatements.logStatement();
        player.play(musicPlayList);
    }

    public void setPlayInfo(MusicPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * True only when the player's list name is non-empty and equals playListCode, and playInfo has
     * a non-empty music code equal to the row's; the same song playing from another list is not
     * marked.
     */
    public boolean isPlaying(MusicContent musicContent) {
        DebugStatements.logStatement();
        String playlistName = player.getPlayListName();
        if (!StringUtils.isEmpty(playlistName) && playlistName.equals(playListCode)) {
            if (playInfo != null && !StringUtils.isEmpty(playInfo.getMusicCode())) {
                DebugStatements.logStatement();
                return playInfo.getMusicCode().equals(musicContent.getMusicCode());
            }
        }
        return false;
    }

    public void setPlayListCode(String playListCode) {
        DebugStatements.logStatement();
        this.playListCode = playListCode;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is inflated, not on every
     * scroll.
     */
    private static class PageSongsViewHolder {

    	private View rootView;
        private ImageView coverImage;
        private ImageView playingTag;
        private TextView nameText;
        private TextView singerText;
        private TextView desText;
        private TextView des1Text;
        private View dividerLine;
        private View dividerLine2;
    }

    private boolean isLastItem(int position) {
        // Also true for any position past the end; with 3 songs, positions 2 and up count as last,
        // and with an empty list position 0 does too.
        return position >= getCount() - 1;
    }

    /**
     * set listener
     *
     * @param listener listener
     */
    public void setListener(GaEvent listener) {
        this.listener = listener;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Position 0 gets state 0 and every later position gets state 1; the meaning of these
        // values is defined by PinnedHeaderListView.
        if (position >= 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
    }
}
