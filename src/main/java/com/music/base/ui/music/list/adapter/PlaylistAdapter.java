/*
 * Shows playlists two per row in a ListView: setItems pairs the flat ListStateHolder list into
 * RowPair rows through buildRows, and getView fills each row's left and right cells. Each cell
 * reads either a SimplePlayList or a ListResultInfo, chosen by getEnabled. A row with no right
 * item hides its right cell. Tapping a cell calls openDetail, which reads the id, name, picture
 * and listen count from the same two sources and starts ListDetailActivity. The rows list is the
 * state shared by setItems and the ListView callbacks.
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
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.list.state.ListStateHolder;
import com.music.base.util.DebugStatements;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {

    /**
     * One display row: buildRows always sets left, and leaves right null only on the last row when
     * the item count is odd.
     */
    private static class RowPair {
        private ListStateHolder left;

        private ListStateHolder right;

        public ListStateHolder getLeft() {
            return left;
        }

        public void setLeft(ListStateHolder left) {
            this.left = left;
        }

        public ListStateHolder getRight() {
            return right;
        }

        public void setRight(ListStateHolder right) {
            this.right = right;
        }
    }

    /**
     * Replaces every row with pairs built from dataList. The guard skips addAll for null or empty
     * input, because buildRows returns null in that case. The notify runs either way, so an empty
     * list also clears the view.
     */
    public void setItems(List<ListStateHolder> dataList) {
        rows.clear();
        if (dataList != null && !dataList.isEmpty()) {
            rows.addAll(buildRows(dataList));
        }
        notifyDataSetChanged();
    }

    /**
     * Pairs items in order: item 2i goes left and item 2i+1 goes right. With 5 items, rowCount is
     * (5+1)/2 = 3. The third row gets index 4 on the left, and its rightPos 5 equals the size, so
     * its right stays null. With 4 items there are 2 full rows. Returns null, not an empty list,
     * for null or empty input.
     */
    public static List<RowPair> buildRows(List<ListStateHolder> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        List<RowPair> rows = new ArrayList<>();
        // 静态布局，收到新数据后，重新设置数据，按顺序填写左右列
        DebugStatements.logStatement();
        int totalCount = dataList.size();

        // Rounds up, so an odd count still gets a row for its last item.
        int rowCount = (totalCount + 1) / 2;
        for (int i = 0; i < rowCount; i++) {
            RowPair rowPair = new RowPair();
            rowPair.setLeft(dataList.get(i * 2));
            DebugStatements.logStatement();

            int rightPos = i * 2 + 1;

            // rightPos reaches totalCount only on the final row of an odd count, so this is the
            // one place a row gets no right cell.
            if (rightPos == totalCount) {
                rowPair.setRight(null);
            } else {
                rowPair.setRight(dataList.get(rightPos));
            }
            rows.add(rowPair);
        }
        return rows;
    }

    /**
     * Holds both cells' views in the convertView tag, so recycled rows skip the findViewById
     * lookups.
     */
    private static class BlockViewHolder {
        View leftLayout;

        ImageView leftIcon;

        TextView leftName;

        TextView leftViewInfo;

        View rightLayout;

        ImageView rightIcon;

        TextView rightName;

        TextView rightViewInfo;
    }

    /**
     * Filled by setItems; getCount and getItem read from it.
     */
    private List<RowPair> rows = new ArrayList<>();
    private Context context;

    public PlaylistAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (rows == null) {
            return 0;
        } else {
            return rows.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (rows == null) {
            return null;
        }

        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the ListView supplies one; otherwise it inflates the two-cell layout
     * and hides both description fields once, since nothing here shows them later. Every bind then
     * sets the text, images, right-cell visibility and click listeners again, because a recycled
     * view still carries the previous row's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlockViewHolder mViewHold;
        if (convertView == null) {
            mViewHold = new BlockViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.view_column_detail_item_block_layout, null);

            mViewHold.leftLayout = convertView.findViewById(R.id.item_column_block_left_layout);
            mViewHold.leftIcon = (ImageView) convertView.findViewById(R.id.item_column_block_left_icon);
            mViewHold.leftName = (TextView) convertView.findViewById(R.id.item_column_block_left_name);
            mViewHold.leftViewInfo = (TextView) convertView.findViewById(R.id.item_column_block_left_viewinfo);
            convertView.findViewById(R.id.item_column_block_left_descinfo).setVisibility(View.GONE);

            mViewHold.rightLayout = convertView.findViewById(R.id.item_column_block_right_layout);
            mViewHold.rightIcon = (ImageView) convertView.findViewById(R.id.item_column_block_right_icon);
            mViewHold.rightName = (TextView) convertView.findViewById(R.id.item_column_block_right_name);
            mViewHold.rightViewInfo = (TextView) convertView.findViewById(R.id.item_column_block_right_viewinfo);
            convertView.findViewById(R.id.item_column_block_right_descinfo).setVisibility(View.GONE);
            convertView.setTag(mViewHold);
        } else {
            mViewHold = (BlockViewHolder) convertView.getTag();
        }

        final RowPair row = (RowPair) getItem(position);

        if (row == null) {
            return convertView;
        }

        ListStateHolder left = row.getLeft();
        ListStateHolder right = row.getRight();

        PictureInfo pictureInfo = null;
        // getEnabled picks the data source. True reads the SimplePlayList and shows its raw play
        // count. False reads the ListResultInfo and shows its listen count through
        // AppTool.formatCountNumber.
        if (left.getEnabled()) {
            SimplePlayList leftPlaylist = left.getPlayList();
            mViewHold.leftName.setText(leftPlaylist.getPlayListName());
            mViewHold.leftViewInfo.setText(String.valueOf(leftPlaylist.getPlayTimes()));
            pictureInfo = leftPlaylist.getPictureInfo();

        } else {
            ListResultInfo listRecoInfo = left.getListResultInfo();
            mViewHold.leftName.setText(listRecoInfo.getCoreInfo().getListName());
            mViewHold.leftViewInfo.setText(AppTool.formatCountNumber(listRecoInfo.getListenTimes()));
            pictureInfo = listRecoInfo.getPicture();
        }

        // With no usable URL, the default album art is loaded directly. Otherwise the same
        // drawable serves as the placeholder for the remote square image.
        String imageUrl = AppTool.getXLargeWapIconUrl(pictureInfo);
        if (StringUtils.isEmpty(imageUrl)) {
            Logger2.logWarn("PlaylistListAdapter", "initView, pictureInfo or url is null");
            GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default,mViewHold.leftIcon);
        } else {
            GlideUtils.loadImageSquare(context, imageUrl,mViewHold.leftIcon, R.drawable.albums_bg_default);
        }

        // INVISIBLE rather than GONE keeps the empty cell's space in the layout.
        if (right == null) {
            mViewHold.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            // Set back to visible because this view may be recycled from an odd last row that hid
            // it.
            mViewHold.rightLayout.setVisibility(View.VISIBLE);

            if (right.getEnabled()) {
                SimplePlayList rightPlaylist = right.getPlayList();
                mViewHold.rightName.setText(rightPlaylist.getPlayListName());
                mViewHold.rightViewInfo.setText(String.valueOf(rightPlaylist.getPlayTimes()));
                // pictureInfo is reused for the right cell; the left image was already requested
                // above.
                pictureInfo = rightPlaylist.getPictureInfo();

            } else {
                ListResultInfo listRecoInfo = right.getListResultInfo();
                mViewHold.rightName.setText(listRecoInfo.getCoreInfo().getListName());
                mViewHold.rightViewInfo.setText(AppTool.formatCountNumber(listRecoInfo.getListenTimes()));
                pictureInfo = listRecoInfo.getPicture();
            }


            String rightImageUrl = AppTool.getXLargeWapIconUrl(pictureInfo);
            if (StringUtils.isEmpty(rightImageUrl)) {
                Logger2.logWarn("PlaylistListAdapter", "initView, pictureInfo or url is null");
                GlideUtils.loadResourceImage(context, R.drawable.albums_bg_default,mViewHold.rightIcon);
            } else {
                GlideUtils.loadImageSquare(context, rightImageUrl,mViewHold.rightIcon, R.drawable.albums_bg_default);
            }
        }

        // Listeners are replaced on every bind so they capture this row, not the row a recycled
        // view showed before.
        mViewHold.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(row.getLeft());
            }
        });

        mViewHold.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(row.getRight());
            }
        });

        return convertView;
    }

    /**
     * Reads the list code, name, picture and listen count from whichever source getEnabled
     * selects. It returns without opening anything when the SimplePlayList or the ListCoreInfo is
     * null. The detail screen receives the picture through getWebIconUrlOfPicture rather than the
     * grid's XLarge URL, the list type musiclist, and both the refresh and show-creator flags set
     * to true.
     */
    private void openDetail(ListStateHolder listStateHolder) {

        String listCode = null;
        String listName = null;
        PictureInfo pictureInfo = null;
        int listenTimes = 0;

        if (listStateHolder.getEnabled()) {
            SimplePlayList playList = listStateHolder.getPlayList();
            if (playList == null) {
                return;
            }
            listCode = playList.getPlayListID();
            listName = playList.getPlayListName();
            pictureInfo = playList.getPictureInfo();
            listenTimes = playList.getPlayTimes();
        } else {
            ListResultInfo listResultInfo = listStateHolder.getListResultInfo();
            ListCoreInfo coreInfo = listResultInfo.getCoreInfo();
            if (coreInfo == null) {
                return;
            }
            listCode = coreInfo.getListCode();
            listName = coreInfo.getListName();
            listenTimes = listResultInfo.getListenTimes();
            pictureInfo = listResultInfo.getPicture();
        }

        String photoUrl = AppTool.getWebIconUrlOfPicture(pictureInfo);
        Intent intent = new Intent(context, ListDetailActivity.class);
        intent.putExtra("key_list_id", listCode);
        intent.putExtra("key_list_name", listName);
        intent.putExtra("key_list_photourl", photoUrl);
        intent.putExtra("key_list_type", MusicEnums.MusicListType.musiclist.getValue());
        // Sent as the plain number in text form, for example 1200 becomes "1200", not the
        // formatted count the grid may show.
        intent.putExtra("key_list_listen_times", String.valueOf(listenTimes));
        intent.putExtra("key_need_refresh_listinfo", true);
        intent.putExtra("key_show_creator", true);
        context.startActivity(intent);
    }
}
