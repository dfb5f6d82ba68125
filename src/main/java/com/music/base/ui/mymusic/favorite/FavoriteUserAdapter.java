/*
 * Shows a list of favorite users that can be selected or opened. setData copies the items into the
 * adapter's own list, and getView inflates or recycles a row that bindView fills from that item's
 * UGCUserInfo. Each DetailItemData's enabled flag is its selection mark. In selection mode,
 * tapping a row or its checkbox toggles the flag; otherwise tapping a row opens MyPageActivity
 * with the user turned into a string. Each toggle sends two empty messages to the optional
 * Handler, one for whether all items are enabled and one for whether any is. Callers must call
 * notifyDataSetChanged themselves after setData, selectAll or setSelectionMode.
 */
package com.music.base.ui.mymusic.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.ui.music.detail.item.DetailItemData;

import java.util.ArrayList;
import java.util.List;

public class FavoriteUserAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * The adapter's own list, which setData refills. The DetailItemData objects are shared with
     * the caller, so the enabled flags are shared too.
     */
    private List<DetailItemData> items = new ArrayList<DetailItemData>();

    /**
     * Read when a row is bound to decide the checkbox, and read again on every click.
     */
    private boolean selectionMode = false;

    private Handler handler;

    public FavoriteUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null clears the list. Nothing is redrawn here.
     */
    public void setData(List<DetailItemData> data) {
        Logger2.logDebug("FavoriteActAdapter", "setData, data size is "
                + (data == null ? 0 : data.size()));
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Builds a new list of enabled items in adapter order. It is empty when none are enabled.
     */
    public List<DetailItemData> getSelectedItems() {
        List<DetailItemData> ret = new ArrayList<DetailItemData>();
        for (DetailItemData detailItemData : items) {
            if (detailItemData.isEnabled())
                ret.add(detailItemData);

        }
        return ret;
    }

    /**
     * Changes only the flags and sends no handler messages.
     */
    public void selectAll(boolean b) {
        for (DetailItemData item : items) {
            item.setEnabled(b);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        View view = null;
        // Uses the same row layout as the singer list and also caches the song-count view. The
        // holder is stored as the tag so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new UserViewHolder();
            view = inflater.inflate(R.layout.adapter_favorite_singer_list_item,
                    null);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.delete_select_img);
            holder.icon = (ImageView) view
                    .findViewById(R.id.item_list_singer_icon);
            holder.nameView = (TextView) view
                    .findViewById(R.id.item_list_singer_name);
            holder.songNumView = (TextView) view
                    .findViewById(R.id.item_list_singer_song_num);
            holder.itemView = view;
            holder.divider = view
                    .findViewById(R.id.singer_list_divider_line);
            holder.divider2 = view
                    .findViewById(R.id.singer_list_divider_line2);
            view.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
            view = convertView;
        }
        bindView(holder, position);
        return view;
    }

    private void bindView(final UserViewHolder holder, final int position) {
        final DetailItemData item = items.get(position);
        final UGCUserInfo userInfo = item.getUserInfo();
        // A row without user info or a relation returns before any view is bound.
        if (userInfo == null || userInfo.getRelation() == null) {
            Logger2.logWarn("FavoriteActAdapter", "initView, musicContent is null");
            return;
        }
        // The head figure URL is used as given. An empty URL falls back to the default UGC artist
        // drawable.
        String cover = userInfo.getHeadFigureURL();
        if (StringUtils.isEmpty(cover)) {
            GlideUtils.loadCircleResourceImage(context,
                    R.drawable.ic_default_ugc_artist, holder.icon);
        } else {
            GlideUtils.loadCircleImage(context, cover, holder.icon,
                    R.drawable.ic_default_ugc_artist);
        }
        holder.nameView.setText(userInfo.getNickName());
        // Fills the string resource with the number of uploaded songs, for example 5. The count
        // view is set visible on every bind.
        holder.songNumView
                .setText(String.format(
                        context.getString(R.string.gui_mymusic_pagefield_favorte_act_song_num),
                        userInfo.getUploadUgcMusicNum()));
        holder.songNumView.setVisibility(View.VISIBLE);
        if (isSelectionMode()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isEnabled());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Only the last position shows divider2. For example, with 4 items only position 3 gets
        // it.
        boolean isLastItem = isLastItem(position);
        holder.divider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        holder.divider2.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSelectionMode()) {
                    toggleItem(item, holder);
                } else {
                    Logger2.logDebug("FavoriteActAdapter", "onClick "
                            + userInfo.getNickName());
                    // 拉起个人主页
                    Intent intent = new Intent(context, MyPageActivity.class);
                    // The user captured at bind time is passed as the string from
                    // JsonUtil.ugcUserInfoToStr under key_ugc_userinfo.
                    intent.putExtra("key_ugc_userinfo",
                            JsonUtil.ugcUserInfoToStr(userInfo));
                    context.startActivity(intent);
                }
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSelectionMode()) {
                    toggleItem(item, holder);
                }
            }
        });
    }

    /**
     * Flips the flag and copies it to the checkbox. It then sends 2 if every item is enabled, else
     * 1, followed by 3 if any item is enabled, else 4. For example, when the last unselected item
     * is toggled on, the messages are 2 then 3.
     */
    private void toggleItem(final DetailItemData item,
                            final UserViewHolder holder) {
        item.setEnabled(!item.isEnabled());
        holder.checkBox.setChecked(item.isEnabled());
        if (handler != null) {
            handler.sendEmptyMessage(isAllSelected() ? 2 : 1);
            handler.sendEmptyMessage(hasSelected() ? 3 : 4);
        }
    }

    private boolean isLastItem(final int position) {
        return position >= (getCount() - 1);
    }

    /**
     * Returns true for an empty list.
     */
    private boolean isAllSelected() {
        for (DetailItemData item : items) {
            if (!item.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for an empty list and checks every item even after a match.
     */
    public boolean hasSelected() {
        boolean hasSelect = false;
        for (DetailItemData item : items) {
            if (item.isEnabled()) {
                hasSelect = true;
            }
        }
        return hasSelect;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Holds one row's child views, including the song-count text, and is stored as the row's tag.
     */
    private static class UserViewHolder {

        ImageView icon;

        TextView nameView;

        TextView songNumView;

        CheckBox checkBox;

        View itemView;

        View divider;

        View divider2;
    }
}
