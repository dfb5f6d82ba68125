/*
 * Adapter for the recent-song list. It extends MusicDetailAdapter, and bindItem fills each
 * DetailItemData row with the song name, the artist, a state tag and a playing indicator. Tapping
 * a row either starts playback from that row's place in the content list or, for songs whose
 * intl-CP flag is "1" while the user is logged in, calls handleIntlCp. The more button opens the
 * recent-song more menu and passes it the two listeners given to the constructor, so menu results
 * go back to the activity.
 */
package com.music.base.ui.mymusic.recent.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.adapter.MusicDetailAdapter;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.DownloadStatusHelper;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.List;

public class RecentSongListAdapter extends MusicDetailAdapter {
    /**
     * Stored only so they can be passed on to the more menu in onMoreClick.
     */
    private MusicMoreManager.MoreActionCallback moreListener;

    private UpgradeVipDialog.LoadingListener dialogListener;

    private PlayerService playerService;

    private AccountService accountService;

    public RecentSongListAdapter(Context context, MusicMoreManager.MoreActionCallback moreListener, UpgradeVipDialog.LoadingListener dialogListener) {
        super(context);

        // Both services are fetched from LogicCenter once, when the adapter is constructed.
        playerService = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        accountService = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        this.moreListener = moreListener;
        this.dialogListener = dialogListener;

    }


    @Override
    public void playFrom(int position) {
        List<MusicContent> list = getMusicContents();
        // Rows without content are not in the list, so each one before position moves the start
        // back by one.
        int start = DetailItemData.contentIndex(items, position);

        if (!list.isEmpty()) {
            MusicPlayList playList = MusicPlayList.createFromContents(getPlaylistName(), list, start);
            playerService.play(playList);
        }

    }


    @Override
    public void onMoreClick(int position) {
        // Assumes the row at this position has content; bindItem attaches this handler only to
        // rows that do.
        Logger2.logDebug("RecentSonglistAdapter", "doClickMoreLayout: " + items.get(position).getMusicContent().getMusicName());
        MusicMoreManager.getInstance().showRecentMusicMore(context, items.get(position), moreListener, dialogListener, null, getGaEvent());
    }

    @Override
    protected void bindItem(MusicViewHolder holder, final int position) {
        // Rows in this list never show a selection checkbox.
        holder.checkBox.setVisibility(View.GONE);
        DetailItemData data = items.get(position);
        // A missing row or one without content is logged, then blanked.
        if (data == null || data.getMusicContent() == null) {
            Logger2.logWarn("RecentSonglistAdapter", "initView, musicContent is null");
            // A row without content is cleared of the recycled holder's text and click listeners.
            holder.nameView.setText("");
            holder.singerView.setText("");
            holder.playingTag.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(null);
            holder.rootView.setOnClickListener(null);
            return;
        }
        final MusicContent content = data.getMusicContent();
        holder.nameView.setText(content.getMusicName());
        // An empty artist-and-title string becomes "", so no stale text stays in the recycled
        // holder.
        String artist = AppTool.getTitleWithArtist(data.getMusicContent());
        holder.singerView.setText(StringUtils.isEmpty(artist) ? "" : artist);

        holder.stateIcon.setVisibility(isTagVisible(content) ? View.VISIBLE : View.GONE);

        // The playing tag replaces the row number: only one of the two is visible.
        boolean isPlaying = isCurrentlyPlaying(content);
        holder.numView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        holder.playingTag.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handlers capture the bind position, so a later change to the data needs a
                // rebind before clicks are correct again.
                onMoreClick(position);
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "1" together with a logged-in account goes the intl-CP
                // way; a null flag or a logged-out user falls through to normal playback.
                if ("1".equals(content.getWhetherIntlCPMusic()) && accountService.isLoggedIn()) {
                    //国际
                    handleIntlCp(position);
                } else {
                    playFrom(position);
                }
            }
        });

        DownloadTask.Status status = data.getDownloadStatus();
        // Rows with no download status clear any animation left on the recycled icon and hide it.
        if (status == null) {
            holder.downloadIcon.clearAnimation();
            holder.downloadIcon.setVisibility(View.GONE);
            return;
        }
        DownloadStatusHelper.init();
        // Each status sets its own image and animation state, and each branch leaves the icon
        // hidden.
        switch (status) {
            case Downloading:
                holder.downloadIcon.setImageResource(R.drawable.downloading);
                // Only Downloading runs the clockwise rotation; every other branch clears it, so a
                // recycled icon stops spinning.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.clockwise_rotate);
                holder.downloadIcon.startAnimation(animation);
                holder.downloadIcon.setVisibility(View.GONE);
                break;
            case Paused:
            case Queuing:
                holder.downloadIcon.setImageResource(R.drawable.downloading);
                holder.downloadIcon.clearAnimation();
                holder.downloadIcon.setVisibility(View.GONE);
                break;
            case Complete:
                holder.downloadIcon.setImageResource(R.drawable.downloaded);
                holder.downloadIcon.clearAnimation();
                holder.downloadIcon.setVisibility(View.GONE);
                break;
            case Failed:
                holder.downloadIcon.setImageResource(R.drawable.downloading);
                holder.downloadIcon.clearAnimation();
                holder.downloadIcon.setVisibility(View.GONE);
                break;
            default:
                // Any other status is logged together with the row's content.
                Logger2.logWarn("RecentSonglistAdapter", "initView, downloadState state: <" + status + "|" + data.getMusicContent() + ">");
                holder.downloadIcon.clearAnimation();
                holder.downloadIcon.setVisibility(View.GONE);
                break;
        }


    }

    // The state tag marks a free-online or club-exclusive song.
    private boolean isTagVisible(MusicContent content) {
        // Either flag on its own is enough to show the tag.
        return content.isCurFreeOnline() || content.isClubExclusiveFlag();
    }
}
