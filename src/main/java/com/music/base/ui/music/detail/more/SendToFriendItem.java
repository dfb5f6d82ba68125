/*
 * Popup entry that opens the purchase screen in send-to-friend mode for a song. A tap closes the
 * menu and sends a logged-out user to login. Otherwise it queries the song by its code through the
 * music logic. On success it serializes the first returned MusicContent to JSON and starts
 * PurchaseMusicActivity with showtype 2. The song must be supplied through setMusic beforehand, or
 * a logged-in tap does nothing.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.purchase.PurchaseMusicActivity;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;

public class SendToFriendItem extends PopupMenuItem {

    /**
     * Both services are looked up from LogicCenter when each item is created. The casts assume the
     * registry returns these types for the given logic types.
     */
    private AccountService accountService= (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private MusicEnums musicLogic= (MusicEnums) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private MusicContent music;

    public SendToFriendItem(Context context, GaEvent play) {
        this.context = context;
        String sendToFriend = this.context.getString
            (R.string.gui_common_pagelist_menu_send_to_friend);
        // The stats event is tagged with the localized label text, so the recorded id follows the
        // device language.
        GaTool.withEventId(play, sendToFriend);
        this.setIconRes(R.drawable.icon_gift);
        this.setText(sendToFriend);
        this.setSource(new ClickListener() {
            @Override
            public void onAction() {
                execute();
                dismiss();
                if (!accountService.isLoggedIn()) {
                    LoginNavigator.launchLogin(context);
                } else if (music != null) {
                    requestSendToFriend(music.getMusicCode());
                }
            }
        });
    }

    private void requestSendToFriend(String musicCode){
       musicLogic.queryMusicByCode(
            new TaskRequest("SendToFriendItem", new ResultCallback() {
                @Override
                public void onResult(CommandResult result, Object... objects) {
                    // The cast assumes the callback always receives a ResponseResult. The cast
                    // value is only used on the failure branch.
                    ResponseResult res = (ResponseResult) result;
                    if (result.success) {
                        // A successful result with no payload is treated as a failure. It shows
                        // the download_music_failed text read from ConfigManager, not from a
                        // string resource.
                        if (objects == null || objects.length == 0) {
                            ToastUtil.showToast( ConfigManager.getInstance().getString
                                ("download_music_failed"));
                            return;
                        }
                        MusicContent msc = (MusicContent) objects[0];
                        Logger2.logDebug("SendToFriendItem", "musicContent = " + msc.toString());
                        startPurchaseActivity(msc);
                    } else {
                        ToastUtil.tryShowResult(res);
                        showError(res);
                    }
                }

                @Override
                public void onPause(PauseReason pauseReason, String s, Object... objects) {

                }

                @Override
                public void onCancel(PauseReason pauseReason) {
                }
            }).setEnabled(false), musicCode);
    }

    private void startPurchaseActivity(MusicContent mc) {
        // The cast requires context to be a MusicBaseActivity. Any other Context throws
        // ClassCastException here.
        Intent intent = new Intent((MusicBaseActivity)context, PurchaseMusicActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(mc));
        intent.putExtra("showtype", 2);
        context.startActivity(intent);
    }

    public void setMusic(MusicContent music) {
        this.music = music;
    }
}
