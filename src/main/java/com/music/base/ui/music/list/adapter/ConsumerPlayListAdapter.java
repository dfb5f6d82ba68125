/*
 * Shows user playlists, each with its name, a formatted line built from its content count and
 * listen times, and a square icon. setData copies the given playlists into the adapter's own list,
 * and getPlayLists returns a new copy of it, so callers cannot change the backing list through
 * either method. getView builds or reuses a row holder and hands it to bindView, which reads the
 * playlist at that position and fills the row.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;

import java.util.ArrayList;
import java.util.List;

public class ConsumerPlayListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read the info format string and load icons.
     */
    public Context context;

    private LayoutInflater inflater;

    private List<PlayListInfo> playLists = new ArrayList<PlayListInfo>();

    /**
     * holds the views of one playlist item
     */
    private static class PlayListViewHolder {
        TextView name;

        ImageView icon;

        TextView info;
    }

    public ConsumerPlayListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * replace the adapter's data
     */
    public void setData(List<PlayListInfo> playLists) {
        // A null argument leaves the adapter empty. This method does not call
        // notifyDataSetChanged.
        this.playLists.clear();
        if (playLists != null) {
            this.playLists.addAll(playLists);
        }
    }

    public List<PlayListInfo> getPlayLists() {
        // Returns a new list on each call, so changing the result does not affect the rows.
        List<PlayListInfo> tmp = new ArrayList<PlayListInfo>();
        tmp.addAll(playLists);
        return tmp;
    }

    @Override
    public int getCount() {
        return playLists.size();
    }

    @Override
    public Object getItem(int position) {
        return playLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * inflate item view and set a value for holder
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_consumer_playlist_layout, null);
            holder = new PlayListViewHolder();
            holder.info = (TextView) convertView.findViewById(R.id.playlist_item_info);
            holder.icon = (ImageView) convertView.findViewById(R.id.playlist_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.playlist_item_name);
            // The holder is tagged on the new row so that a recycled convertView gives back its
            // child views directly.
            convertView.setTag(holder);
        } else {
            holder = (PlayListViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    /**
     * set playlist info  to viewholder
     */
    private void bindView(PlayListViewHolder holder, int position) {
        // The list may hold null entries. For those, a warning is logged and the row's views are
        // left as they are.
        PlayListInfo playListInfo = playLists.get(position);
        if (playListInfo == null) {
            Logger2.logWarn("ConsumerPlayListAdapter",
                    "initView PlayListInfo is null, position = " + position);
            return;
        }
        holder.name.setText(playListInfo.getPlayListName());
        // The format string gets its two arguments in this order: content count first, then listen
        // times, both as plain decimal strings. For example, 12 songs and 3400 plays are passed as
        // "12" and "3400".
        holder.info.setText(String.format(context.getString(
                        R.string.gui_discovery_playlist_pagefield_consumer_playlist_info),
                String.valueOf(playListInfo.getContentCount()),
                String.valueOf(playListInfo.getListenTimes())));

        String iconUrl = AppTool.getMiddleWapIconUrl(playListInfo.getPicture());
        // An empty URL loads the default artist drawable directly. Otherwise that drawable is the
        // placeholder while the picture loads.
        if (TextUtils.isEmpty(iconUrl)) {
            GlideUtils.
                    loadResourceImage(context, R.drawable.ic_default_artist, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, iconUrl,
                     holder.icon, R.drawable.ic_default_artist);
        }
    }
}
