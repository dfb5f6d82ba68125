/*
 * Handles row actions for a list of purchased ringtones on top of the shared download-list
 * adapter. The more button opens a download-music menu. A row tap plays the list as ringtone
 * media, starting from that row. onBindExtra either starts a normal-quality ringtone download or,
 * when canDownload rejects the row, opens the ringtone purchase screen with the song as JSON.
 * Before a download starts, the row is shown as downloading and given its task, and only then is
 * the task handed to the download logic.
 */
package com.music.base.ui.mymusic.ringtone;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.purchase.PurchaseRingtoneActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.ui.mymusic.purchase.adapter.BaseDownloadListAdapter;
import com.music.base.util.ClickUtil;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.List;

/**
 * Adapter class for ring tone song list.
 */
public class RingtoneSongAdapter extends BaseDownloadListAdapter {


    public RingtoneSongAdapter(Context context, MusicMoreManager.MoreActionCallback callback, UpgradeVipDialog.LoadingListener loadingListener) {
        super(context, callback, loadingListener);
    }

    @Override
    protected void showMoreMenu(DetailItemData tmpItemData) {
        // Returns without showing the menu when ClickUtil does not report the click as a non-rapid
        // one.
        if (!ClickUtil.isNotRapidClick()) return;

        Logger2.logDebug("RingtoneSongListAdapter", "doClickMoreLayout: " + tmpItemData.getMusicContent().getMusicName());
        MusicMoreManager.getInstance().showDownloadMusicMoreNoHandler(context, tmpItemData, moreListener, tracker);
    }

    /**
     * 跳转到炫铃包月购买
     */
    @Override
    protected void openPurchaseActivity(final DetailItemData tmpItemData) {
        Intent intent = new Intent(context, PurchaseRingtoneActivity.class);
        String mstr = JsonUtil.musicContentToStr(tmpItemData.getMusicContent());
        // The song goes in as a JSON string under key_musiccontent, so the extra is a plain String
        // rather than the MusicContent object.
        intent.putExtra("key_musiccontent", mstr);
        context.startActivity(intent);
    }

    @Override
    protected void playMusic(int index) {
        Logger2.logDebug("RingtoneSongListAdapter", "doPlayMusic");
        List<MusicContent> playList = getPlayList();
        // getPlayList skips rows without content, so the start drops by each one before index.
        int start = DetailItemData.contentIndex(getItems(), index);
        if (!playList.isEmpty()) {
            // The playlist is built with an empty title and typed as ringtone media, starting at
            // the tapped row. An empty list starts no playback.
            MusicPlayList list = MusicPlayList.createFromContentsWithType("", ToolConstants.MediaTypes.MediaKind.Ringtone, playList, start);
            playerLogic.play(list);
        }
    }

    @Override
    public void onBindExtra(ViewHolder holder, DetailItemData data) {
        // Rows that canDownload rejects go to the purchase screen instead of downloading.
        if (canDownload(data)) {
            DownloadTask downloadTask = createDownloadTask(DownloadTask.QualityType.normal, data);
            // createDownloadTask returns null when the row has no music content, and then nothing
            // happens for that row.
            if (downloadTask != null) {
                downloadTask.setMusic(data.getMusicContent());
                Logger2.logDebug("RingtoneSongListAdapter", "start download: " + downloadTask);
                // The row is redrawn as downloading and updated with its new task before
                // startDownload is called with a null first argument.
                showDownloadingState(holder);
                data.setDownloadTask(downloadTask);
                updateSingleItem(data);
                downloadLogic.startDownload(null, downloadTask);
            }
        } else {
            openPurchaseActivity(data);
        }
    }

    /**
     * Builds a ringtone-typed task of the given quality, passing the row's label, which the
     * activity sets to the purchase's transaction ID.
     */
    private DownloadTask createDownloadTask(DownloadTask.QualityType quality, DetailItemData mItemData) {
        MusicContent content = mItemData.getMusicContent();
        if (content == null) return null;
        DownloadTask downloadTask = DownloadTask.genDownloadTask(
                content, ToolConstants.MediaTypes.MediaKind.Ringtone, quality, mItemData.getLabel(), DownloadTask.DownloadType.RingTone);
        downloadTask.setMusic(content);
        return downloadTask;
    }
}
