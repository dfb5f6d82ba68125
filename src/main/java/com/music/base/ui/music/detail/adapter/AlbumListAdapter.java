/*
 * Binds a list of AlbumInfo to album rows, each with a cover image, the album name, an optional
 * singer line and a divider whose style changes on the last row; tapping a row opens that album's
 * detail page. setData replaces the list but does not call notifyDataSetChanged, so the caller has
 * to do that to redraw the rows. setShowDesc is read during each getView call, so it only affects
 * rows bound after the change.
 */
package com.music.base.ui.music.detail.adapter;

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
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.util.MusicActionUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

    private static final String TAG = "VideoListAdapter";

    private Context context;

    private boolean showDesc = true;

    /**
     * A list owned by the adapter: setData clears and refills it, so later changes to the caller's
     * list do not show up here.
     */
    private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder viewHolder;
        // Only new rows inflate the layout and look up their child views; recycled rows reuse the
        // holder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_music_album_list_item, null);
            viewHolder = new AlbumViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.album_list_item_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.album_list_item_name);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.album_list_item_desc);
            viewHolder.divider = convertView.findViewById(R.id.album_list_divider_line);
            viewHolder.divider2 = convertView.findViewById(R.id.album_list_divider_line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }

        final AlbumInfo item = albums.get(position);

        // Icon
        viewHolder.name.setText(item.getAlbumName());
        String url = AppTool.getMiddleWapIconUrl(item.getPictureInfo());
        // An empty URL loads the default cover directly; otherwise the same drawable serves as the
        // placeholder for the square load.
        if (StringUtils.isEmpty(url)) {
            Logger2.logWarn(TAG, "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default, viewHolder.icon);
        } else {
            GlideUtils.loadImageSquare(context, url, viewHolder.icon, R.drawable.albums_bg_default);
        }

        // desc
        viewHolder.desc.setVisibility(showDesc ? View.VISIBLE : View.GONE);
        viewHolder.desc.setText(AppTool.getFirstAlbumSingerName(item));

        boolean isLast = isLastItem(position);
        // The last row shows divider2 in place of divider. Both are set on every bind because a
        // recycled view keeps the visibility from its previous row.
        viewHolder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        viewHolder.divider2.setVisibility(isLast ? View.VISIBLE : View.GONE);

        // A new listener on each bind captures this row's item, so a recycled view opens the
        // correct album.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicActionUtil.openAlbumDetail(context, item);
            }
        });

        return convertView;
    }

    public void setData(List<AlbumInfo> items) {
        // A null list is logged as size 0 and leaves the adapter empty.
        Logger2.logDebug(TAG, "setData, size: " + (items == null ? 0 : items.size()));
        albums.clear();
        if (items != null) {
            albums.addAll(items);
        }
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }

    protected boolean isLastItem(int position) {
        // With 5 albums, position 4 is the last one; with no albums the limit is -1, so any
        // position counts as last.
        return position >= getCount() - 1;
    }

    /**
     * Caches the row's child views so rebinding skips findViewById.
     */
    private static class AlbumViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
        View divider;
        View divider2;
    }

}
