/*
 * Shows artists in a ListView, one per row, with a circular image and the artist's name, and opens
 * SingerDetailActivity for the tapped artist. setSingers copies the given artists into the
 * adapter's own list and redraws. getView binds each row and switches between two divider views,
 * so the last row shows a different divider. The context passed to the constructor is used for
 * inflating, image loading and starting the detail screen.
 */
package com.music.base.ui.music.list.adapter;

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
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.detail.SingerDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SingerListAdapter extends BaseAdapter {

    private static class SingerViewHolder {
        ImageView icon;

        TextView name;

        View divider;

        View secondDivider;
    }

    private Context context;
    private LayoutInflater inflater;

    /**
     * setSingers and clear only change this list's contents and never replace it, so it is never
     * null.
     */
    private List<ArtistInfo> singers = new ArrayList<ArtistInfo>();

    public SingerListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return singers.size();
    }

    @Override
    public Object getItem(int position) {
        return singers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingerViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_singer_list_item, null);
            holder = new SingerViewHolder();
            convertView.setTag(holder);

            holder.icon = (ImageView) convertView.findViewById(R.id.item_list_singer_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_list_singer_name);
            holder.divider = convertView.findViewById(R.id.singer_list_divider_line);
            holder.secondDivider = convertView.findViewById(R.id.singer_list_divider_line2);
        } else {
            holder = (SingerViewHolder) convertView.getTag();
        }

        // The listener captures this artist and is set on every bind, so a recycled row opens the
        // artist it now shows.
        final ArtistInfo artist = (ArtistInfo) getItem(position);
        bindView(holder, artist);

        // The last row hides the regular divider and shows the second one. With 3 singers, only
        // position 2 does. Both visibilities are set every time, to undo a recycled row's state.
        boolean isLastPosition = isLastPosition(position);
        holder.divider.setVisibility(isLastPosition ?  View.GONE:View.VISIBLE);
        holder.secondDivider.setVisibility(isLastPosition ?  View.VISIBLE:View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(artist);
            }
        });
        return convertView;
    }

    private boolean isLastPosition(int index) {
        // True for index count-1, and also for any index past it.
        return index >= getCount() - 1;
    }

    // 打开歌手详情页
    protected void openDetail(ArtistInfo artist) {

        // Passes the id, the name and a web-size cover URL as extras. Being protected, this method
        // can be overridden by subclasses.
        String singerId = artist.getArtistID();
        String singerName = artist.getArtistName();
        String coverPath = AppTool.getWebIconUrlOfPicture(artist.getPictureInfo());
        Intent intent = new Intent(context, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", coverPath);
        context.startActivity(intent);
    }

    private void bindView(SingerViewHolder holder, ArtistInfo singer) {
        holder.name.setText(singer.getArtistName());
        // With no icon URL, the default artist drawable is loaded as a circle. Otherwise that
        // drawable is the placeholder while the circular remote image loads.
        String icon = AppTool.getMiddleWapIconUrl(singer.getPictureInfo());
        if (StringUtils.isEmpty(icon)) {
            GlideUtils.loadCircleResourceImage(context, R.drawable.ic_default_artist, holder.icon);
        } else {
            GlideUtils.loadCircleImage(context, icon, holder.icon, R.drawable.ic_default_artist);
        }
    }

    public void setSingers(List<ArtistInfo> singers) {
        // Null is treated as empty, and the log then reports size 0.
        Logger2.logDebug("SingerListAdapter", "setData, size: " + (singers == null ? 0 : singers.size()));
        this.singers.clear();
        if (singers != null) {
            this.singers.addAll(singers);
        }
        notifyDataSetChanged();
    }
    
    public void clear() {
        // Empties the list without notifying, so the ListView only learns of the change at the
        // next notify, such as the one in setSingers.
        this.singers.clear();
    }
}
