/*
 * Adapts a flat list of comments for a PinnedHeaderListView, showing each comment's nickname,
 * content, date and star rating. setItems fills the adapter's own list. getView inflates or reuses
 * a row cached by an ItemHolder, and bindItem fills it, using getDisplayTime to turn the record
 * time into a short label. As a PinnedHeaderAdapter it reports state 0 for the first position and
 * 1 for every later one, and configurePinnedHeader leaves the header unchanged.
 */
package com.music.base.ui.app.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private List<CommentInfo> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private int maxNameWidth = 0;

    public CommentListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Nicknames are capped at the screen width less 80dp, applied to each newly inflated row.
        // The cast requires the context to be an Activity.
        maxNameWidth = SystemUtil.getScreenWidth((Activity) this.context) - DensityUtil.dpToPx(this.context, 80.0F);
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
    public long getItemId(int l) {
        // The item id is simply its position.
        return l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Rows are inflated only when no view is recycled; the ItemHolder tag caches their views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_mypage_comment_list_item, null);
            holder = new ItemHolder();
            holder.nicknameView = convertView.findViewById(R.id.nickname);
            holder.nicknameView.setMaxWidth(maxNameWidth);
            holder.contentView = convertView.findViewById(R.id.comment_content);
            holder.dateView = convertView.findViewById(R.id.comment_date);
            holder.ratingView = convertView.findViewById(R.id.comment_item_rating_bar);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(ItemHolder holder, int position) {
        // A null entry returns before any view is touched.
        CommentInfo comment = items.get(position);
        if(comment == null) {
            return;
        }

        //xxx: comment user name
        if (StringUtils.isEmpty(comment.getNickName())) {
            // Without a nickname, the masked comment id is shown, or the unknown label if masking
            // gives nothing.
            String id = AppTool.maskString(comment.getCommentID());
            if (StringUtils.isEmpty(id)) {
                id = context.getString(R.string.gui_common_pagefield_unknown);
            }
            holder.nicknameView.setText(id);
        } else {
            holder.nicknameView.setText(comment.getNickName());
        }

        //xxx: set comment content text
        if (StringUtils.isEmpty(comment.getCommentContent())) {
            holder.contentView.setText(context.getString(R.string.gui_common_pagefield_unknown));
        } else {
            holder.contentView.setText(comment.getCommentContent());
        }

        //xxx: comment time
        String displayTime = getDisplayTime(comment.getRecordTime());
        // A null from getDisplayTime, for a missing or malformed time, becomes the unknown label.
        if (StringUtils.isEmpty(displayTime)) {
            displayTime = context.getString(R.string.gui_common_pagefield_unknown);
        }
        holder.dateView.setText(displayTime);
        //xxx: comment rating
        if(!StringUtils.isEmpty(comment.getCommentScore())) {
            // The score is halved for the bar, so 10 gives 5 stars; unlike the expandable adapter,
            // a missing score shows 0.
            int temp = Integer.parseInt(comment.getCommentScore());
            holder.ratingView.setRating(((float) temp) / 2.0f);//xxx: rate range:[0, 10]
        } else {
            holder.ratingView.setRating(0f);
        }
    }

    public void setItems(List<CommentInfo> list) {
        items.clear();
        // Copies the given entries; a null list leaves the adapter empty.
        if(list != null) {
            items.addAll(list);
        }
    }

    //get comment showing time
    private String getDisplayTime(String originalTimeString) {
        // Input must be yyyyMMddHHmmss. Today's values show as "HH:mm", others as "MMM d,yyyy". An
        // empty or unparsable value returns null.
        if (StringUtils.isEmpty(originalTimeString)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String displayTime;

        Date date;
        Date currentDate = Calendar.getInstance().getTime();

        try {
            Date originalDate = formatter.parse(originalTimeString);

            date = ClockUtil.truncateToDay(originalDate);
            // The same-day check uses the truncated date. Today's values format originalDate so
            // the time of day is kept, and other values format the truncated date.
            if (ClockUtil.isSameDay(date, currentDate)) {
                formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                displayTime = formatter.format(originalDate);
            } else {
                formatter = new SimpleDateFormat("MMM d,yyyy", Locale.getDefault());
                displayTime = formatter.format(date);
            }

        } catch (ParseException e) {
            Logger2.logWarnWithThrowable("CommentListAdapter", "getDisplayTime", e);
            // A malformed string is logged and yields null, like an empty input.
            return null;
        }

        return displayTime;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Position 0 reports state 0, and every later position reports 1.
        return (position >= 1) ? 1 : 0;
    }

    @Override
    public void configurePinnedHeader(View view, int position, int state) {

    }

    private static class ItemHolder {
        TextView nicknameView;
        TextView contentView;
        TextView dateView;
        RatingBar ratingView;
    }
}
