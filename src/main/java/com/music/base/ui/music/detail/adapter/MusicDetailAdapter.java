/*
 * Binds DetailItemData rows holding music content to list rows showing the song name, singer, a
 * free or exclusive badge, the download state, a playing marker and, for the thirdlist type, rank
 * and listen counts. The adapter has two modes. In normal mode, tapping a row plays from that
 * position, opens a stream dialog, or goes through an international package confirmation first. In
 * selection mode, tapping toggles the item's enabled flag and posts status messages to the
 * handler. Playback builds a MusicPlayList named by playlistName, and the same name together with
 * playInfo decides which row shows the playing marker. The one-line setters near the end forward
 * to the canonical setters.
 */
package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.DialogUtil;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

public class MusicDetailAdapter extends BaseAdapter {

    private static final String TAG = "MusicListAdapter";

    protected LayoutInflater inflater;

    /**
     * Public and mutable. setData clears and refills it without notifying, so callers refresh the
     * list view themselves.
     */
    public List<DetailItemData> items = new ArrayList<DetailItemData>();

    public Context context;

    private GaEvent gaEvent;

    // Is in multi-selection mode
    private boolean selectionMode = false;

    private UpgradeVipDialog.FinishListener finishListener;

    private UpgradeVipDialog.LoadingListener loadingListener;

    private PlayerService playerService = (PlayerService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    protected SubscriptionService subscriptionService = (SubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    protected AccountService accountService = (AccountService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * May be null. On each toggle it receives message 2 (all selected) or 1, then 3 (any selected)
     * or 4; it is also passed to the more menus.
     */
    private Handler handler;

    /**
     * Used as the name of the MusicPlayList that playFrom builds, and compared with the player's
     * current list name in isCurrentlyPlaying.
     */
    private String playlistName;

    /**
     * Only used for the international package dialog.
     */
    private ListenerHost listenerHost = new ListenerHost();

    /**
     * Chooses which more menu onMoreClick opens.
     */
    private boolean useItemData;

    private MusicMoreManager.MoreActionCallback moreCallback;

    /**
     * Its music code decides which row shows the playing marker; while it is null, no row does.
     */
    private MusicPlayInfo playInfo;
    /**
     * Only the six-argument constructor sets this. With the other constructors it stays null, so
     * rows hide the rank and listen count and show the combined title-and-artist line.
     */
    private MusicEnums.MusicListType listType;

    /**
     * Leaves the callbacks null and useItemData false, so onMoreClick opens the online menu.
     */
    public MusicDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public MusicDetailAdapter(Context context, MusicMoreManager.MoreActionCallback moreCallback,
                              UpgradeVipDialog.LoadingListener loadingListener,
                              UpgradeVipDialog.FinishListener finishListener, boolean useItemData) {
        this.context = context;
        this.useItemData = useItemData;
        this.moreCallback = moreCallback;
        this.loadingListener = loadingListener;
        this.finishListener = finishListener;
        this.inflater = LayoutInflater.from(this.context);
    }


    public MusicDetailAdapter(Context context, MusicMoreManager.MoreActionCallback moreCallback,
                              UpgradeVipDialog.LoadingListener loadingListener,
                              UpgradeVipDialog.FinishListener finishListener,
                              boolean useItemData, MusicEnums.MusicListType musicListType) {
        this.context = context;
        this.useItemData = useItemData;
        this.moreCallback = moreCallback;
        this.loadingListener = loadingListener;
        this.finishListener = finishListener;
        this.inflater = LayoutInflater.from(this.context);
        this.listType = musicListType;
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
    public long getItemId(int position) {
        return position;
    }

    protected MusicViewHolder newViewHolder() {
        return new MusicViewHolder();
    }

    /**
     * A subclass may inflate a different layout, but getView still looks up the same ids and
     * bindItem uses them without null checks, so that layout must contain every one of them.
     */
    protected View inflateItemView(MusicViewHolder holder) {
        View view = inflater.inflate(R.layout.adapter_music_list_item, null);
        return view;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        MusicViewHolder holder;
        if (convertView == null) {
            holder = newViewHolder();
            convertView = inflateItemView(holder);
            holder.playingTag = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_music_name);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.item_music_state_icon);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.item_music_download_icon);
            holder.singerView = (TextView) convertView.findViewById(R.id.item_music_singer);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_main_checkbox);
            holder.divider = convertView.findViewById(R.id.music_list_divider_line);
            holder.divider2 = convertView.findViewById(R.id.music_list_divider_line2);
            holder.numView = (TextView) convertView.findViewById(R.id.item_music_num);
            holder.listenTimeView = (TextView) convertView.findViewById(R.id.item_music_listen_time_tv);
            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (MusicViewHolder) convertView.getTag();
        }

        bindItem(holder, position);
        return convertView;
    }

    protected void bindItem(final MusicViewHolder holder, final int position) {
        // Throws if position is outside items, the same as getItem.
        final DetailItemData item = items.get(position);
        // A null item or a null content clears the row's text and listeners and returns early.
        if (item == null || item.getMusicContent() == null) {
            Logger2.logWarn(TAG, "initView, musicContent is null");
            holder.nameView.setText("");
            holder.singerView.setText("");
            holder.playingTag.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(null);
            holder.rootView.setOnClickListener(null);
            return;
        }
        final MusicContent musicContent = item.getMusicContent();
        final boolean selected = AppTool.isSelected(musicContent);

        // Position 98 shows "99"; position 99 and every later position show "99+".
        if (position > 98) {
            holder.numView.setText("99+");
        } else {
            holder.numView.setText(String.valueOf(position + 1));
        }
        // The first three ranks get their own colours. The colour is set on every bind so a
        // recycled view does not keep the previous row's colour.
        switch (position) {
            case 0:
                holder.numView.setTextColor(context.getResources().getColor(R.color.music_list_item_first_num_color));
                break;
            case 1:
                holder.numView.setTextColor(context.getResources().getColor(R.color.music_list_item_second_num_color));
                break;
            case 2:
                holder.numView.setTextColor(context.getResources().getColor(R.color.music_list_item_third_num_color));
                break;
            default:
                holder.numView.setTextColor(context.getResources().getColor(R.color.common_color_c11));
                break;
        }
        // Song
        holder.nameView.setText(musicContent.getMusicName());
        // Singer
        if (MusicEnums.MusicListType.thirdlist == listType) {
            // Thirdlist rows show only the artist name, capped at 150 dp; other lists show the
            // combined title and artist.
            holder.singerView.setText(AppTool.getArtistDisplayName(item.getMusicContent()));
            holder.singerView.setMaxWidth(DensityUtil.dpToPx(context, 150.0F));
        } else {
            holder.singerView.setText(AppTool.getTitleWithArtist(item.getMusicContent()));
        }

        // Set for every row but only visible for thirdlist, as decided further down.
        holder.listenTimeView.setText(AppTool.formatStringCount(item.getMusicContent().getListenTimes()));
        // State icon
        if (musicContent.isCurFreeOnline()) {
            // Rows with a badge use the large padded width for the name and rows without one use
            // the small width; both depend on selectionMode.
            holder.stateIcon.setImageResource(R.drawable.free_music_logo);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(selectionMode, false));
        } else if (!musicContent.isCurFreeOnline() && musicContent.isClubExclusiveFlag()) {
            // The free check always fails here because free rows take the first branch, so only
            // the exclusive flag decides this case.
            holder.stateIcon.setImageResource(R.drawable.exclusive_music_logo);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthLarge(selectionMode, false));
        } else {
            holder.stateIcon.setVisibility(View.GONE);
            holder.nameView.setMaxWidth(AppTool.getPaddedWidthSmall(selectionMode, false));
        }
        // isPlaying
        holder.playingTag.setVisibility(isCurrentlyPlaying(musicContent) ? View.VISIBLE : View.GONE);
        // More
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so it must still match items when the
                // click happens.
                onMoreClick(position);
            }
        });

        // The same flag that picks this fixed colour also sends a tap to the stream dialog instead
        // of playing the song.
        if (selected) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_color_c7));
            holder.singerView.setTextColor(context.getResources().getColor(R.color.common_color_c7));
        } else {
            holder.nameView.setTextColor(context.getResources().getColorStateList(R.color.list_item_title_text_selector));
            holder.singerView.setTextColor(context.getResources().getColorStateList(R.color.list_item_sub_title_text_selector));
        }

        // Checkbox
        if (isSelectionMode()) {
            // Selection mode hides the more button and shows a checkbox that mirrors
            // item.isEnabled.
            holder.moreLayout.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isEnabled());
        } else {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }

        boolean isLast = isLastItem(position);
        holder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        holder.divider2.setVisibility(isLast ? View.VISIBLE : View.GONE);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: with 3 items and 2 already enabled, enabling the third posts message 2
                // (all selected) and then message 3 (some selected).
                boolean checked = item.isEnabled();
                item.setEnabled(!checked);
                holder.checkBox.setChecked(item.isEnabled());
                if (handler != null) {
                    handler.sendEmptyMessage(isAllSelected() ? 2 : 1);
                    handler.sendEmptyMessage(hasSelected() ? 3 : 4);
                }
            }
        });
        // Rank and listen count are shown only for thirdlist; numView was still filled above for
        // every row.
        if (MusicEnums.MusicListType.thirdlist == listType) {
            holder.listenTimeView.setVisibility(View.VISIBLE);
            holder.numView.setVisibility(View.VISIBLE);
        } else {
            holder.listenTimeView.setVisibility(View.GONE);
            holder.numView.setVisibility(View.GONE);
        }

        // Item click
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // In selection mode a tap anywhere on the row toggles the item exactly as the
                // checkbox does.
                if (isSelectionMode()) {
                    boolean checked = item.isEnabled();
                    item.setEnabled(!checked);
                    holder.checkBox.setChecked(item.isEnabled());
                    if (handler != null) {
                        handler.sendEmptyMessage(isAllSelected() ? 2 : 1);
                        handler.sendEmptyMessage(hasSelected() ? 3 : 4);
                    }
                } else {
                    if (selected) {
                        DialogUtil.showGoToStreamDialog(context, musicContent.getCpPageUrl(), gaEvent);
                    } else {
                        // The international package flow runs only when the content's flag is "1"
                        // and the user is logged in; any other tap plays the song directly.
                        if ("1".equals(musicContent.getWhetherIntlCPMusic()) && accountService.isLoggedIn()) {
                            handleIntlCp(position);
                        } else {
                            playFrom(position);
                        }
                    }
                }
            }

        });
        DownloadTask.Status downloadState = item.getDownloadStatus();
        // clearAnimation is needed because a recycled view may still be rotating from a
        // downloading row.
        if (downloadState == null || isSelectionMode()) {
            holder.downloadIcon.clearAnimation();
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            switch (downloadState) {
                // Only Downloading rotates; Failed, Paused and Queuing use the same icon without
                // motion.
                case Downloading:
                    holder.downloadIcon.setImageResource(R.drawable.downloading);
                    holder.downloadIcon.startAnimation(AnimationUtils.loadAnimation(context,
                            R.anim.clockwise_rotate));
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    break;
                case Complete:
                    holder.downloadIcon.setImageResource(R.drawable.downloaded);
                    holder.downloadIcon.clearAnimation();
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    break;
                case Failed:
                case Paused:
                case Queuing:
                    holder.downloadIcon.setImageResource(R.drawable.downloading);
                    holder.downloadIcon.clearAnimation();
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    break;
                // An unlisted status is logged and keeps the icon visible with whatever image the
                // view already had.
                default:
                    Logger2.logWarn(TAG, "initView, downloadState state: <"
                            + downloadState + "|" + item.getMusicContent() + ">");
                    holder.downloadIcon.clearAnimation();
                    holder.downloadIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean isLastItem(int position) {
        // With 10 items only position 9 is last; with no items every position counts as last.
        return position >= getCount() - 1;
    }

    /**
     * The playlist is built from non-null contents only, so the start index is shifted down by the
     * number of rows without content before the position.
     */
    public void playFrom(final int position) {
        List<MusicContent> items = getMusicContents();
        int start = DetailItemData.contentIndex(this.items, position);
        // If no row has content, nothing is played.
        if (!items.isEmpty()) {
            MusicPlayList list = MusicPlayList.createFromContents(playlistName, items, start);
            playerService.play(list);
        }
    }

    public List<MusicContent> getMusicContents() {
        List<MusicContent> contents = new ArrayList<MusicContent>();
        if (getCount() == 0) {
            return contents;
        }

        for (int i = 0; i < getCount(); i++) {
            // Null items and null contents are skipped, which is the shift that the start index in
            // playFrom accounts for.
            DetailItemData item = (DetailItemData) getItem(i);
            if (item != null) {
                MusicContent musicContent = item.getMusicContent();
                if (musicContent != null) {
                    contents.add(musicContent);
                }
            }
        }
        return contents;
    }

    public List<DetailItemData> getItemsCopy() {
        // Shallow copy: the list is new, but the DetailItemData objects are shared, so toggling
        // enabled on the copy changes the adapter's rows too.
        List<DetailItemData> list = new ArrayList<DetailItemData>();
        list.addAll(items);
        return list;
    }

    public void setPlayInfo(MusicPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public boolean isCurrentlyPlaying(MusicContent musicContent) {
        // True only when the player's list name matches this adapter's playlistName and the music
        // codes match. With a different list name or no playInfo, every row returns false.
        String playlistName = playerService.getPlayListName();
        if (!StringUtils.isEmpty(playlistName) && playlistName.equals(this.playlistName)) {
            if (playInfo != null && !StringUtils.isEmpty(playInfo.getMusicCode())) {
                return playInfo.getMusicCode().equals(musicContent.getMusicCode());
            }
        }
        return false;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        // Rows only change on their next bind; callers notify the adapter to redraw.
        this.selectionMode = selectionMode;
    }

    public void setData(List<DetailItemData> items) {
        // Copies the given items, so later changes to the caller's list do not reach the adapter.
        Logger2.logDebug(TAG, "setData, size: " + (items == null ? 0 : items.size()));
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setGaEvent(GaEvent gaEvent) {
        this.gaEvent = gaEvent;
    }

    public GaEvent getGaEvent() {
        return gaEvent;
    }

    /**
     * Unlike getMusicContents, this and the selection loops below call methods on every item, so
     * they expect no null entries.
     */
    public List<DetailItemData> getSelectedItems() {
        List<DetailItemData> selected = new ArrayList<DetailItemData>();
        for (DetailItemData item : items) {
            if (item.isEnabled()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void selectAll(boolean selected) {
        for (DetailItemData item : items) {
            item.setEnabled(selected);
        }
    }

    /**
     * Returns true for an empty list.
     */
    public boolean isAllSelected() {
        for (DetailItemData item : items) {
            if (!item.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans the whole list without an early exit; the result is simply whether any item is
     * enabled.
     */
    public boolean hasSelected() {
        boolean isSelected = false;
        for (DetailItemData downloadItem : items) {
            if (downloadItem.isEnabled()) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void onMoreClick(int position) {
        // Dereferences the item's content for logging, which is safe here because bindItem only
        // attaches this listener to rows whose content is present.
        Logger2.logDebug(TAG, "doClickMoreLayout: " + items.get(position).getMusicContent().getMusicName());
        DetailItemData addMusicItemData = new DetailItemData();
        // With useItemData, the content is wrapped in a fresh DetailItemData and the recent-music
        // menu is opened with moreCallback; otherwise the online menu receives the content
        // directly.
        if (useItemData) {
            addMusicItemData.setMusicContent(items.get(position).getMusicContent());
            MusicMoreManager.getInstance().showRecentMusicMore(context,
                    addMusicItemData, moreCallback, loadingListener, handler, gaEvent);
        } else {
            MusicMoreManager.getInstance().showOnlineMusicMore(context,
                    items.get(position).getMusicContent(), handler, loadingListener, gaEvent);
        }
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    // Other names the list screens call these methods by.
    public void setListId(String listId) { setPlaylistName(listId); }

    /**
     * All three name aliases overwrite the same playlistName, so the last call wins.
     */
    public void setPlaylistType(String type) { setPlaylistName(type); }

    public void setTypePrefix(String prefix) { setPlaylistName(prefix); }

    /**
     * Both play-info aliases write the same playInfo field read by isCurrentlyPlaying.
     */
    public void setPlayingMusic(MusicPlayInfo playInfo) { setPlayInfo(playInfo); }

    public void setCurrentMusic(MusicPlayInfo playInfo) { setPlayInfo(playInfo); }

    public void setEditMode(boolean editMode) { setSelectionMode(editMode); }

    public boolean isEditMode() { return isSelectionMode(); }

    public void setItems(List<DetailItemData> items) { setData(items); }

    public List<MusicContent> getMusicList() { return getMusicContents(); }

    protected void handleIntlCp(int position) {
        // A renewable subscription plays at once; otherwise the user confirms through the package
        // dialog, whose positive action also calls playFrom.
        if (!subscriptionService.isRenewable()) {
            showInternationalDialog(position);
        } else {
            playFrom(position);
        }
    }

    private void showInternationalDialog(final int position) {
        // The positive button's label comes from the "second_confirm_title" config string and the
        // negative button is "Cancel".
        PopMenuListener action = new PopMenuListener(
                ConfigManager.getInstance().getString("second_confirm_title"), "Cancel") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The parent handler runs first; the dialog is then dismissed before playback
                // starts from the captured position.
                super.onClick(dialog, which);
                dialog.dismiss();
                playFrom(position);
            }
        };

        // The title and message both come from ConfigManager; finishListener, loadingListener and
        // listenerHost are passed on to the dialog.
        DialogUtil.showInternationalPackageDialog(context, ConfigManager.getInstance().getString("second_confirm_title"),
                ConfigManager.getInstance().getString("order_international_package"), action, finishListener,
                loadingListener, gaEvent, listenerHost);
    }

    /**
     * Public fields so subclasses overriding bindItem or inflateItemView can reach the same views.
     */
    public class MusicViewHolder {
        public View rootView;
        public ImageView playingTag;
        public TextView nameView;
        public ImageView stateIcon;
        public ImageView downloadIcon;
        public TextView singerView;
        public RelativeLayout moreLayout;
        public CheckBox checkBox;
        public View divider;
        public View divider2;
        public TextView numView;
        public TextView listenTimeView;
    }
}
