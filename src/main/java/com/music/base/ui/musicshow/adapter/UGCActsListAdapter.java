/*
 * Lists user-created-content users, showing a circular avatar, nickname and uploaded song count
 * for each, and opens MyPageActivity for the tapped user. setData replaces the adapter's own list
 * and notifies observers. getView binds each row through bindItem and then swaps dividers so the
 * last row uses the second divider.
 */
package com.music.base.ui.musicshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.music.base.ui.mymusic.ugc.MyPageActivity;

import java.util.ArrayList;
import java.util.List;

public class UGCActsListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Adapter-owned list that setData clears and refills; positions index straight into it.
     */
    private List<UGCUserInfo> userList = new ArrayList<>();

    public UGCActsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int mPos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_ugc_acts_list_item, null);
            viewHolder = new ViewHolder();
            // The holder is tagged before its views are looked up; recycled rows read the same
            // holder back.
            convertView.setTag(viewHolder);
            viewHolder.singerIcon = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            viewHolder.singerName = (TextView) convertView.findViewById(R.id.item_list_singer_name);
            viewHolder.songsNumText = (TextView) convertView.findViewById(R.id.item_list_songs_num);
            viewHolder.dividerLine = convertView.findViewById(R.id.singer_list_divider_line);
            viewHolder.dividerLine2 = convertView.findViewById(R.id.singer_list_divider_line2);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UGCUserInfo info = (UGCUserInfo) getItem(mPos);
        bindItem(viewHolder, info);

        // Only the final row hides the first divider and shows the second. For example, with three
        // users position 2 is last.
        boolean isLastItem = isLastItem(mPos);
        viewHolder.dividerLine.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        viewHolder.dividerLine2.setVisibility(isLastItem ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                openUserPage(info);
            }
        });

        return convertView;
    }

    private boolean isLastItem(int mPos) {
        return mPos >= getCount() - 1;
    }

    /**
     * Protected so a subclass can change what a row tap does; the user is passed as a JSON string
     * under "key_ugc_userinfo".
     */
    protected void openUserPage(UGCUserInfo info) {
        Intent intent = new Intent(context, MyPageActivity.class);
        intent.putExtra("key_ugc_userinfo", JsonUtil.ugcUserInfoToStr(info));
        context.startActivity(intent);
    }

    private void bindItem(ViewHolder viewHolder, UGCUserInfo user) {
        viewHolder.singerName.setText(user.getNickName());
        String songsNums = user.getUploadUgcMusicNum();
        // The label is prefixed only when a count exists, for example "7" becomes "<label> 7". An
        // empty value is set as it is.
        if (!StringUtils.isEmpty(songsNums)) {
            songsNums = context.getResources().getText(R.string.gui_ugc_acts_pagefield_songs) + " " + songsNums;
        }
        viewHolder.songsNumText.setText(songsNums);

        String url = user.getHeadFigureURL();

        // With no avatar URL a circular default drawable is used; otherwise the URL loads with
        // that drawable as placeholder.
        if (StringUtils.isEmpty(url)) {
            GlideUtils.loadCircleResourceImage(context, R.drawable.ic_default_ugc_artist, viewHolder.singerIcon);
        } else {
            GlideUtils.loadCircleImage(context, url, viewHolder.singerIcon, R.drawable.ic_default_ugc_artist);
        }
    }

    private static class ViewHolder {
        ImageView singerIcon;
        TextView singerName;
        TextView songsNumText;
        View dividerLine;
        View dividerLine2;
    }


    public void setData(List<UGCUserInfo> dateList) {
        // The logged size is 0 when null is passed, which also just empties the list.
        Logger2.logDebug("UGCActsListAdapter", "setData, size: " + (dateList == null ? 0 : dateList.size()));

        userList.clear();
        if (null != dateList) {
            userList.addAll(dateList);
        }

        notifyDataSetChanged();
    }

}
