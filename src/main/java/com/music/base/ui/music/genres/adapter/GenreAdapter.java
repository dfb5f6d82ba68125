/*
 * Feeds genre tiles to an AdapterView. setGenres swaps in the data and asks for a redraw. getView
 * inflates a tile once and reuses it through a ViewHolder kept in the view's tag, resizes it to an
 * itemSize square, binds the name and image, and attaches a click that opens GenresDetailActivity
 * for that genre. itemSize is worked out once, in the constructor, from the screen width.
 */
package com.music.base.ui.music.genres.adapter;

import android.app.Activity;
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
import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.music.base.ui.music.genres.GenresDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GenreAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setGenres; setGenres may also store null, which
     * getCount and getItem treat as no items.
     */
    private List<GenreInfo> genres = new ArrayList<>();
    /**
     * Tile side in pixels, set only in the constructor.
     */
    private int itemSize;

    public GenreAdapter(Context context) {
        // The context must be an Activity because of the screen-width cast. Example: a 1080 px
        // wide screen at 3x density turns 42 dp into 126 px, so (1080 - 126) / 3 = 318 px; integer
        // division drops any remainder.
        this.context = context;
        // three square items per row, minus the horizontal margins
        itemSize = (SystemUtil.getScreenWidth((Activity) this.context) - DensityUtil.dpToPx(this.context, 42.0F)) / 3;
    }

    public void setGenres(List<GenreInfo> genres) {
        // Keeps the caller's list itself rather than a copy, so later edits to that list show up
        // on the next redraw.
        this.genres = genres;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return genres == null ? 0 : genres.size();
    }

    @Override
    public Object getItem(int position) {
        return genres == null ? null : genres.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay attached to a genre across setGenres.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_genres_list_item, null);
            holder = new ViewHolder();

            holder.layout = (RelativeLayout) view.findViewById(R.id.genres_grid_view_body);
            holder.nameView = (TextView) view.findViewById(R.id.left_block_text);
            holder.imageView = (ImageView) view.findViewById(R.id.left_bg);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Runs on every bind, new or recycled, so every tile ends up itemSize square; a layout
        // without params gets fresh RelativeLayout params.
        ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
        if (params == null) {
            holder.layout.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
        } else {
            params.width = itemSize;
            params.height = itemSize;
        }

        final GenreInfo genre = genres.get(position);
        String genresName = genre.getGenreName();
        holder.nameView.setText(genresName);

        // A blank URL falls back to the mall_more drawable, which is also the placeholder while a
        // remote image loads.
        String iconUrl = AppTool.getLargeWapIconUrl(genre.getPictureInfo());
        if (StringUtils.isEmpty(iconUrl)) {
            Logger2.logWarn("GenresAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.mall_more, holder.imageView);
        } else {
            GlideUtils.loadImageSquare(context, iconUrl, holder.imageView, R.drawable.mall_more);
        }

        // A new listener per bind captures this position's genre, so a recycled tile opens the
        // genre it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGenreDetail(genre);
            }
        });

        return view;
    }

    private void openGenreDetail(final GenreInfo genreInfo) {
        String genreId = genreInfo.getGenreID();
        String genreName = genreInfo.getGenreName();

        // Any screen reading these extras needs the same key strings.
        Intent intent = new Intent(context, GenresDetailActivity.class);
        intent.putExtra("key_genre_id", genreId);
        intent.putExtra("key_genre_name", genreName);

        context.startActivity(intent);
    }

    static class ViewHolder {
        RelativeLayout layout;
        TextView nameView;
        ImageView imageView;
    }
}
