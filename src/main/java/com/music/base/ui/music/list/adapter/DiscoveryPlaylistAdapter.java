/*
 * Shows discovery playlists two per row, as a left cell and a right cell. setData folds the flat
 * result list into PlaylistPair rows, and an odd last playlist is paired with a placeholder whose
 * list code is "-1". getView reuses a cached holder, sizes both covers to the same square and then
 * binds each cell's name, listen count, cover, role icon and nickname. A cell's play button hands
 * the playlist's code and name to the PlaylistActionListener, while tapping the cell itself opens
 * ListDetailActivity with the playlist's details as extras.
 */
package com.music.base.ui.music.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.image.GlideUtils;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ViewClickListener;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.music.base.ui.music.detail.ListDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面的歌单adapter.
 *
 */
public class DiscoveryPlaylistAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load covers, read strings and start the detail screen; the constructor
     * casts it to Activity, so any other Context fails there.
     */
    public Context context;
    /**
     * One entry per visible row; buildPairs clears and refills this list in place.
     */
    private List<PlaylistPair> pairs;
    /**
     * May be null, in which case playPlayList logs a warning and does nothing.
     */
    private PlaylistActionListener playListener;
    /**
     * Side length in pixels of each square cover, computed once in the constructor.
     */
    private int itemWidth;
    /**
     * Passed to GaTool.actionOf for every play button listener; it may still be null if
     * setPlayAllCallback was not called.
     */
    private GaEvent playAllCallback;

    //---------------------------------------------- public method

    public DiscoveryPlaylistAdapter(Context context, PlaylistActionListener listener) {
        playListener = listener;
        this.context = context;
        this.pairs = new ArrayList<>();
        // Half of the screen width left after a 30dp margin, rounded down by integer division; for
        // example a 1080 px screen at density 3 gives (1080 - 90) / 2 = 495 px.
        this.itemWidth = (SystemUtil.getScreenWidth((Activity) context)
                - DensityUtil.dpToPx(context, 30.0F)) / 2;
    }

    /**
     * A null list leaves the current rows and skips the refresh, while an empty list clears every
     * row and still refreshes.
     */
    public void setData(List<ListResultInfo> data) {
        if(data != null) {
            // The return value is ignored because buildPairs rewrites the pairs field directly.
            buildPairs(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Removes every row and then refreshes the list.
     */
    public void clear() {
        if(pairs != null) {
            pairs.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts rows rather than playlists, which is half the playlist count rounded up.
        return pairs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a PlaylistPair, which bindItem casts back.
        return pairs.get(position);
    }

    /**
     * Only listeners created afterwards pick it up, because bindItem builds new click listeners
     * each time a row is bound.
     */
    public void setPlayAllCallback(GaEvent playAllCallback) {
        this.playAllCallback = playAllCallback;
    }

    /**
     * Runs on every bind, so recycled rows get the current square size too; both covers share one
     * params object.
     */
    private void bindLayout(PlaylistViewHolder holder) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        holder.coverLeft.setLayoutParams(params);
        holder.coverRight.setLayoutParams(params);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaylistViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_discovery_playlist_adapter,
                    null);
            holder = new PlaylistViewHolder();

            holder.divider = convertView.findViewById(R.id.list_divider_first);
            holder.playBtnLeft = (ImageView) convertView.findViewById(
                    R.id.discover_playlist_play_btn_left);
            holder.playBtnRight = (ImageView) convertView.findViewById(
                    R.id.discover_playlist_play_btn_rigth);
            holder.playTimesLeft = (TextView) convertView.findViewById(
                    R.id.play_times_txt_left);
            holder.playTimesRight = (TextView) convertView.findViewById(
                    R.id.play_times_txt_right);
            holder.coverLeft = (ImageView) convertView.findViewById(
                    R.id.hotvibe_hot_new_item_img_left);
            holder.coverRight = (ImageView) convertView.findViewById(
                    R.id.hotvibe_hot_new_item_img_right);
            holder.nameLeft = (TextView) convertView.findViewById(
                    R.id.music_list_name_left);
            holder.nameRight = (TextView) convertView.findViewById(
                    R.id.music_list_name_right);
            holder.nicknameLeft = (TextView) convertView.findViewById(R.id.nickname_txt_left);
            holder.nicknameRight = (TextView) convertView.findViewById(R.id.nickname_txt_right);
            holder.roleIconLeft = (ImageView) convertView.findViewById(R.id.role_icon_left);
            holder.roleIconRight = (ImageView) convertView.findViewById(R.id.role_icon_right);
            holder.itemLeft = (RelativeLayout) convertView.findViewById(
                R.id.hotvibe_hot_new_item_left);
            holder.itemRight = (RelativeLayout) convertView.findViewById(
                R.id.hotvibe_hot_new_item_right);
            // The holder travels with the view, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (PlaylistViewHolder) convertView.getTag();
        }

        bindLayout(holder);
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(PlaylistViewHolder holder, int position) {
        final PlaylistPair pair = (PlaylistPair) getItem(position);
        // Only the first row shows the top divider; this must be reset on each bind because rows
        // are recycled.
        holder.divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // 左列
        final String leftPlaylistName = pair.getFirst().getCoreInfo().getListName();
        holder.nameLeft.setText(leftPlaylistName);
        holder.playTimesLeft.setText(AppTool
                .formatCountNumber(pair.getFirst().getListenTimes()));
        // TextUtils.isEmpty is true for both null and "", and either case shows the default
        // drawable, otherwise the URL is loaded with that drawable as placeholder.
        String imgLeftUrl = AppTool.getXLargeWapIconUrl(pair.getFirst().getPicture());

        if (TextUtils.isEmpty(imgLeftUrl)) {
            GlideUtils.loadResourceImage(this.context,
                    R.drawable.ic_default_playlist, holder.coverLeft);
        } else {
            GlideUtils.loadImageSquare(this.context,
                    imgLeftUrl, holder.coverLeft,
                    R.drawable.ic_default_playlist);
        }
        // Placeholder detection: INVISIBLE rather than GONE keeps the right cell's space, so the
        // left cell stays the same width on a half-filled row.
        if ("-1".equals(pair.getSecond().getCoreInfo().getListCode())) {
            holder.itemRight.setVisibility(View.INVISIBLE);
        } else {
            holder.itemRight.setVisibility(View.VISIBLE);
        }
        // The listener is recreated per bind so it captures the current pair; super.onClick runs
        // first with the "playall" label and the playlist name, then the playlist is forwarded to
        // the listener.
        holder.playBtnLeft.setOnClickListener(
            new ViewClickListener("playall",
                GaTool.actionOf(playAllCallback), leftPlaylistName) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    playPlayList(pair.getFirst());
                }
            });

        // 右列
        final String rightPlaylistName = pair.getSecond().getCoreInfo().getListName();
        holder.nameRight.setText(rightPlaylistName);
        holder.playTimesRight.setText(AppTool.formatCountNumber(
                pair.getSecond().getListenTimes()));
        String imgRightUrl =
            AppTool.getXLargeWapIconUrl(pair.getSecond().getPicture());
        if (TextUtils.isEmpty(imgRightUrl)) {
            GlideUtils.loadResourceImage(this.context,
                    R.drawable.ic_default_playlist, holder.coverRight);
        } else {
            GlideUtils.loadImageSquare(this.context,
                    imgRightUrl, holder.coverRight,
                    R.drawable.ic_default_playlist);
        }
        // Same as the left button, but for the second playlist of the pair.
        holder.playBtnRight.setOnClickListener(
            new ViewClickListener(
                "playall",
                GaTool.actionOf(playAllCallback), rightPlaylistName) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    playPlayList(pair.getSecond());
                }
            });

        // 左右列的item点击
        holder.itemLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gotoDetail(pair.getFirst());
            }
        });
        // Each cell opens the detail screen for its own playlist, using the pair captured at bind
        // time.
        holder.itemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gotoDetail(pair.getSecond());
            }
        });

        // 角色和昵称
        bindRoles(holder, pair);
    }

    /**
     * Role icon: a DJ sub type shows the DJ icon, a common-user sub type hides the icon, and any
     * other value, including null, shows the other icon. Nickname: the owner nick if non-empty,
     * else a system label for system playlists, else "". Every branch sets a value, so recycled
     * rows never keep the previous playlist's icon or text.
     */
    private void bindRoles(PlaylistViewHolder holder, PlaylistPair pair) {
        // The enum value is turned into a string because the sub type is stored as text; calling
        // equals on the enum string means a null sub type simply fails the test.
        if (String.valueOf(MusicEnums.PlayListType.djPlayList.getValue())
            .equals(pair.getFirst().getCoreInfo().getSubListType())) {
            holder.roleIconLeft.setVisibility(View.VISIBLE);
            holder.roleIconLeft.setBackgroundResource(R.drawable.role_dj_icon);
        } else if (String.valueOf(MusicEnums.PlayListType.commonUserPlayList.getValue())
            .equals(pair.getFirst().getCoreInfo().getSubListType())) {
            holder.roleIconLeft.setVisibility(View.INVISIBLE);
        } else {
            holder.roleIconLeft.setVisibility(View.VISIBLE);
            holder.roleIconLeft.setBackgroundResource(R.drawable.role_mtn_icon);
        }

        if (String.valueOf(MusicEnums.PlayListType.djPlayList.getValue())
            .equals(pair.getSecond().getCoreInfo().getSubListType())) {
            holder.roleIconRight.setVisibility(View.VISIBLE);
            holder.roleIconRight.setBackgroundResource(R.drawable.role_dj_icon);
        } else if (String.valueOf(MusicEnums.PlayListType.commonUserPlayList.getValue())
            .equals(pair.getSecond().getCoreInfo().getSubListType())) {
            holder.roleIconRight.setVisibility(View.INVISIBLE);
        } else {
            holder.roleIconRight.setVisibility(View.VISIBLE);
            holder.roleIconRight.setBackgroundResource(R.drawable.role_mtn_icon);
        }

        // An empty nick falls back as described above; the placeholder has no nick and no sub
        // type, so its hidden cell gets "".
        if (!TextUtils.isEmpty(pair.getFirst().getOwnerNick())) {
            holder.nicknameLeft.setText(pair.getFirst().getOwnerNick());
        } else {
            if (String.valueOf(MusicEnums.PlayListType.systemPlayList.getValue())
                .equals(pair.getFirst().getCoreInfo().getSubListType())) {
                holder.nicknameLeft.setText(
                    context.getString(R.string.gui_discovery_playlist_pagefield_user_system));
            } else {
                // The empty will set when this param cannot be acquired.
                holder.nicknameLeft.setText("");
            }
        }
        if (!TextUtils.isEmpty(pair.getSecond().getOwnerNick())) {
            holder.nicknameRight.setText(pair.getSecond().getOwnerNick());
        } else {
            if (String.valueOf(MusicEnums.PlayListType.systemPlayList.getValue())
                .equals(pair.getSecond().getCoreInfo().getSubListType())) {
                holder.nicknameRight.setText(
                    context.getString(R.string.gui_discovery_playlist_pagefield_user_system));
            } else {
                // The empty will set when this param cannot be acquired.
                holder.nicknameRight.setText("");
            }
        }
    }

    /**
     * Builds the filler for an odd last slot: list code "-1" marks it for bindItem, and the empty
     * PictureInfo makes getPicture() non-null when the cover URL is looked up; name, count and
     * nick stay unset.
     */
    private ListResultInfo createPlaceholderInfo() {
        ListResultInfo info = new ListResultInfo();
        ListCoreInfo coreInfo = new ListCoreInfo();
        coreInfo.setListCode("-1");
        info.setCoreInfo(coreInfo);
        info.setPicture(new PictureInfo());
        return info;
    }

    //---------------------------------------------- private method
    private void playPlayList(ListResultInfo info) {
        // Guards both the data and the listener, so a missing listener only logs a warning.
        if(info == null || info.getCoreInfo() == null || playListener == null) {
            Logger2.logWarn("DiscoveryPlaylistAdapter",
                "playPlayListByListId, ListResultInfo or ListCoreInfo is null.");
            return;
        }

        // The list code acts as the playlist id the listener receives.
        String listId = info.getCoreInfo().getListCode();
        String listName = info.getCoreInfo().getListName();
        playListener.onPlayListRequested(listId, listName);
    }

    /**
     * Packs the playlist's id, name, cover URL, sub type, owner nick and listen count into extras
     * for ListDetailActivity; the context is the Activity given to the constructor, so it can
     * start the screen directly.
     */
    private void gotoDetail(ListResultInfo info) {
        if(info == null || info.getCoreInfo() == null) {
            Logger2.logWarn("DiscoveryPlaylistAdapter", "gotoDetail, ListResultInfo or ListCoreInfo is null.");
            return;
        }

        Intent intent = new Intent(context, ListDetailActivity.class);
        intent.putExtra("key_list_id", info.getCoreInfo().getListCode());
        intent.putExtra("key_list_name", info.getCoreInfo().getListName());

        // Without a picture, the photo URL extra is simply absent from the intent.
        if(info.getPicture() != null) {
            String url = AppTool.getWebIconUrlOfPicture(info.getPicture());
            intent.putExtra("key_list_photourl", url);
        }

        intent.putExtra("key_list_sublist_type",
                info.getCoreInfo().getSubListType());
        intent.putExtra("key_list_creator_name", info.getOwnerNick());
        // These two extras are fixed for every playlist opened from this screen.
        intent.putExtra("key_show_creator", true);
        intent.putExtra("key_need_refresh_listinfo", false);
        intent.putExtra("key_list_listen_times", info.getListenTimes());

        context.startActivity(intent);
    }

    /**
     * Pairs source items by index. For example, 5 playlists give total (5 + 1) / 2 = 3 rows: (0,
     * 1), (2, 3) and (4, placeholder), because index 5 equals size. With 4 playlists, total is 2
     * and index never reaches size, so no placeholder is added.
     */
    private List<PlaylistPair> buildPairs(List<ListResultInfo> source) {
        pairs.clear();

        if(source == null || source.isEmpty()) {
            // The rows were already cleared above, so null or empty input leaves zero rows; the
            // null return goes unused.
            return null;
        }
        int size = source.size();
        int total = (size + 1) / 2;
        for(int i = 0; i < total; i++) {
            PlaylistPair pair = new PlaylistPair();
            pair.setFirst(source.get(i * 2));
            int index = i * 2 + 1;
            if(index == size) {
                pair.setSecond(createPlaceholderInfo());
            } else {
                pair.setSecond(source.get(index));
            }
            pairs.add(pair);
        }
        return this.pairs;
    }

    /**
     * Cached in the row view's tag so each recycled row keeps its child views.
     */
    private static class PlaylistViewHolder {
        private View divider;
        private ImageView playBtnLeft;
        private ImageView playBtnRight;
        private TextView playTimesLeft;
        private TextView playTimesRight;
        private ImageView coverLeft;
        private ImageView coverRight;
        private TextView nameLeft;
        private TextView nameRight;
        private TextView nicknameLeft;
        private TextView nicknameRight;
        private ImageView roleIconLeft;
        private ImageView roleIconRight;
        private RelativeLayout itemLeft;
        private RelativeLayout itemRight;
    }

    //---------------------------------------------- inner class

    public interface PlaylistActionListener {
        /**
         * Receives the playlist's list code and name when a play button is tapped.
         */
        void onPlayListRequested(String listId, String listName);
    }

    /**
     * Within buildPairs, first is always a real playlist, while second is either the next one or
     * the "-1" placeholder.
     */
    private static class PlaylistPair {
        private ListResultInfo first;
        private ListResultInfo second;

        public ListResultInfo getFirst() {
            return first;
        }

        public void setFirst(ListResultInfo first) {
            this.first = first;
        }

        public ListResultInfo getSecond() {
            return second;
        }

        public void setSecond(ListResultInfo second) {
            this.second = second;
        }
    }

}
