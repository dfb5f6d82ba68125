/*
 * Menu item that sets a song as a ringtone. A tap sets the label "more", runs execute and closes
 * the menu. It then sends a signed-out user to login, shows a configured message when the content
 * has no ringtone provision code, or checks purchase status. checkBoughtAndSet asks musicService
 * for the user's relation to this one music code. If bought, it opens the ringtone list; otherwise
 * it opens the purchase screen with the content. setMusicContent must be called before the tap,
 * since both the click and the query read musicContent.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.purchase.PurchaseRingtoneActivity;
import com.music.base.ui.mymusic.ringtone.RingtoneSongListActivity;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.Vector;

public class SetRingtoneItem extends PopupMenuItem {
    private AccountService accountService;
    private MusicEnums musicService;
    private MusicContent musicContent;

    public SetRingtoneItem(Context context) {
        accountService = (AccountService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
        // The logic registered for MusicLogic is cast to MusicEnums and used to fetch content
        // relations.
        musicService = (MusicEnums) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.MusicLogic);

        this.context = context;
        setIconRes(R.drawable.icon_menu_set_ringtone_selector);
        setText(this.context.getString(R.string.gui_common_pagelist_menu_set_ringtone));

        setClickListener(new ClickListener() {
            @Override
            public void onAction() {
                // A static call, so the label is set outside this item before execute runs.
                GaTool.setLabel("more");

                execute();

                // Dismissed before any check, so the menu closes even when login is needed or the
                // code is missing.
                dismiss();

                // Computed before the login check but used only by the empty-code branch.
                String provisionCode = AppTool.getProvisionCode(musicContent, MediaTypes.MediaKind.Ringtone);
                if (!accountService.isLoggedIn()) {//是否登陆
                    LoginNavigator.launchLogin(SetRingtoneItem.this.context);
                } else if (StringUtils.isEmpty(provisionCode)) {//provision code是否为空
                    // The message text comes from ConfigManager under "ringtone_not_exist", not
                    // from app resources.
                    ToastUtil.showToast(ConfigManager.getInstance().getString("ringtone_not_exist"));
                } else {
                    checkBoughtAndSet();//是否已购买
                }
            }

            private void checkBoughtAndSet() {
                // The query takes a Vector of codes, and here it holds just this one music code.
                Vector<String> list = new Vector<>();
                list.addElement(musicContent.getMusicCode());
                TaskRequest fetchUserRelations = new TaskRequest("SetRingToneItem", new ResultCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... args) {
                        if (result.success) {
                            // A success that carries no arguments ends silently, with no
                            // navigation or message.
                            if (args == null || args.length == 0) {
                                return;
                            }
                            // The first argument is assumed to be a Vector of UserContentRelation,
                            // and only its first element is used.
                            Vector<UserContentRelation> relations = (Vector<UserContentRelation>) args[0];
                            Logger2.logDebug("SetRingToneItem", "relations = " + relations);
                            // An empty relations vector, like a null element, ends the call.
                            if (relations.isEmpty()) {
                                return;
                            }
                            UserContentRelation relation = relations.get(0);
                            if (relation == null) {
                                return;
                            }
                            // A bought status of 1 goes to the ringtone list. Any other value,
                            // including 0, goes to purchase.
                            if (relation.getBoughtStatus() == 1) {
                                openRingtoneList();
                            } else {
                                openPurchase();
                            }
                        } else {
                            // On failure the result is assumed to be a ResponseResult. It is shown
                            // as a toast and also passed to showError.
                            ResponseResult res = (ResponseResult) result;
                            ToastUtil.tryShowResult(res);
                            showError(res);
                        }
                    }

                    @Override
                    public void onCancel(PauseReason reason) {}

                    @Override
                    public void onPause(PauseReason reason, String desc, Object... args) {}
                }).setEnabled(false).setTag(musicContent.getMusicName());

                // The relations are fetched asynchronously, and the callback above decides where
                // to navigate.
                musicService.fetchContentRelations(fetchUserRelations, "5", list);
            }
        });
    }

    private void openPurchase() {
        // context is cast to MusicBaseActivity, so a different Context type throws
        // ClassCastException here.
        Intent intent = new Intent((MusicBaseActivity) context, PurchaseRingtoneActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
        context.startActivity(intent);
    }

    private void openRingtoneList() {
        // The same cast applies here. The list screen receives no extras.
        Intent intent = new Intent((MusicBaseActivity) context, RingtoneSongListActivity.class);
        context.startActivity(intent);
    }

    public void setMusicContent(MusicContent musicContent) {
        Logger2.logDebug("SetRingToneItem", "setMusicContent : " + musicContent);
        this.musicContent = musicContent;
    }

    @Override
    protected String buildKey() {
        // Returns the same localized string as the label.
        return context.getString(R.string.gui_common_pagelist_menu_set_ringtone);
    }
}
