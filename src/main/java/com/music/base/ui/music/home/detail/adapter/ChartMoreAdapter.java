/*
 * Lists chart entries, one row each, with an icon, a name and up to three preview song names.
 * setData copies the given list, getView binds each row through a cached holder, and a tap on a
 * row opens ChartDetailActivity with the chart's ID, name, picture URL and listen count. The row
 * at the last position also shows its divider and gets an extra bottom margin.
 */
package com.music.base.ui.music.home.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.detail.ChartDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart More Adapter.
 *
 */
public class ChartMoreAdapter extends BaseAdapter {
    private List<ContentSimpleInfo> items = new ArrayList<>();

    private Context context;

    public ChartMoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // items is created with the field and only cleared or refilled by setData, so it is never
        // null here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChartViewHolder holder;
        if (convertView == null) {
            // Inflates a new row and stores its holder in the tag; recycled rows read the holder
            // back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_home_column_item_abstract_layout, null);
            holder = new ChartViewHolder();
            convertView.setTag(holder);
            holder.divider = convertView.findViewById(R.id.item_column_abstract_divider);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_column_abstract_layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_column_abstract_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_column_abstract_name_tv);
            holder.music1 = (TextView) convertView.findViewById(R.id.item_column_abstract_music_name1);
            holder.music2 = (TextView) convertView.findViewById(R.id.item_column_abstract_music_name2);
            holder.music3 = (TextView) convertView.findViewById(R.id.item_column_abstract_music_name3);
        } else {
            holder = (ChartViewHolder) convertView.getTag();
        }

        // Captured as final so the click listener opens the chart bound to this row.
        final ContentSimpleInfo info = (ContentSimpleInfo) getItem(position);
        bindView(holder, info);

        // For the last row the divider is made visible and the bottom margin is set from a
        // dimension resource.
        if (isLastPosition(position)) {
            holder.divider.setVisibility(View.VISIBLE);
            // The cast needs the layout's parent in the row XML to be a RelativeLayout; otherwise
            // it throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
            params.bottomMargin = (int) context.getResources()
                    .getDimension(R.dimen.home_widget_abstract_last_item_bottom_margin);
            holder.layout.setLayoutParams(params);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChartDetail(info);
            }
        });
        return convertView;
    }

    private boolean isLastPosition(int position) {
        // Compares with count - 1, so with 5 items only position 4 is last; with 1 item position 0
        // is.
        return position >= getCount() - 1;
    }

    private void openChartDetail(ContentSimpleInfo info) {
        // A null entry opens nothing.
        if (info == null) {
            return;
        }
        String listId = info.getContentID();
        String listName = info.getContentName();
        String photoUrl = AppTool.getWebIconUrlOfPicture(info.getPictureInfo());

        Intent intent = new Intent(context, ChartDetailActivity.class);
        intent.putExtra("key_list_id", listId);
        intent.putExtra("key_list_name", listName);
        intent.putExtra("key_list_photourl", photoUrl);
        // Unlike the other adapters, the chart screen also gets the listen count.
        intent.putExtra("key_list_listen_times", info.getListenTimes());
        context.startActivity(intent);
    }

    private void bindView(ChartViewHolder holder, ContentSimpleInfo info) {
        // Rows use the large wap icon; with no URL a warning is logged and the default chart
        // drawable is loaded.
        String photoUrl = AppTool.getLargeWapIconUrl(info.getPictureInfo());
        if (StringUtils.isEmpty(photoUrl)) {
            Logger2.logWarn("ChartListAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.ic_default_chart, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, photoUrl, holder.icon, R.drawable.ic_default_chart);
        }

        // An empty name is not written, so the name view keeps whatever text it had.
        if (!TextUtils.isEmpty(info.getContentName())) {
            holder.name.setText(info.getContentName());
        }

        List<MusicContent> contentPreview = info.getContentPreview();
        // The three song lines are cleared first, so a recycled row shows none of its old songs.
        holder.music1.setText("");
        holder.music2.setText("");
        holder.music3.setText("");
        if (contentPreview == null) {
            return;
        }

        // Fills at most three song names and stops at the third; with fewer previews the remaining
        // lines stay empty.
        for (int i = 0; i < contentPreview.size(); i++) {
            if (i == 0) {
                holder.music1.setText(contentPreview.get(i).getMusicName());
            } else if (i == 1) {
                holder.music2.setText(contentPreview.get(i).getMusicName());
            } else if (i == 2) {
                holder.music3.setText(contentPreview.get(i).getMusicName());
                break;
            }
        }
    }

    /**
     * Replaces the whole list with a copy of data; null leaves the adapter empty, and the log
     * shows size 0.
     */
    public void setData(List<ContentSimpleInfo> data) {
        Logger2.logDebug("ChartListAdapter", "setData, size: " + (data == null ? 0 : data.size()));
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's views so getView looks them up only once per inflated row.
     */
    private static class ChartViewHolder {

        View divider;

        LinearLayout layout;

        ImageView icon;

        TextView name;

        TextView music1;

        TextView music2;

        TextView music3;
    }
}
