/*
 * Shows albums two per row in a list. setData turns the flat album list into ContentBlock pairs
 * through buildRows, and getView fills a row's left and right halves from a cached view holder. A
 * tap on either half opens AlbumDetailActivity for that album. When the album count is odd, the
 * last row's right half holds a placeholder item with content ID "-1". getView recognises it by
 * that ID and makes the right half invisible, so the left album still takes half the width.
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
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.home.adapter.ColumnBlockAdapter;
import com.music.base.util.DebugStatements;

import java.util.ArrayList;
import java.util.List;

public class AlbumMoreAdapter extends BaseAdapter {

    /**
     * Holds rows rather than albums: each entry pairs two albums, or an album and the placeholder;
     * setData clears and refills it.
     */
    private List<ColumnBlockAdapter.ContentBlock> items = new ArrayList<ColumnBlockAdapter.ContentBlock>();

    private Context context;

    public AlbumMoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows; a null or empty list makes buildRows return null, which leaves the
     * adapter empty.
     */
    public void setData(List<ContentSimpleInfo> data) {
        items.clear();
        List<ColumnBlockAdapter.ContentBlock> list = buildRows(data);
        if(list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Pairs the items into two-column rows; an odd last item gets a placeholder on the right.
     */
    public static List<ColumnBlockAdapter.ContentBlock> buildRows(List<ContentSimpleInfo> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        List<ColumnBlockAdapter.ContentBlock> columnBlocks = new ArrayList<>();

        DebugStatements.logStatement3();
        int size = items.size();
        // Rounds up so an odd last item still gets a row: 5 albums give (5+1)/2 = 3 rows, and row
        // 2 takes index 4 on the left.
        int rows = (size + 1) / 2;
        for (int i = 0; i < rows; ++i) {
            ColumnBlockAdapter.ContentBlock columnBlock = new ColumnBlockAdapter.ContentBlock();
            columnBlock.setLeft(items.get(i * 2));
            DebugStatements.logStatement3();
            // True only on the last row when size is odd, e.g. size 5 at i = 2 gives 2*2+1 = 5, so
            // the right half gets the placeholder instead of an out-of-range get.
            if (i * 2 + 1 == size) {
                columnBlock.setRight(AlbumMoreAdapter.createWaitingItem());
            } else {
                columnBlock.setRight(items.get(i * 2 + 1));
            }
            columnBlocks.add(columnBlock);
        }

        return columnBlocks;
    }

    /**
     * Builds a new placeholder on each call; getView only compares its ID "-1", so separate
     * instances still match.
     */
    private static ContentSimpleInfo createWaitingItem() {
        ContentSimpleInfo contentInfo = new ContentSimpleInfo();
        contentInfo.setContentID("-1");
        contentInfo.setContentName("waiting");
        return contentInfo;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        View itemView;
        // A new row is inflated once and its looked-up child views are stored in the tag; recycled
        // rows reuse that holder and skip findViewById.
        if (convertView == null) {
            holder = new AlbumViewHolder();

            itemView = LayoutInflater.from(context).inflate(R.layout.view_column_detail_item_block_layout, null);
            holder.leftLayout = itemView.findViewById(R.id.item_column_block_left_layout);
            holder.leftIcon = (ImageView) itemView.findViewById(R.id.item_column_block_left_icon);
            holder.leftName = (TextView) itemView.findViewById(R.id.item_column_block_left_name);
            holder.leftDesc = (TextView) itemView.findViewById(R.id.item_column_block_left_descinfo);
            holder.leftViewInfo = (TextView) itemView.findViewById(R.id.item_column_block_left_viewinfo);
            holder.rightLayout = itemView.findViewById(R.id.item_column_block_right_layout);
            holder.rightIcon = (ImageView) itemView.findViewById(R.id.item_column_block_right_icon);
            holder.rightName = (TextView) itemView.findViewById(R.id.item_column_block_right_name);
            holder.rightDesc = (TextView) itemView.findViewById(R.id.item_column_block_right_descinfo);
            holder.rightViewInfo = (TextView) itemView.findViewById(R.id.item_column_block_right_viewinfo);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (AlbumViewHolder) itemView.getTag();
        }

        // 设置数据
        final ColumnBlockAdapter.ContentBlock block = (ColumnBlockAdapter.ContentBlock) getItem(position);
        if (block == null) {
            return itemView;
        }
        final ContentSimpleInfo leftItem = block.getLeft();
        ContentSimpleInfo rightItem = block.getRight();
        holder.leftName.setText(leftItem.getContentName());
        // An empty description is written as "" so a recycled row does not keep the text of the
        // album it showed before.
        if (StringUtils.isEmpty(leftItem.getContentDesc())) {
            holder.leftDesc.setText("");
        } else {
            holder.leftDesc.setText(leftItem.getContentDesc());
        }
        // The view-info line shows the listen count as formatted by AppTool.formatCountNumber.
        holder.leftViewInfo.setText(AppTool.formatCountNumber(leftItem.getListenTimes()));

        // With no extra-large icon URL, a warning is logged and the default album drawable is
        // shown instead of a network image.
        String leftPicUrl = AppTool.getXLargeWapIconUrl(leftItem.getPictureInfo());
        if (StringUtils.isEmpty(leftPicUrl)) {
            Logger2.logWarn("HomeAlbumMoreAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default, holder.leftIcon);
        } else {
            GlideUtils.loadImageSquare(context, leftPicUrl, holder.leftIcon, R.drawable.albums_bg_default);
        }

        DebugStatements.logStatement1();
        // 最后一个时，右边定义栏应隐藏，保证左侧占据父类控件的1/2
        if (AlbumMoreAdapter.createWaitingItem().getContentID().equals(rightItem.getContentID())) {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            // Restores visibility on a recycled row whose right half was hidden for a placeholder
            // earlier.
            holder.rightLayout.setVisibility(View.VISIBLE);
        }
        // The placeholder's name, description, count and default image are still bound, but the
        // half stays invisible.
        holder.rightName.setText(rightItem.getContentName());
        DebugStatements.logStatement1();
        if (StringUtils.isEmpty(rightItem.getContentDesc())) {
            holder.rightDesc.setText("");
        } else {
            holder.rightDesc.setText(rightItem.getContentDesc());
        }
        holder.rightViewInfo.setText(AppTool.formatCountNumber(rightItem.getListenTimes()));

        String rightPicUrl = AppTool.getXLargeWapIconUrl(rightItem.getPictureInfo());
        if (StringUtils.isEmpty(rightPicUrl)) {
            Logger2.logWarn("HomeAlbumMoreAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default, holder.rightIcon);
        } else {
            GlideUtils.loadImageSquare(context, rightPicUrl, holder.rightIcon, R.drawable.albums_bg_default);
        }

        // The listeners are set again on every bind and capture this row's block, so a recycled
        // row opens the albums it now shows.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbumDetail(block.getLeft());
            }
        });
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbumDetail(block.getRight());
            }
        });

        return itemView;
    }

    /**
     * Passes the album's ID, name and web-size picture URL to AlbumDetailActivity under the
     * "key_album_*" extras.
     */
    private void openAlbumDetail(ContentSimpleInfo contentInfo) {
        String id = contentInfo.getContentID();
        String name = contentInfo.getContentName();
        String photoUrl = AppTool.getWebIconUrlOfPicture(contentInfo.getPictureInfo());

        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", id);
        intent.putExtra("key_album_name", name);
        intent.putExtra("key_album_photourl", photoUrl);
        context.startActivity(intent);
    }

    /**
     * Caches the child views of both halves of one row so getView looks them up only when it
     * inflates a row.
     */
    private static class AlbumViewHolder {
        View leftLayout;
        ImageView leftIcon;
        TextView leftName;
        TextView leftDesc;
        TextView leftViewInfo;
        View rightLayout;
        ImageView rightIcon;
        TextView rightName;
        TextView rightDesc;
        TextView rightViewInfo;
    }
}
