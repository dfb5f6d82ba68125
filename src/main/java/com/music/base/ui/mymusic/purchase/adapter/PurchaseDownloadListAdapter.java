/*
 * Specializes the download list adapter for purchased tracks by filling its onBindExtra hook. When
 * a row needs a new download, it either builds a full-track task at the user's chosen quality and
 * starts it, or opens the purchase page if the track has no downloads left.
 */
package com.music.base.ui.mymusic.purchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.purchase.PurchaseMusicActivity;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager.MoreActionCallback;
import com.music.base.widget.dialog.UpgradeVipDialog;

public class PurchaseDownloadListAdapter extends BaseDownloadListAdapter {

    /**
     * Source of the user's download quality preference.
     */
    private ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter
            .getInstance().getLogic(LogicType.ApplicationLogic);

    public PurchaseDownloadListAdapter(Context context,
                                       MoreActionCallback moreListener,
                                       UpgradeVipDialog.LoadingListener listener) {
        super(context, moreListener, listener);
    }

    @Override
    public void onBindExtra(ViewHolder holder, DetailItemData item) {
        final MusicContent content = item.getMusicContent();
        if (canDownload(item)) {
            DownloadTask.QualityType quality = applicationLogic.getDownloadMusicQuality();
            DownloadTask downloadTask = createTask(
                    StringUtils.isEmpty(quality.toString()) ?
                            DownloadTask.QualityType.low : quality, item);
            // createTask returns null for an item without content, and in that case nothing on the
            // row changes.
            if (downloadTask != null) {
                showDownloadingState(holder);
                item.setDownloadTask(downloadTask);
                updateSingleItem(item);
                downloadLogic.startDownload(null, downloadTask);
            }
        } else {
            // Opens the same purchase page as the base openPurchaseActivity, passing the content
            // serialized as JSON.
            Intent intent = new Intent(context, PurchaseMusicActivity.class);
            intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(content));
            context.startActivity(intent);
        }
    }

    private DownloadTask createTask(DownloadTask.QualityType qualityType,
                                    DetailItemData itemData) {
        MusicContent content = itemData.getMusicContent();
        if (content == null) {
            return null;
        }
        DownloadTask downloadTask = DownloadTask.genDownloadTask(content,
                ToolConstants.MediaTypes.MediaKind.FullTrack,
                qualityType, itemData.getLabel(),
                DownloadTask.DownloadType.MusicDownload);
        // The task is built as a full-track music download labelled with the item's label, and the
        // content is also attached to it directly.
        downloadTask.setMusic(content);
        return downloadTask;
    }

    @Override
    protected void bindView(ViewHolder holder,
                            final int position, View convertView) {
        Logger2.logDebug("DownloadListAdapter", "initView");
        super.bindView(holder, position, convertView);

    }
}
