/*
 * Feeds a two-column grid list: setData pairs a flat list of content infos into ContentBlock rows
 * through buildBlocks, and getView binds each row's left and right halves to a name, a listen
 * count and square artwork. The right half of the last row may be a placeholder with content ID
 * "-1", which getView hides while keeping the row's layout. Tapping a play button forwards the
 * item's ID and name to the ColumnActionListener given to setListener. Tapping a half opens a
 * detail screen chosen by the list type given to setListType. Both handlers read these fields at
 * click time, so the setters should run before rows are tapped.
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
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicEnums.MusicListType;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.detail.ChartDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.home.adapter.ColumnBlockAdapter.ContentBlock;
import com.music.base.ui.music.home.widget.HomeBaseWidget.ColumnActionListener;

import java.util.ArrayList;
import java.util.List;

public class ColumnBlockAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load artwork and start the detail activities.
     */
    private Context context;

    /**
     * Rows of the grid, each holding one left and one right item; setData replaces the whole list
     * on every call.
     */
    private List<ContentBlock> blocks = new ArrayList<ContentBlock>();

    /**
     * Receives play-button taps; while it is null those taps do nothing beyond the base click
     * handling.
     */
    private ColumnActionListener listener;

    /**
     * Read by openDetail at click time: thirdlist opens the chart detail screen, and any other
     * value, including null before setListType is called, opens the list detail screen.
     */
    private MusicListType listType;

    public ColumnBlockAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ColumnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Old rows are cleared before rebuilding, so a null or empty input leaves the grid empty
     * rather than stale; buildBlocks returns null in that case, hence the check below.
     */
    public void setData(List<ContentSimpleInfo> buildData) {
        blocks.clear();
        List<ContentBlock> items = buildBlocks(buildData);
        if (items != null) {
            blocks.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Pairs the infos into two-column rows; an odd last item gets a placeholder on the right.
     */
    public static List<ContentBlock> buildBlocks(
            List<ContentSimpleInfo> blockInfos) {
        if (null == blockInfos || blockInfos.isEmpty()) {
            Logger2.logDebug("HomePlaylistMoreAdapter", "blockInfos is null");
            return null;
        }

        List<ContentBlock> blocks = new ArrayList<ContentBlock>();
        int size = blockInfos.size();
        // Rounds the row count up: 5 items give (5 + 1) / 2 = 3 rows, and 4 items give 2.
        int blockSize = (size + 1) / 2;
        for (int i = 0; i < blockSize; i++) {
            ContentBlock block = new ContentBlock();
            block.setLeft(blockInfos.get(i * 2));
            // Only the last row of an odd-sized list reaches this case: with 5 items, row 2 takes
            // index 4 as its left item, and 2 * 2 + 1 == 5 selects the placeholder.
            if (i * 2 + 1 == size) {
                block.setRight(createPlaceholder());
            } else {
                block.setRight(blockInfos.get(i * 2 + 1));
            }
            blocks.add(block);
        }
        return blocks;
    }

    /**
     * Builds a filler item whose content ID "-1" is the marker getView checks to hide the right
     * half.
     */
    private static ContentSimpleInfo createPlaceholder() {
        ContentSimpleInfo result = new ContentSimpleInfo();
        result.setContentID("-1");
        result.setContentName("waiting");
        return result;
    }

    @Override
    public int getCount() {
        return blocks == null ? 0 : blocks.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie in 0..getCount()-1; the list's get throws for any other value.
        return blocks == null ? null : blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable identity, so the position doubles as the ID.
        return position;
    }

    public void setListType(MusicListType listType) {
        this.listType = listType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        BlockItemHolder itemHolder;
        View view;
        // A fresh row looks up its views once and stores them in a holder tag, and recycled rows
        // reuse that holder. The description lines are hidden and the play buttons shown only
        // here, because binding never changes those four views afterwards.
        if (convertView == null) {
            itemHolder = new BlockItemHolder();

            view = LayoutInflater.from(context).inflate(
                    R.layout.view_column_detail_item_block_layout, null);
            itemHolder.leftLayout = view
                    .findViewById(R.id.item_column_block_left_layout);
            itemHolder.leftIcon = (ImageView) view
                    .findViewById(R.id.item_column_block_left_icon);
            itemHolder.leftName = (TextView) view
                    .findViewById(R.id.item_column_block_left_name);
            itemHolder.leftDescInfo = (TextView) view
                    .findViewById(R.id.item_column_block_left_descinfo);
            itemHolder.leftDescInfo.setVisibility(View.GONE);
            itemHolder.leftViewInfo = (TextView) view
                    .findViewById(R.id.item_column_block_left_viewinfo);
            itemHolder.leftPlay = (ImageView) view
                    .findViewById(R.id.item_column_block_left_play);
            itemHolder.leftPlay.setVisibility(View.VISIBLE);

            itemHolder.rightLayout = view
                    .findViewById(R.id.item_column_block_right_layout);
            itemHolder.rightIcon = (ImageView) view
                    .findViewById(R.id.item_column_block_right_icon);
            itemHolder.rightName = (TextView) view
                    .findViewById(R.id.item_column_block_right_name);
            itemHolder.rightDescInfo = (TextView) view
                    .findViewById(R.id.item_column_block_right_descinfo);
            itemHolder.rightDescInfo.setVisibility(View.GONE);
            itemHolder.rightViewInfo = (TextView) view
                    .findViewById(R.id.item_column_block_right_viewinfo);
            itemHolder.rightPlay = (ImageView) view
                    .findViewById(R.id.item_column_block_right_play);
            itemHolder.rightPlay.setVisibility(View.VISIBLE);

            view.setTag(itemHolder);
        } else {
            itemHolder = (BlockItemHolder) convertView.getTag();
            view = convertView;
        }

        final ContentBlock block = (ContentBlock) getItem(position);
        if (null == block) {
            return view;
        }

        ContentSimpleInfo leftInfo = block.getLeft();
        ContentSimpleInfo rightInfo = block.getRight();

        itemHolder.leftName.setText(leftInfo.getContentName());
        itemHolder.leftViewInfo.setText(AppTool.formatCountNumber(leftInfo
                .getListenTimes()));
        // An empty artwork URL loads the bundled default image instead, so the icon is still set
        // for this row.
        String url = AppTool.getXLargeWapIconUrl(leftInfo.getPictureInfo());
        if (StringUtils.isEmpty(url)) {
            Logger2.logWarn("HomePlaylistMoreAdapter",
                    "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default,
                    itemHolder.leftIcon);
        } else {
            GlideUtils.loadImageSquare(context, url, itemHolder.leftIcon,
                    R.drawable.albums_bg_default);
        }

        // A placeholder right item keeps the row layout but stays hidden
        if ("-1".equals(rightInfo.getContentID())) {
            itemHolder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            // This branch matters for recycled rows: a view that last held a placeholder would
            // otherwise keep its right half invisible.
            itemHolder.rightLayout.setVisibility(View.VISIBLE);
        }
        // The placeholder is bound like a real item; its values stay out of sight while the half
        // is invisible.
        itemHolder.rightName.setText(rightInfo.getContentName());
        itemHolder.rightViewInfo.setText(AppTool.formatCountNumber(rightInfo
                .getListenTimes()));
        url = AppTool.getXLargeWapIconUrl(rightInfo.getPictureInfo());
        if (StringUtils.isEmpty(url)) {
            Logger2.logWarn("HomePlaylistMoreAdapter",
                    "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default,
                    itemHolder.rightIcon);
        } else {
            GlideUtils.loadImageSquare(context, url, itemHolder.rightIcon,
                    R.drawable.albums_bg_default);
        }

        // Final copies let the anonymous listeners capture this row's items. New listeners are
        // attached on every bind, so a recycled view never acts on an earlier position's item.
        final ContentSimpleInfo left = leftInfo;
        itemHolder.leftPlay.setOnClickListener(new ViewClickListener("playall", "column", leftInfo.getContentName()){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Every play tap reports the musiclist type whatever listType holds, and the base
                // handler runs first.
                if (null != listener) {
                    listener.onItemSelected(left.getContentID(),
                            left.getContentName(), MusicListType.musiclist);
                }
            }
        });

        final ContentSimpleInfo right = rightInfo;
        itemHolder.rightPlay.setOnClickListener(new ViewClickListener
                ("playall", "column", rightInfo.getContentName()){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (null != listener) {
                    listener.onItemSelected(right.getContentID(),
                            right.getContentName(), MusicListType.musiclist);
                }
            }
        });

        // The detail handlers read the captured block at click time, so a tap opens whichever item
        // this bind put on that side.
        itemHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(block.getLeft());
            }
        });

        itemHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(block.getRight());
            }
        });

        return view;
    }

    /**
     * Both branches pass the item's ID, name, artwork URL and listen count under the same extra
     * keys. The chart screen receives a web-size artwork URL. The list screen receives the
     * extra-large one, plus the musiclist type value and the refresh and show-creator flags set to
     * true.
     */
    private void openDetail(ContentSimpleInfo contentSimpleInfo) {
        if (MusicListType.thirdlist == listType) {
            String id = contentSimpleInfo.getContentID();
            String name = contentSimpleInfo
                    .getContentName();
            String url = AppTool.getWebIconUrlOfPicture(contentSimpleInfo
                    .getPictureInfo());

            Intent intent = new Intent(context, ChartDetailActivity.class);
            intent.putExtra("key_list_id", id);
            intent.putExtra("key_list_name", name);
            intent.putExtra("key_list_photourl", url);
            intent.putExtra("key_list_listen_times",
                    contentSimpleInfo.getListenTimes());
            context.startActivity(intent);
        } else {
            String id = contentSimpleInfo.getContentID();
            String name = contentSimpleInfo
                    .getContentName();
            String url = AppTool.getXLargeWapIconUrl(contentSimpleInfo
                    .getPictureInfo());

            Intent intent = new Intent(context, ListDetailActivity.class);
            intent.putExtra("key_list_id", id);
            intent.putExtra("key_list_name", name);
            intent.putExtra("key_list_photourl", url);
            intent.putExtra("key_list_type",
                    MusicEnums.MusicListType.musiclist.getValue());
            intent.putExtra("key_list_listen_times",
                    contentSimpleInfo.getListenTimes());
            intent.putExtra("key_need_refresh_listinfo", true);
            intent.putExtra("key_show_creator", true);
            context.startActivity(intent);
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; each field is filled once,
     * when the row is inflated.
     */
    private static class BlockItemHolder {

        View leftLayout;

        ImageView leftIcon;

        TextView leftName;

        TextView leftDescInfo;

        TextView leftViewInfo;

        ImageView leftPlay;

        View rightLayout;

        ImageView rightIcon;

        TextView rightName;

        TextView rightDescInfo;

        TextView rightViewInfo;

        ImageView rightPlay;
    }
}
