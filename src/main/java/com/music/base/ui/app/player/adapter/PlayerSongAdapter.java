/*
 * Shows the player's song queue as list rows. Each row gets the song name, the title from AppTool
 * and a tag marking the track set through setCurrentInfo. A badge is shown for free-online or
 * club-exclusive songs, and a divider is chosen by row position. Rows are recycled through a
 * ViewHolder kept in the view's tag. setItems and setCurrentInfo only change state, so getView
 * shows new data on its next call.
 */
package com.music.base.ui.app.player.adapter;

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
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.List;

public class PlayerSongAdapter extends BaseAdapter {
    public Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list. setItems refills it in place, and getItems hands out a copy, so
     * a caller's list is never shared with it.
     */
    private List<MusicPlayInfo> musicList = new ArrayList<>();
    /**
     * Matched to rows by music code alone, so the same song queued twice gets the playing tag on
     * every copy.
     */
    private MusicPlayInfo playingInfo;

    public PlayerSongAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View container, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated. The hidden icons and the
        // invisible more layout set here stay that way when the row is recycled, because later
        // calls reuse the holder from the tag.
        if (container == null) {
            viewHolder = new ViewHolder();
            container = inflater.inflate(R.layout.adapter_music_list_item, null);

            viewHolder.playingTag = (ImageView) container.findViewById(R.id.item_playing_tag);

            viewHolder.nameView = (TextView) container.findViewById(R.id.item_music_name);
            container.findViewById(R.id.item_music_state_icon).setVisibility(View.GONE);
            container.findViewById(R.id.item_music_download_icon).setVisibility(View.GONE);

            viewHolder.singerView = (TextView) container.findViewById(R.id.item_music_singer);
            container.findViewById(R.id.item_music_more_layout).setVisibility(View.INVISIBLE);

            viewHolder.stateIcon = (ImageView) container.findViewById(R.id.item_music_state_icon);

            viewHolder.dividerLine = container.findViewById(R.id.music_list_divider_line);
            viewHolder.dividerLine2 = container.findViewById(R.id.music_list_divider_line2);

            container.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) container.getTag();
        }

        bindView(viewHolder, position);
        return container;
    }

    private void bindView(ViewHolder viewHolder, int position) {
        MusicPlayInfo musicPlayInfo = musicList.get(position);
        // A null entry, or one without content, only logs a warning and leaves the holder's views
        // as they were.
        if (musicPlayInfo == null || musicPlayInfo.getMusicContent() == null) {
            Logger2.logWarn("PlayerSongListAdapter", "initView, musicContent is null");
            return;
        }

        MusicContent musicContent = musicPlayInfo.getMusicContent();
        viewHolder.nameView.setText(musicContent.getMusicName());
        String title = AppTool.getTitleWithArtist(musicContent);
        viewHolder.singerView.setText(StringUtils.isEmpty(title) ? "" : title);

        viewHolder.playingTag.setVisibility(isPlaying(musicPlayInfo) ? View.VISIBLE : View.GONE);

        // Free-online is checked first, so a song with both flags shows the free badge. When a
        // badge shows, the name gets AppTool's large padded width; otherwise it gets the small
        // one.
        if (musicContent.isCurFreeOnline()) {
            viewHolder.stateIcon.setImageResource(R.drawable.free_music_logo);
            viewHolder.stateIcon.setVisibility(View.VISIBLE);
            viewHolder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        } else if (!musicContent.isCurFreeOnline() && musicContent.isClubExclusiveFlag()) {
            viewHolder.stateIcon.setImageResource(R.drawable.exclusive_music_logo);
            viewHolder.stateIcon.setVisibility(View.VISIBLE);
            viewHolder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        } else {
            viewHolder.stateIcon.setVisibility(View.GONE);
            viewHolder.nameView.setMaxWidth(AppTool.getPaddedWidthSmall(false, false));
        }

        // Example: with 5 rows, position 4 gives 4 >= 4, so the last row hides dividerLine and
        // shows dividerLine2 instead.
        boolean isLastItem = isLastItem(position);
        viewHolder.dividerLine.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        viewHolder.dividerLine2.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
    }

    private boolean isPlaying(MusicPlayInfo componentMusicPlayInfo) {
        // False when nothing is playing or its code is empty; otherwise the row is marked when its
        // music code equals the playing one.
        return playingInfo != null && !StringUtils.isEmpty(playingInfo.getMusicCode())
                && (playingInfo.getMusicCode().equals(componentMusicPlayInfo.getMusicCode()));
    }

    private boolean isLastItem(int position) {
        return position >= getCount() - 1;
    }

    /**
     * A null list just empties the adapter. Neither this nor setCurrentInfo calls
     * notifyDataSetChanged, so the caller must call it for the list to redraw.
     */
    public void setItems(List<MusicPlayInfo> musicList) {
        this.musicList.clear();
        if (musicList != null) {
            this.musicList.addAll(musicList);
        }
    }

    /**
     * A new list holding the same MusicPlayInfo objects, so changing the list does not affect the
     * adapter.
     */
    public List<MusicPlayInfo> getItems() {
        List<MusicPlayInfo> musicPlayInfoList = new ArrayList<>();
        musicPlayInfoList.addAll(this.musicList);
        return musicPlayInfoList;
    }

    public void setCurrentInfo(MusicPlayInfo playingInfo) {
        this.playingInfo = playingInfo;
    }

    private static class ViewHolder {
        ImageView playingTag;
        TextView nameView;
        TextView singerView;
        ImageView stateIcon;
        View dividerLine;
        View dividerLine2;
    }
}
