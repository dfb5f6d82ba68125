/*
 * Popup entry that leads a logged-in user to buy a ringback tone for a song. A tap closes the menu
 * and takes one of three paths. A logged-out user goes to login. If AppTool yields a ringback
 * provision code, PurchaseRbtActivity opens with the song itself. With no code, the song's tone
 * info is queried and the same screen opens with the first tone. The query's pause callback routes
 * to login or phone binding by pause reason. setMusic must be called before a tap.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.purchase.PurchaseRbtActivity;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;

public class SetRbtItem extends PopupMenuItem {
    private MusicContent music;
    private RbtLogic rbtLogic = (RbtLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.RbtLogic);
    private AccountService accountService= (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    /**
     * This is the loading listener. showLoading and hideLoading skip their calls while it is null.
     */
    private UpgradeVipDialog.LoadingListener actionListener;

    public SetRbtItem(Context context) {
        this.context = context;
        setIconRes(R.drawable.icon_menu_set_rbt_selector);
        setText(this.context.getString(R.string.gui_common_pagelist_menu_set_rbt));
        setSource(new ClickListener() {
            @Override
            public void onAction() {
                GaTool.setLabel("more");
                execute();
                dismiss();
                // The provision code is read before the login check, so music is consulted even
                // when the user ends up on login.
                String provisionCode = AppTool.getProvisionCode(music, ToolConstants.MediaTypes.MediaKind.Rbt);
                if (!accountService.isLoggedIn()) {
                    LoginNavigator.launchLogin(context);
                } else if (StringUtils.isEmpty(provisionCode)) {
                    requestRbt();
                } else {
                    Intent intent = new Intent((MusicBaseActivity)context, PurchaseRbtActivity.class);
                    intent.putExtra("key_rbt_musiccontent", JsonUtil.musicContentToStr(music));
                    context.startActivity(intent);
                }
            }
        });
    }

    private void requestRbt() {
        // Loading starts before the request is queued. onPause, onResult and onCancel each call
        // hideLoading as their first step.
        showLoading();
        rbtLogic.queryMusicToneInfo(
            new TaskRequest("SetRbtItem", new ResultCallback() {
                @Override
                public void onPause(PauseReason reason, String tip, Object... args) {
                    hideLoading();
                    dismiss();
                    // Only Unlogin and UnbindPhone are handled. Other pause reasons just hide
                    // loading and close the menu. The tip string is passed on as the continue id
                    // for the follow-up screen.
                    if (reason == PauseReason.Unlogin) {
                        openLogin(tip);
                    } else if (reason == PauseReason.UnbindPhone) {
                        showBindPhoneDialog(tip);
                    }
                }
                @Override
                public void onResult(CommandResult result, Object... objects) {
                    hideLoading();
                    dismiss();
                    ResponseResult res = (ResponseResult) result;
                    if (res.success) {
                        // Takes the first callback argument, or null when it is absent, and casts
                        // it to a tone list. Null and empty lists both show the configured
                        // rbt_not_exist text. Only the tone at index 0 is sent to the purchase
                        // screen.
                        ArrayList<ToneInfo> infoList = (ArrayList<ToneInfo>) ObjectUtils.getOrNull(0, objects);
                        DebugStatements.logStatement();
                        if (infoList == null || infoList.isEmpty()) {
                            ToastUtil.showToast( ConfigManager.getInstance().getString
                                ("rbt_not_exist"));
                            return;
                        }
                        Intent intent = new Intent((MusicBaseActivity)context, PurchaseRbtActivity.class);
                        intent.putExtra("key_rbt_toneinfo", JsonUtil.toneInfoToStr(infoList.get(0)));
                        context.startActivity(intent);
                    } else {
                        ToastUtil.tryShowResult(res);
                        showError(res);
                    }
                }

                @Override
                public void onCancel(PauseReason reason) {
                    hideLoading();
                }
            }).setTag(music.getMusicName()), music.getMusicCode());
    }


    public void setMusic(MusicContent music) {
        this.music = music;
    }


    /**
     * Launches login with the continue id.
     */
    private void openLogin(String continueId) {
        LoginNavigator.launchLogin(context, continueId);
    }

    // 配置了提示文案时先弹框确认，否则直接跳转绑定手机页面
    private void showBindPhoneDialog(final String continueId) {

        DialogInterface.OnClickListener onOkClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, BindPhoneNumActivity.class);
                // The continue id is forwarded under key_bounded_continueid on both the dialog
                // path and the direct path.
                intent.putExtra("key_bounded_continueid", continueId);
                context.startActivity(intent);
                dialog.dismiss();
            }
        };
        String content = ConfigManager.getInstance().getString
            ("facebook_user_function_subscribe_msg");
        // The dialog text comes from the configured message key above. The OK listener starts the
        // same bind screen and then closes the dialog.
        if (TextUtils.isEmpty(content)) {
            Intent intent = new Intent(context, BindPhoneNumActivity.class);
            intent.putExtra("key_bounded_continueid", continueId);
            context.startActivity(intent);
        } else {
            DialogUtil.showHtmlDialog(context, null, content, R.string.gui_userinfo_musicclub_pagedialog_bind_account_ok_btn, onOkClickListener, source);
        }

    }
    private void showLoading() {
        if (null != actionListener) {
            actionListener.onLoadingStart();
        }
    }

    private void hideLoading() {
        if (null != actionListener) {
            actionListener.onLoadingEnd();
        }
    }

    @Override
    protected String buildKey() {
        return context.getString(R.string.gui_common_pagelist_menu_set_rbt);
    }
}
