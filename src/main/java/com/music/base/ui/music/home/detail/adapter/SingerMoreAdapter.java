/*
 * Lists singers, one row each, with a picture and a name. setData copies the given list, getView
 * binds each row through a cached holder and picks which of two divider views to show, and a tap
 * on a row opens SingerDetailActivity with the singer's ID, name and picture URL.
 */
package com.music.base.ui.music.home.detail.adapter;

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
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.detail.SingerDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * singer more
 */
public class SingerMoreAdapter extends BaseAdapter {
    private List<ContentSimpleInfo> items = new ArrayList<>();

    private Context context;

    public SingerMoreAdapter(Context context) {
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SingerMoreAdapter.SingerViewHolder holder;
        if (convertView == null) {
            // Inflates a new row and keeps its holder in the tag; recycled rows read it back
            // instead of calling findViewById again.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_singer_list_item, null);
            holder = new SingerMoreAdapter.SingerViewHolder();
            convertView.setTag(holder);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_list_singer_name);
            holder.divider = convertView.findViewById(R.id.singer_list_divider_line);
            holder.secondDivider = convertView.findViewById(R.id.singer_list_divider_line2);
        } else {
            holder = (SingerMoreAdapter.SingerViewHolder) convertView.getTag();
        }

        // Captured as final so the click listener opens the singer bound to this row.
        final ContentSimpleInfo info = (ContentSimpleInfo) getItem(position);
        bindView(holder, info);

        // 最后一条时，分界线不显示
        boolean isLast = isLastPosition(position);
        // Both dividers are set on every bind, so a recycled row always ends up with exactly one
        // of them shown: the second one on the last row, the first one on every other row.
        holder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        holder.secondDivider.setVisibility(isLast ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSingerDetail(info);
            }
        });
        return convertView;
    }

    private boolean isLastPosition(int position) {
        // With 4 singers, only position 3 counts as last.
        return position >= getCount() - 1;
    }

    /**
     * Protected, so a subclass can change what a tap does; info must not be null.
     */
    protected void openSingerDetail(ContentSimpleInfo info) {
        String id = info.getContentID();
        String name = info.getContentName();

        // The detail screen gets the web-size picture URL, while the list row uses the middle wap
        // icon.
        String photoUrl = AppTool.getWebIconUrlOfPicture(info.getPictureInfo());

        Intent intent = new Intent(context, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", id);
        intent.putExtra("key_singer_name", name);
        intent.putExtra("key_singer_photourl", photoUrl);

        context.startActivity(intent);
    }

    private void bindView(SingerMoreAdapter.SingerViewHolder holder, ContentSimpleInfo info) {
        holder.name.setText(info.getContentName());

        // With no middle-size URL the default artist drawable is loaded as a circle; a network
        // picture is loaded square with the same default.
        String photoUrl = AppTool.getMiddleWapIconUrl(info.getPictureInfo());
        if (StringUtils.isEmpty(photoUrl)) {
            GlideUtils.loadCircleResourceImage(context, R.drawable.ic_default_artist, holder.icon);
        } else {
            GlideUtils.loadImageSquare(context, photoUrl, holder.icon, R.drawable.ic_default_artist);
        }
    }

    /**
     * Replaces the whole list with a copy of data; null leaves the adapter empty, and the log
     * shows size 0.
     */
    public void setData(List<ContentSimpleInfo> data) {
        Logger2.logDebug("HomeArtistMoreAdapter", "setData, size: " + (data == null ? 0 : data.size()));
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

    private static class SingerViewHolder {
        ImageView icon;

        TextView name;

        View divider;

        View secondDivider;
    }
}
