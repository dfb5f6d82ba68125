/*
 * A popup item that downloads one song only after a series of checks. A click sets the stats
 * source to "more", runs execute(), dismisses the menu and then calls download(). download() stops
 * when a finished task exists, when an active task has the same music code, or when there is no
 * network. It opens login for a logged-out user; otherwise it asks the music logic for fresh song
 * data. The callback either starts the download, when the user's relation marks the song as
 * bought, or opens the purchase screen.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.purchase.PurchaseMusicActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.List;

/**
 * 下载
 */
public class DownloadMenuItem extends PopupMenuItem {
    /**
     * Services are fetched from LogicCenter when each item is built and kept for its lifetime.
     */
    AccountService accountLogic = ((AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic));
    private MusicEnums musicLogic = ((MusicEnums) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic));
    private DownloadTaskService downloadLogic = ((DownloadTaskService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic));

    private MusicContent music;

    /**
     * The context goes into the field inherited from PopupMenuItem, which buildKey and the request
     * callback also read.
     */
    public DownloadMenuItem(Context context, MusicContent musicContent) {
        this.context = context;
        this.music = musicContent;

        setIconRes(R.drawable.icon_menu_download_selector);
        setText(context.getString(R.string.gui_common_pagelist_menu_download));
        setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                GaTool.setSource("more");

                execute();

                dismiss();

                download();
            }
        });
    }

    public void download() {
        // Any existing task for this content counts as already downloaded, and only a toast is
        // shown.
        DownloadTask downloadTask = downloadLogic.findTaskByContent(music);
        if (downloadTask != null) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("purchase_already_downloaded"));
            return;
        }

        boolean isTaskActive = false;
        // Matches active tasks by music code and stops at the first hit. A null list means nothing
        // is active.
        List<DownloadTask> lstActiveDownloadTask = downloadLogic.queryActiveTasks();
        if (lstActiveDownloadTask != null) {
            for (DownloadTask locTaskInfo : lstActiveDownloadTask) {
                if (music.getMusicCode().equals(locTaskInfo.getMusic().getMusicCode())) {
                    isTaskActive = true;
                    break;
                }
            }
        }
        if (isTaskActive) {
            // Builds an HTML fragment with the name quoted, HTML-escaped and colored with the
            // theme color in hex; e.g. a name of A&B becomes A&amp;B. A null name turns into the
            // text "null".
            String musicNameShow = "<font color=\""
                    + "#" + AppTool.toHexStringTrimmed(context.getResources().getColor(R.color.common_color_c1))
                    + "\">\"" + TextUtils.htmlEncode(String.valueOf(music.getMusicName())) + "\"</font>";
            // The fragment is put into the localized "downloading" template, and Html.fromHtml
            // renders its color.
            String downloadingContent = String.format(context.getString(R.string.gui_purchase_pagedialog_downloading), musicNameShow);
            DialogUtil.showSelectableDialog(context,
                    context.getString(R.string.gui_common_pagedialog_title_notice),
                    Html.fromHtml(downloadingContent),
                    -1,
                    R.string.gui_common_pagedialog_btn_ok,
                    null,
                    null,
                    null);
            return;
        }
        //网络状态检测
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(ServerResourceManager.getInstance().getNoNetworkTips());
            return;
        }

        //用户登录检测
        if (!accountLogic.isLoggedIn()) {
            // The logged-out path only opens login; the download is not resumed afterwards by this
            // code.
            LoginNavigator.launchLogin(context);
        } else {
            if (null != music) {
                requestDownload(music.getMusicCode());
            }
        }
    }

    private void requestDownload(final String musicCode) {
        TaskRequest taskReq = new TaskRequest("DownLoadItem", new ResultCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                // On failure the response is both toasted and passed to showError.
                if (!result.success) {
                    ResponseResult rr = (ResponseResult) result;
                    ToastUtil.tryShowResult(rr);
                    showError(rr);

                    return;
                }

                // A success with no returned content still ends as a failed download.
                if (args == null || args.length == 0) {
                    ToastUtil.showToast(ConfigManager.getInstance().getString("purchase_download_failed"));
                    return;
                }

                MusicContent musicContent = (MusicContent) args[0];
                Logger2.logDebug("DownLoadItem", "musicContent = " + musicContent.toString());

                UserContentRelation relation = musicContent.getRelation();
                // A missing relation is treated like not bought.
                if (relation == null) {
                    jumpToPurchaseMusic(musicContent);
                    return;
                }
                int boughtStatus = relation.getBoughtStatus();
                // Only status 1 starts the download; 0, 2 and any other value open the purchase
                // screen, e.g. a status of 3 falls to default.
                switch (boughtStatus) {
                    case 0:
                        jumpToPurchaseMusic(musicContent);
                        break;

                    // 1-已经购买
                    case 1:
                        // 下载歌曲
                        MusicActionUtil.downloadMusic(context, musicContent, source);
                        break;

                    case 2:
                        jumpToPurchaseMusic(musicContent);
                        break;

                    default:
                        jumpToPurchaseMusic(musicContent);
                        break;
                }
            }

            @Override
            public void onCancel(PauseReason reason) {/* Nothing To Do*/}

            @Override
            public void onPause(PauseReason reason, String message, Object... args) {/* Nothing To Do*/}

            // context is cast to MusicBaseActivity, so this item must be built with such an
            // activity or the cast throws ClassCastException.
            private void jumpToPurchaseMusic(MusicContent musicContent) {
                Intent intent = new Intent((MusicBaseActivity) context, PurchaseMusicActivity.class);
                // Passes the freshly queried content as JSON, not the content the item was built
                // with.
                intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
                context.startActivity(intent);
            }
        }).setEnabled(false);

        //发起请求
        musicLogic.queryMusicByCode(taskReq, musicCode);
    }

    @Override
    protected String buildKey() {
        // Same localized string as the label.
        return context.getString(R.string.gui_common_pagelist_menu_download);
    }
}
