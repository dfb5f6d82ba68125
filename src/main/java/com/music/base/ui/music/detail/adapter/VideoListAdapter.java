/*
 * Shows a list of MusicContent entries as rows, each with a cover, title, artist line, duration,
 * dividers and a "more" area. setData replaces the adapter's own list, and refreshing the view is
 * left to the caller. getView inflates a row or reuses a recycled one through a ViewHolder kept in
 * the view's tag, sets a row click that plays the item, then calls bindView to fill the fields.
 * Tapping the row starts PlayerMVActivity with the content serialized to a string. Tapping the
 * more area opens a menu through MusicMoreManager with the GaEvent given to setCallback, which
 * stays null until setCallback is called.
 */
package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.DebugStatements;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private static final String TAG = "VideoListAdapter";
    /**
     * The adapter owns this list. setData copies the caller's elements into it, so later adds or
     * removes on the caller's list do not reach the adapter.
     */
    private List<MusicContent> items = new ArrayList<>();
    private Context context;
    /**
     * Passed to the more menu on every tap, so a value set later applies to taps that happen after
     * it.
     */
    private GaEvent callback;

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        DebugStatements.logStatement2();
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids change meaning after each setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DebugStatements.logStatement1();
        final ViewHolder holder;
        if (convertView == null) {
            // The view is inflated with a null parent, so the row layout's root layout_ attributes
            // are not applied by the inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_video_list_item, null);
            DebugStatements.logStatement1();
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.mv_list_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.mv_list_item_title_text);
            holder.subTitle = (TextView) convertView.findViewById(R.id.mv_list_item_sub_title_text);
            holder.duration = (TextView) convertView.findViewById(R.id.mv_list_item_vidoe_duration_text);
            holder.moreArea = (RelativeLayout) convertView.findViewById(R.id.mv_list_item_more_area);
            holder.dividerLine = convertView.findViewById(R.id.video_list_divider_line);
            holder.dividerLine2 = convertView.findViewById(R.id.video_list_divider_line2);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //播放MV
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the view is bound. The listener is replaced on
                // every getView, so a recycled row plays the item it now shows and not the one it
                // showed before.
                playMv(position);
            }
        });

        //绑定视图
        bindView(holder, position);
        return convertView;
    }

    /**
     * Reads the item at position and writes every holder field. Because views are recycled, each
     * branch must set its visibility both ways, or a value from an earlier row would remain.
     */
    private void bindView(ViewHolder holder, int position) {
        final MusicContent content = items.get(position);

        holder.title.setText(content.getMusicName());

        String artistAlbum = AppTool.getTitleWithArtist(content);
        // An empty artist line hides the subtitle, so the title is not followed by a blank line.
        holder.subTitle.setVisibility(StringUtils.isEmpty(artistAlbum) ? View.GONE : View.VISIBLE);
        holder.subTitle.setText(artistAlbum);

        // An empty duration shows "00:00". Any other value goes through ClockUtil.formatDuration,
        // and the result is then placed into the duration string resource.
        String duration = StringUtils.isEmpty(content.getDuration()) ?
                "00:00" :
                ClockUtil.formatDuration(content.getDuration());
        holder.duration.setText(context.getString(R.string.gui_home_mv_pagefield_duration_info, duration));

        String cover = AppTool.getMiddleWapIconUrl(content.getPictureInfo());
        // With no icon URL, the default drawable is loaded directly. Otherwise the same drawable
        // is passed along with the URL, for use while the image loads or if it fails.
        if (StringUtils.isEmpty(cover)) {
            Logger2.logWarn(TAG, "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.mv_bg_default, holder.cover);
        } else {
            GlideUtils.loadImageSquare(context, cover, holder.cover, R.drawable.mv_bg_default);
        }

        //条目分割线
        boolean isLast = isLastItem(position);
        // The last row swaps dividerLine for dividerLine2. For example, with 5 items only position
        // 4 shows dividerLine2.
        holder.dividerLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
        holder.dividerLine2.setVisibility(isLast ? View.VISIBLE : View.GONE);

        //更多
        holder.moreArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // content is captured final, so the menu opens for the item bound here even if the
                // list is replaced before the tap.
                openMoreMenu(content);
            }
        });
    }

    private boolean isLastItem(int position) {
        // The check uses >= rather than ==, so any position at or past the final index counts as
        // last.
        return position >= (getCount() - 1);
    }

    public void setData(List<MusicContent> list) {
        // A null list is logged as size 0 and leaves the adapter empty.
        int size = list == null ? 0 : list.size();
        Logger2.logDebug(TAG, "setData, size: " + size);

        items.clear();

        if (list != null) {
            items.addAll(list);
        }
    }

    protected void playMv(int position) {
        // The content is sent as a JSON string under "key_musiccontent", so PlayerMVActivity must
        // read the same key.
        MusicContent content = items.get(position);
        Intent intent = new Intent(context, PlayerMVActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(content));
        context.startActivity(intent);
    }

    //更多
    public void openMoreMenu(MusicContent content) {
        // content must be non-null, since getMusicName is called on it before the menu is shown.
        Logger2.logDebug(TAG, "doClickMoreLayout: " + content.getMusicName());
        MusicMoreManager.getInstance()
                .showAdMusicMore(context, content, callback);
    }

    public void setCallback(GaEvent callback) {
        this.callback = callback;
    }

    /**
     * Holds the row's child views, found once per inflated row and reused on every later bind.
     */
    private static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView subTitle;
        TextView duration;
        RelativeLayout moreArea;
        View dividerLine;
        View dividerLine2;
    }


}
