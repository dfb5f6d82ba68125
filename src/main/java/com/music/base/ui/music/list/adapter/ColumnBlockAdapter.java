/*
 * Shows albums two to a row in a list. setData runs buildPairs to split the albums into pairs in
 * order, and each pair becomes one row. When the album count is odd, the last pair gets a
 * placeholder with album code "-1", and getView makes that block invisible but keeps its space.
 * The constructor computes itemWidth once from the screen width. Every bind applies that width to
 * both icons and to all text views, so each block takes half the usable width. Tapping a block
 * hands that block's album to MusicActionUtil.openAlbumDetail.
 */
package com.music.base.ui.music.list.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.util.DebugStatements;
import com.music.base.util.MusicActionUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * display a list of two - item rows
 */
public class ColumnBlockAdapter extends BaseAdapter {
    /**
     * The album pairs, one pair per row.
     */
    private List<AlbumPair> albums = new ArrayList<>();

    // the context to create view.
    private Context context;

    // width of a single block within a row
    private int itemWidth;

    /**
     * The context is cast to Activity to read the screen width, so passing any other kind of
     * Context throws ClassCastException.
     */
    public ColumnBlockAdapter(Context context) {
        this.context = context;
        // Integer division drops any remainder. For example, on a 1080 px wide screen at density
        // 3, 30 dp is 90 px, so each block is (1080 - 90) / 2 = 495 px.
        itemWidth = (SystemUtil
                .getScreenWidth((Activity) this.context) - DensityUtil.dpToPx(this.context, 30.0F))
                / 2;
    }

    /**
     * Set the album list to adapter. Notifies the attached observers that the underlying
     * data has been changed and any View reflecting the data set should
     * refresh itself.
     */
    public void setData(List<AlbumInfo> list) {
        albums.clear();
        // This guard is needed because buildPairs returns null for empty input, and addAll(null)
        // would throw.
        if (list != null && !list.isEmpty()) {
            albums.addAll(buildPairs(list));
        }
        // The list is told to redraw here, unlike clear() only when rows are removed.
        notifyDataSetChanged();
    }

    /**
     * Empties every row and tells the attached list to redraw.
     */
    public void clear() {
        if (albums != null) {
            albums.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * One row's data. first is always a real album from the input list; second is either the next
     * album or the placeholder.
     */
    private static class AlbumPair {
        private AlbumInfo first;

        private AlbumInfo second;

        public AlbumInfo getFirst() {
            return first;
        }

        public void setFirst(AlbumInfo first) {
            this.first = first;
        }

        public AlbumInfo getSecond() {
            return second;
        }

        public void setSecond(AlbumInfo second) {
            this.second = second;
        }
    }

    private static class BlockViewHolder {
        View listDividerFirst;

        View leftLayout;

        ImageView leftIcon;

        TextView leftName;

        TextView leftDescInfo;

        TextView leftViewInfo;

        View rightLayout;

        ImageView rightIcon;

        TextView rightName;

        TextView rightDescInfo;

        TextView rightViewInfo;
    }

    /**
     * Groups albums in input order: the album at index 2i goes first and the one at 2i+1 goes
     * second. Returns null, not an empty list, when the input is null or empty.
     */
    public static List<AlbumPair> buildPairs(List<AlbumInfo> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<AlbumPair> pairs = new ArrayList<>();
        DebugStatements.logStatement2();
        int totalItemSize = items.size();
        // Rounds up. 5 albums give (5 + 1) / 2 = 3 pairs: (0,1), (2,3) and (4, placeholder). 4
        // albums give 2 pairs and no placeholder.
        int pairCount = (totalItemSize + 1) / 2;
        for (int i = 0; i < pairCount; i++) {
            AlbumPair pair = new AlbumPair();
            pair.setFirst(items.get(i * 2));
            DebugStatements.logStatement2();
            // This holds only on the last pair, and only when the count is odd. With 5 albums, i =
            // 2 gives 2 * 2 + 1 = 5.
            if (i * 2 + 1 == totalItemSize) {
                pair.setSecond(createWaitingAlbum());
            } else {
                pair.setSecond(items.get(i * 2 + 1));
            }
            pairs.add(pair);
        }
        return pairs;
    }

    /*
     * create a placeholder album for the second slot of a pair
     * when list count is an odd number
     */
    private static AlbumInfo createWaitingAlbum() {
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setAlbumCode("-1");
        albumInfo.setAlbumName("waiting");
        return albumInfo;
    }

    /**
     * set ImageView width for right icon and left icon
     */
    private void applyItemWidth(BlockViewHolder holder) {

        // A new RelativeLayout.LayoutParams has no position rules or margins, so any that the
        // layout XML gave the icons are replaced. One params object is shared by both icons, which
        // makes both icons square at itemWidth.
        RelativeLayout.LayoutParams iconLayoutParams =
                new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        holder.leftIcon.setLayoutParams(iconLayoutParams);
        holder.rightIcon.setLayoutParams(iconLayoutParams);

        //name width follows item width
        RelativeLayout.LayoutParams leftNameLayParams =
                (RelativeLayout.LayoutParams) holder.leftName.getLayoutParams();
        if (leftNameLayParams != null) {
            leftNameLayParams.width = itemWidth;
            holder.leftName.setLayoutParams(leftNameLayParams);
        }
        RelativeLayout.LayoutParams rightNameLayParams =
                (RelativeLayout.LayoutParams) holder.rightName.getLayoutParams();

        if (rightNameLayParams != null) {
            rightNameLayParams.width = itemWidth;
            holder.rightName.setLayoutParams(rightNameLayParams);
        }

        //DescInfo width follows item width
        RelativeLayout.LayoutParams leftDecParams =
                (RelativeLayout.LayoutParams) holder.leftDescInfo.getLayoutParams();
        if (leftDecParams != null) {
            leftDecParams.width = itemWidth;
            holder.leftDescInfo.setLayoutParams(leftDecParams);
        }

        RelativeLayout.LayoutParams rightDecParams =
                (RelativeLayout.LayoutParams) holder.rightDescInfo.getLayoutParams();
        if (rightDecParams != null) {
            rightDecParams.width = itemWidth;
            holder.rightDescInfo.setLayoutParams(rightDecParams);
        }

        //viewInfo width follows item width
        RelativeLayout.LayoutParams leftViewParams =
                (RelativeLayout.LayoutParams) holder.leftViewInfo.getLayoutParams();
        if (leftViewParams != null) {
            leftViewParams.width = itemWidth;
            holder.leftViewInfo.setLayoutParams(leftViewParams);
        }

        RelativeLayout.LayoutParams rightViewParams =
                (RelativeLayout.LayoutParams) holder.rightViewInfo.getLayoutParams();
        if (rightViewParams != null) {
            rightViewParams.width = itemWidth;
            holder.rightViewInfo.setLayoutParams(rightViewParams);
        }
    }

    /**
     * Get view for a row showing a left and a right album block.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BlockViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new BlockViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.view_column_detail_item_block_layout, null);

            holder.listDividerFirst = view.findViewById(R.id.list_divider_first);

            holder.leftLayout = view.findViewById(R.id.item_column_block_left_layout);
            holder.leftIcon = (ImageView) view.findViewById(R.id.item_column_block_left_icon);
            holder.leftName = (TextView) view.findViewById(R.id.item_column_block_left_name);
            holder.leftDescInfo =
                    (TextView) view.findViewById(R.id.item_column_block_left_descinfo);
            holder.leftViewInfo =
                    (TextView) view.findViewById(R.id.item_column_block_left_viewinfo);

            holder.rightLayout = view.findViewById(R.id.item_column_block_right_layout);
            holder.rightIcon = (ImageView) view.findViewById(R.id.item_column_block_right_icon);
            holder.rightName = (TextView) view.findViewById(R.id.item_column_block_right_name);
            holder.rightDescInfo =
                    (TextView) view.findViewById(R.id.item_column_block_right_descinfo);
            holder.rightViewInfo =
                    (TextView) view.findViewById(R.id.item_column_block_right_viewinfo);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BlockViewHolder) view.getTag();
        }
        // Runs for new and recycled rows alike, so every row gets the width computed in the
        // constructor.
        applyItemWidth(holder);
        // Only the first row shows the top divider. A recycled row is reset each time because it
        // may have been row 0 before.
        holder.listDividerFirst.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        final AlbumPair pair = (AlbumPair) getItem(position);
        if (pair == null) {
            return view;
        }

        // left is always a real album. right may be the "-1" placeholder, which is checked below.
        final AlbumInfo left = pair.getFirst();
        final AlbumInfo right = pair.getSecond();

        //left initial data
        holder.leftName.setText(left.getAlbumName());
        holder.leftDescInfo.setText(AppTool.getFirstAlbumSingerName(left));
        holder.leftViewInfo.setText(AppTool.formatStringCount(left.getListenTimes()));

        // An empty URL loads the default album drawable directly. Otherwise the same drawable
        // serves as placeholder while the picture loads.
        String leftFullUrl = AppTool.getXLargeWapIconUrl(left.getPictureInfo());
        if (StringUtils.isEmpty(leftFullUrl)) {
            Logger2.logWarn("ColumnBlockPageAdapter",
                    "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default, holder.leftIcon);
        } else {
            GlideUtils.loadImageSquare(context, leftFullUrl, holder.leftIcon,
                    R.drawable.albums_bg_default);
        }

        //right initial data
        if (!"-1".equals(right.getAlbumCode())) {
            // This has to be set explicitly, because a recycled row may have been hidden while it
            // showed a placeholder.
            holder.rightLayout.setVisibility(View.VISIBLE);
        } else {
            //placeholder album: hide the right block but keep its space
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }

        // The right block's texts and image are set even when it is hidden, so a reused row
        // carries no content from an earlier album.
        holder.rightName.setText(right.getAlbumName());
        holder.rightDescInfo.setText(AppTool.getFirstAlbumSingerName(right));
        holder.rightViewInfo.setText(AppTool.formatStringCount(right.getListenTimes()));

        String rightFullUrl = AppTool.getXLargeWapIconUrl(right.getPictureInfo());
        if (StringUtils.isEmpty(rightFullUrl)) {
            Logger2.logWarn("ColumnBlockPageAdapter",
                    "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default, holder.rightIcon);
        } else {
            GlideUtils.loadImageSquare(context, rightFullUrl, holder.rightIcon,
                    R.drawable.albums_bg_default);
        }

        // The listeners are replaced on each bind so they capture the current pair and not the
        // pair of a recycled row.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicActionUtil.openAlbumDetail(context, pair.getFirst());
            }
        });

        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicActionUtil.openAlbumDetail(context, pair.getSecond());
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        // Counts rows, which are pairs, not albums. For example, 5 albums give 3 rows.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums == null ? null : albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
