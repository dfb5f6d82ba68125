/*
 * Lists similar songs, one per row, with the song name, an artist line, a now-playing marker and a
 * more button. setData replaces the items but does not refresh the view, so the caller must call
 * notifyDataSetChanged. Tapping a row builds a play list from every non-null song and hands it to
 * the player service, starting at the tapped song. For a song flagged "1" by
 * getWhetherIntlCPMusic, with a logged-in user on a non-renewable subscription, a confirmation
 * dialog comes first. The player, subscription and account services are fetched from LogicCenter
 * when the adapter is created.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

public class MusicSimilarAdapter extends BaseAdapter {
    public Context context;
    private List<DetailItemData> items;
    private LayoutInflater inflater;
    /**
     * Set through setPlayInfo; its music code decides which row shows the playing marker, and
     * while it is null no row is marked.
     */
    private MusicPlayInfo playInfo;
    /**
     * This initializer and the next two run when the adapter is constructed, so LogicCenter must
     * already hold these logics by then.
     */
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance()
        .getLogic(LogicType.PlayerLogic);
    private SubscriptionService subscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance()
        .getLogic(LogicType.SubscripionLogic);
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance()
            .getLogic(LogicType.AccountLogic);

    private Handler handler;

    private UpgradeVipDialog.LoadingListener dialogListener;
    private GaEvent playAllCallback;
    /**
     * Handed to the international package dialog along with the loading listener and the stats
     * callback.
     */
    private ListenerHost scheduleHelper = new ListenerHost();

    //---------------------------------------------- public method

    public MusicSimilarAdapter(Context context, UpgradeVipDialog.LoadingListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        dialogListener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show up here; null gives an empty list.
     */
    public void setData(List<DetailItemData> data) {
        Logger2.logDebug("MusicSimilarAdapter", "setData, size: " + (data == null ? 0 : data.size()));
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder = null;
        if (convertView == null) {
            holder = new MusicViewHolder();
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_myfavorite_list_item, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_layout);
            holder.playingTag = (ImageView) convertView.findViewById(R.id.item_playing_tag);

            holder.nameText = (TextView) convertView.findViewById(R.id.item_music_name);
            holder.singerText = (TextView) convertView.findViewById(R.id.item_music_singer);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);

            convertView.setTag(holder);

        } else {
            holder = (MusicViewHolder) convertView.getTag();
        }
        bindItem(holder, position);
        DebugStatements.trace();
        return convertView;
    }

    /**
     * When the item has no music content, the row is cleared, including its click listeners.
     */
    private void bindItem(MusicViewHolder holder, final int position) {
        DebugStatements.trace();
        DetailItemData detailItemData = items.get(position);
        // A missing item or song blanks the row and removes both listeners, so a recycled row
        // cannot act on the song it showed before.
        if (detailItemData == null || detailItemData.getMusicContent() == null) {
            Logger2.logWarn("MusicSimilarAdapter", "initView, musicContent is null");
            holder.nameText.setText("");
            holder.singerText.setText("");
            holder.playingTag.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(null);
            holder.itemLayout.setOnClickListener(null);
            return;
        }

        final MusicContent musicContent = detailItemData.getMusicContent();
        holder.nameText.setText(musicContent.getMusicName());
        String titleWithArtist = AppTool.getTitleWithArtist(musicContent);


        // A null or empty artist line is shown as "".
        holder.singerText.setText(StringUtils.isEmpty(titleWithArtist) ? "" : titleWithArtist);
        holder.playingTag
            .setVisibility(isCurrentlyPlaying(musicContent) ? View.VISIBLE : View.GONE);
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showMoreMenu(musicContent);
            }
        });
        // The captured position is an index into items, which may include null entries; playFrom
        // converts it to an index into the play list.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // "1".equals is false for a null flag; a logged-out user, or any other flag value,
                // plays right away without the subscription check.
                if ("1".equals(musicContent.getWhetherIntlCPMusic())
                    && accountLogic.isLoggedIn()) {
                    playWithSubscriptionCheck(position);
                } else {
                    playFrom(position);
                }
            }
        });
    }
    private void showMoreMenu(MusicContent musicContent) {
        Logger2.logDebug("MusicSimilarAdapter", "doClickMoreLayout: " + musicContent.getMusicName());

        // 更多
        MusicMoreManager.getInstance().showOnlineMusicMore(context, musicContent, handler,
            dialogListener, playAllCallback);
    }

    public void setPlayInfo(MusicPlayInfo info) {
        playInfo = info;
    }

    /**
     * A missing play info or empty music code marks nothing; otherwise the codes must match
     * exactly, and a null code on the song gives false.
     */
    private boolean isCurrentlyPlaying(MusicContent content) {
        if (playInfo == null || StringUtils.isEmpty(playInfo.getMusicCode())) {
            return false;
        }
        return playInfo.getMusicCode().equals(content.getMusicCode());
    }

    /**
     * The position is an index into the adapter's items, but getMusicContents skips null entries.
     * The start index is shifted down by the number of skipped entries before the position.
     */
    public void playFrom(int position) {
        List<MusicContent> contents = getMusicContents();
        int start = DetailItemData.contentIndex(items, position);
        // With no playable songs the player service is not touched, and the tap does nothing.
        if (!contents.isEmpty()) {
            MusicPlayList list = MusicPlayList.createFromContents("", contents, start);
            playerLogic.setPlayList(list);
        }
    }

    /**
     * Returns a new list in adapter order, skipping null items and items with no song, so its
     * indexes can be lower than adapter positions.
     */
    public List<MusicContent> getMusicContents() {
        List<MusicContent> contents = new ArrayList<MusicContent>();
        if (getCount() == 0) {
            return contents;
        }
        for (int i = 0; i < getCount(); i++) {
            DetailItemData detailItemData = (DetailItemData) getItem(i);
            if (detailItemData == null) {
                continue;
            }

            MusicContent musicContent = detailItemData.getMusicContent();
            if (musicContent == null) {
                continue;
            }
            contents.add(musicContent);
        }
        return contents;
    }

    public void setPlayAllCallback(GaEvent playAllCallback) {
        this.playAllCallback = playAllCallback;
    }

    /**
     * Only non-renewable subscriptions need the confirmation; renewable ones play at once.
     */
    private void playWithSubscriptionCheck(final int clickIndex) {
        if (!subscriptionLogic.isRenewable()) {
            // 非自动续订的国际包
            showInternationalConfirm(clickIndex);
        } else {
            playFrom(clickIndex);
        }
    }

    /**
     * Only the confirm button's listener plays: it first runs the PopMenuListener's own handling,
     * then dismisses the dialog, then starts playback from the tapped index.
     */
    private void showInternationalConfirm(final int clickIndex) {
        DialogUtil.showInternationalPackageDialog(context,
            ConfigManager.getInstance().getString("second_confirm_title"),
            ConfigManager.getInstance().getString("order_international_package"),
            new PopMenuListener(
                    ConfigManager.getInstance().getString("second_confirm_title"),
                    "Cancel") {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    dialog.dismiss();
                    playFrom(clickIndex);
                }
            }, null, dialogListener, playAllCallback, scheduleHelper);
    }

    /**
     * Cached in the row view's tag so recycled rows skip the findViewById lookups.
     */
    private static class MusicViewHolder {
        RelativeLayout itemLayout;
        RelativeLayout moreLayout;
        ImageView playingTag;
        TextView nameText;
        TextView singerText;
    }
}
