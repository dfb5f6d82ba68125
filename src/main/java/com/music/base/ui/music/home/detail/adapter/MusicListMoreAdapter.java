/*
 * Backs a song list: setData copies DetailItemData entries into the public items list, and getView
 * recycles rows through MusicItemHolder before bindView fills in the name, artist, badge, playing
 * marker, dividers and download state. A row tap shows a stream dialog for content that
 * AppTool.isSelected marks. Logged-in users tapping content whose getWhetherIntlCPMusic value is
 * "1" go through a subscription check first, and all other taps play straight away. Playback
 * builds a MusicPlayList from the non-null contents, starting at the tapped song. The playing
 * marker depends on setPlayingListId and setPlayInfo, so both should be set before rows are bound
 * or refreshed, and the more button hands the song to the shared more-menu manager.
 */
package com.music.base.ui.music.home.detail.adapter;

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
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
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
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

public class MusicListMoreAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * 要展示的item对象列表
     */
    public List<DetailItemData> items = new ArrayList<>();

    /**
     * Passed to the order-confirmation dialog; one instance lives for the adapter's lifetime.
     */
    private ListenerHost scheduleHelper = new ListenerHost();

    /**
     * ID of the list this adapter shows: isPlaying compares it with the player's current list
     * name, and playFromPosition passes it when building the new play list.
     */
    private String playingListId;

    /**
     * Latest track info from setPlayInfo; isPlaying matches its music code against each row's
     * content.
     */
    private MusicPlayInfo playInfo;

    /**
     * The player, subscription and account services are looked up once, when the adapter is
     * constructed.
     */
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Handed to the more menu and to the order dialog.
     */
    private UpgradeVipDialog.LoadingListener dialogCallback;

    private SubscriptionService subscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    private AccountService accountLogic = (AccountService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private Handler handler;

    private GaEvent statsReporter;

    /**
     * The inflater is derived from this context, so the context must be non-null.
     */
    public MusicListMoreAdapter(Context context, UpgradeVipDialog.LoadingListener dialogCallback) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.dialogCallback = dialogCallback;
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

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        MusicItemHolder itemHolder;
        // Views are looked up only when a new row is inflated; a recycled row reuses its holder
        // and is fully rebound by bindView.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.adapter_music_list_item, null);

            itemHolder = new MusicItemHolder();
            itemHolder.playingTag = (ImageView) itemView.findViewById(R.id.item_playing_tag);
            itemHolder.nameText = (TextView) itemView.findViewById(R.id.item_music_name);
            itemHolder.stateIcon = (ImageView) itemView.findViewById(R.id.item_music_state_icon);
            itemHolder.downloadIcon = (ImageView) itemView.findViewById(R.id.item_music_download_icon);
            itemHolder.singerText = (TextView) itemView.findViewById(R.id.item_music_singer);
            itemHolder.moreLayout = (RelativeLayout) itemView.findViewById(R.id.item_music_more_layout);
            itemHolder.checkBox = (CheckBox) itemView.findViewById(R.id.item_main_checkbox);
            itemHolder.dividerLine = itemView.findViewById(R.id.music_list_divider_line);
            itemHolder.dividerLine2 = itemView.findViewById(R.id.music_list_divider_line2);
            itemHolder.rootView = itemView;
            itemView.setTag(itemHolder);
        } else {
            itemHolder = (MusicItemHolder) itemView.getTag();
        }
        bindView(itemHolder, position);

        return itemView;
    }

    /**
     * Binds one row; when the item or its content is null, the row's text and listeners are
     * cleared and it returns early.
     */
    protected void bindView(MusicItemHolder itemHolder, final int position) {
        DetailItemData publicData = items.get(position);
        if (null == publicData || null == publicData.getMusicContent()) {
            Logger2.logWarn("HomeMusicMoreAdapter", "initView, musicContent is null");
            itemHolder.nameText.setText("");
            itemHolder.singerText.setText("");
            itemHolder.playingTag.setVisibility(View.GONE);
            itemHolder.moreLayout.setOnClickListener(null);
            itemHolder.rootView.setOnClickListener(null);
            return;
        }

        final MusicContent content = publicData.getMusicContent();
        // Held in a final variable because the row's click handler below reads it at tap time.
        final boolean selected = AppTool.isSelected(content);
        itemHolder.nameText.setText(content.getMusicName());
        String artistTitle = AppTool.getTitleWithArtist(publicData
                .getMusicContent());
        itemHolder.singerText.setText(StringUtils.isEmpty(artistTitle) ? ""
                : artistTitle);
        // Free-online content takes precedence over the club-exclusive badge. Both badges use the
        // large name width, and rows with neither hide the badge and use the small width.
        if (content.isCurFreeOnline()) {
            itemHolder.stateIcon.setImageResource(R.drawable.free_music_logo);
            itemHolder.stateIcon.setVisibility(View.VISIBLE);
            itemHolder.nameText.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        } else if (!content.isCurFreeOnline() && content.isClubExclusiveFlag()) {
            itemHolder.stateIcon.setImageResource(R.drawable.exclusive_music_logo);
            itemHolder.stateIcon.setVisibility(View.VISIBLE);
            itemHolder.nameText.setMaxWidth(AppTool.getPaddedWidthLarge(false, false));
        } else {
            itemHolder.stateIcon.setVisibility(View.GONE);
            itemHolder.nameText.setMaxWidth(AppTool.getPaddedWidthSmall(false, false));
        }

        itemHolder.playingTag.setVisibility(isPlaying(content) ? View.VISIBLE : View.GONE);

        // Selected content gets a fixed colour, while other rows use colour selectors so the text
        // follows the row's state.
        if (selected) {
            itemHolder.nameText.setTextColor(context.getResources().getColor(R.color.common_color_c7));
            itemHolder.singerText.setTextColor(context.getResources().getColor(R.color.common_color_c7));
        } else {
            itemHolder.nameText.setTextColor(context.getResources().getColorStateList(R.color.list_item_title_text_selector));
            itemHolder.singerText.setTextColor(context.getResources().getColorStateList(R.color.list_item_sub_title_text_selector));
        }

        // The last row swaps the regular divider for the second one; with 5 items, only position 4
        // qualifies.
        boolean isLastItem = isLastItem(position);
        itemHolder.dividerLine.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        itemHolder.dividerLine2.setVisibility(isLastItem ? View.VISIBLE : View.GONE);

        // Visibility and animation are set in each branch because a recycled row may still carry
        // the rotation or visibility of an earlier item. Only Downloading rotates the icon,
        // Complete shows the downloaded image, and Queuing, Failed and Paused share the static
        // downloading image.
        DownloadTask.Status status = publicData.getDownloadStatus();
        if (status == null) {
            itemHolder.downloadIcon.clearAnimation();
            itemHolder.downloadIcon.setVisibility(View.GONE);
        } else {
            switch (status) {
                case Queuing:
                    itemHolder.downloadIcon.setImageResource(R.drawable.downloading);
                    itemHolder.downloadIcon.clearAnimation();
                    itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                    break;
                case Downloading:
                    itemHolder.downloadIcon.setImageResource(R.drawable.downloading);
                    itemHolder.downloadIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.clockwise_rotate));
                    itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                    break;
                case Complete:
                    itemHolder.downloadIcon.setImageResource(R.drawable.downloaded);
                    itemHolder.downloadIcon.clearAnimation();
                    itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                    break;
                case Failed:
                    itemHolder.downloadIcon.setImageResource(R.drawable.downloading);
                    itemHolder.downloadIcon.clearAnimation();
                    itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                    break;
                case Paused:
                    itemHolder.downloadIcon.setImageResource(R.drawable.downloading);
                    itemHolder.downloadIcon.clearAnimation();
                    itemHolder.downloadIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    itemHolder.downloadIcon.clearAnimation();
                    itemHolder.downloadIcon.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are rebuilt on each bind to capture the current position. In this list, the
        // checkbox is hidden and the more button shown on every row that has content.
        itemHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(position);
            }
        });
        itemHolder.moreLayout.setVisibility(View.VISIBLE);
        itemHolder.checkBox.setVisibility(View.GONE);
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: selected content only opens the stream dialog; content whose
                // value is "1" goes through the subscription check for a logged-in user;
                // everything else plays at once.
                if (selected) {
                    DialogUtil.showGoToStreamDialog(context, content.getCpPageUrl(), statsReporter);
                } else if ("1".equals(content.getWhetherIntlCPMusic()) && accountLogic.isLoggedIn()) {
                    playWithCheck(position);
                }else{
                    playFromPosition(position);
                }
            }
        });
    }

    /**
     * Also true for positions past the end; with an empty list, position 0 counts as last because
     * getCount() - 1 is -1.
     */
    protected boolean isLastItem(int position) {
        return position >= getCount() - 1;
    }

    /**
     * Assumes the item and its content are non-null; bindView attaches this handler only to such
     * rows.
     */
    public void onMoreClick(int position) {
        Logger2.logDebug("HomeMusicMoreAdapter", "doClickMoreLayout: "
                + items.get(position).getMusicContent().getMusicName());
        MusicMoreManager.getInstance().showOnlineMusicMore(context,
                items.get(position).getMusicContent(), handler, dialogCallback, statsReporter);
    }

    /**
     * The start index into the filtered content list is the position less the null items skipped
     * before it.
     */
    private void playFromPosition(int position) {
        DebugStatements.trace();
        List<MusicContent> playList = getMusicContents();
        // An empty content list means there is nothing to play, so the player is left untouched.
        if (playList.isEmpty()) {
            return;
        }
        int start = DetailItemData.contentIndex(items, position);
        MusicPlayList playListInfo = MusicPlayList.createFromContents(playingListId,
                playList, start);
        playerLogic.play(playListInfo);
    }

    /**
     * Skips null items and items without content, so the result can be shorter than items and its
     * indices can differ from row positions.
     */
    public List<MusicContent> getMusicContents() {
        DebugStatements.trace();
        List<MusicContent> contents = new ArrayList<>();
        if (getCount() == 0) {
            return contents;
        }

        for (int i = 0; i < getCount(); i++) {
            DetailItemData data = (DetailItemData) getItem(i);
            if (null == data) {
                continue;
            }

            MusicContent content = data.getMusicContent();
            if (null == content) {
                continue;
            }

            contents.add(content);
        }
        DebugStatements.trace();
        return contents;
    }

    /**
     * Returns a new list holding the same item references, so callers can change the list without
     * touching the adapter's own list.
     */
    public List<DetailItemData> getItemList() {
        List<DetailItemData> itemsList = new ArrayList<>();
        itemsList.addAll(items);
        return itemsList;
    }

    public void setPlayInfo(MusicPlayInfo info) {
        DebugStatements.trace();
        playInfo = info;
    }

    /**
     * Both checks must pass: the player's current list must be this adapter's list, and the
     * current track's music code must equal the row's. For example, when the player is on this
     * list with code X, only rows whose content code is X show the marker; another list, or no
     * play info, hides the marker on every row.
     */
    public boolean isPlaying(MusicContent content) {
        String curlistid = playerLogic.getPlayListName();
        if (StringUtils.isEmpty(curlistid) || !curlistid.equals(playingListId)) {
            return false;
        }
        DebugStatements.trace();
        if (playInfo == null || StringUtils.isEmpty(playInfo.getMusicCode())) {
            return false;
        } else {
            return playInfo.getMusicCode().equals(content.getMusicCode());
        }
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to buildData reach the rows
     * only after another setData call; null empties the list.
     */
    public void setData(List<DetailItemData> buildData) {
        Logger2.logDebug("HomeMusicMoreAdapter", "setData, size: "
                + (buildData == null ? 0 : buildData.size()));
        items.clear();
        if (buildData != null) {
            items.addAll(buildData);
        }
        notifyDataSetChanged();
    }

    /**
     * Should be set before binding, since isPlaying and playFromPosition read it.
     */
    public void setPlayingListId(String curlistid) {
        this.playingListId = curlistid;
    }

    /**
     * Public, so that subclasses overriding the protected bindView can use the same holder.
     */
    public static class MusicItemHolder {

        public View rootView;

        public ImageView playingTag;

        public TextView nameText;

        public ImageView stateIcon;

        public ImageView downloadIcon;

        public TextView singerText;

        public RelativeLayout moreLayout;

        public CheckBox checkBox;

        public View dividerLine;

        public View dividerLine2;
    }

    /**
     * A renewable subscription plays at once; otherwise the user must confirm the order first.
     */
    private void playWithCheck(int position) {
        if (!subscriptionLogic.isRenewable()) {
            showOrderConfirm(position);
        }else{
            playFromPosition(position);
        }
    }

    // Asks the user to confirm ordering the international package before playing
    private void showOrderConfirm(final int position) {
        DialogUtil.showInternationalPackageDialog(context, ConfigManager.getInstance().getString("second_confirm_title"),
                ConfigManager.getInstance().getString("order_international_package"), new PopMenuListener(ConfigManager.getInstance().getString("second_confirm_title"), "Cancel") {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The confirm handler dismisses the dialog before playback starts from the
                // captured position.
                super.onClick(dialogInterface, i);
                dialogInterface.dismiss();
                playFromPosition(position);
            }
        }, null, dialogCallback, statsReporter, scheduleHelper);
    }
}
