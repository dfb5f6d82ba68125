/*
 * Inbox notification settings screen with three switch rows built in initViews. The
 * music-recommendation row stores key_notification_type through ApplicationLogic and starts or
 * stops push through PushController. The comment and mention rows start from the cached user
 * info's comment and like push flags, where only "1" means on. Each toggle of those two rows goes
 * through updateUserPush, which sends a MusicUserInfo carrying just the changed flag to
 * AccountLogic.editMusicUserInfo.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.push.PushController;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.widget.SwitchButtonWidget;

/**
 * description: 消息推送设置
 */
public class InboxSettingActivity extends MusicBaseActivity {

    /**
     * These fields are resolved from LogicCenter at construction; pushLogic is the PushLogic entry
     * cast to PushController.
     */
    private ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    private PushController pushLogic = (PushController) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PushLogic);

    private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_inbox_setting_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagefield_inbox_settings;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void initViews(View container) {

        /**
         * notification switch
         */
        View item_notice = container.findViewById(R.id.inbox_music_recommendation);
        TextView receive_notification = (TextView) item_notice.findViewById(R.id.setting_item_name);
        receive_notification.setText(R.string.gui_setting_pagefield_inbox_settings_music_recommendation);

        // Each row reuses the shared setting-item layout: its name is filled in, its arrow hidden
        // and its switch container made visible.
        View setting_notification_arrow = item_notice.findViewById(R.id.setting_item_arrow);
        setting_notification_arrow.setVisibility(View.GONE);

        //添加开关控件
        final RelativeLayout switchButtonLayout = (RelativeLayout) item_notice.findViewById(R.id.setting_item_switch);
        switchButtonLayout.setVisibility(View.VISIBLE);
        // Judging by its use, getFlag reads the stored flag with true as the default, so the
        // switch starts on when nothing is stored. Toggling it both saves the flag and starts or
        // stops push.
        boolean notificationMode = applicationLogic.getFlag("key_notification_type", true);
        // The false argument and the null text after the label differ from NetworkModeActivity,
        // which passes true together with a dialog title and message for its switches.
        SwitchButtonWidget switchButtonWidgetForSignOut = new SwitchButtonWidget(InboxSettingActivity.this, notificationMode, new SwitchButtonWidget.SwitchButtonListener() {
            @Override
            public void onTurnedOn() {
                Logger2.logDebug("InboxSettingActivity", "notificationOpen, open");
                // The flag is written before startPush, so the stored setting already reads on
                // when push starts.
                applicationLogic.setFlag("key_notification_type", true);
                pushLogic.startPush();
            }

            @Override
            public void onTurnedOff() {
                Logger2.logDebug("InboxSettingActivity", "notificationOpen, close");
                applicationLogic.setFlag("key_notification_type", false);
                pushLogic.stopPush();
            }
        }, false, getString(R.string.gui_setting_pagefield_inbox_settings_music_recommendation), null, GaEvent.create(null, getPageName(), null));
        switchButtonLayout.addView(switchButtonWidgetForSignOut.createView());

        /**
         * showPushFlag
         */
        View item = container.findViewById(R.id.inbox_music_comment);
        TextView txt_comment = (TextView) item.findViewById(R.id.setting_item_name);
        txt_comment.setText(R.string.gui_setting_pagefield_inbox_settings_music_comment);
        View setting_arrow = item.findViewById(R.id.setting_item_arrow);
        setting_arrow.setVisibility(View.GONE);

        //添加开关控件
        final RelativeLayout switchButtonLayout1 = (RelativeLayout) item.findViewById(R.id.setting_item_switch);
        switchButtonLayout1.setVisibility(View.VISIBLE);
        // Off when getUserInfo returns null. Otherwise only the exact string "1" turns the switch
        // on, so "0", any other value or null shows it off.
        boolean showPush = false;
        UserInfo userInfo = accountLogic.getUserInfo();
        if (userInfo != null) {
            showPush = "1".equals(userInfo.getMusicUserInfo().getCommentPushFlag()) ? true : false;
        }
        SwitchButtonWidget switchButtonWidgetForSignOut1 = new SwitchButtonWidget(InboxSettingActivity.this, showPush, new SwitchButtonWidget.SwitchButtonListener() {
            @Override
            public void onTurnedOn() {
                Logger2.logDebug("InboxSettingActivity", "commentOpen, open");
                // The first argument picks the field, and "0" selects the comment flag. The second
                // argument is the new value: "1" for on and "0" for off.
                updateUserPush("0", "1");
            }

            @Override
            public void onTurnedOff() {
                Logger2.logDebug("InboxSettingActivity", "commentOpen, close");
                updateUserPush("0", "0");
            }
        }, false, getString(R.string.gui_setting_pagefield_inbox_settings_music_comment), null, GaEvent.create(null, getPageName(), null));
        switchButtonLayout1.addView(switchButtonWidgetForSignOut1.createView());

        /**
         * pushLikeFlag
         */
        View item_top_layer = container.findViewById(R.id.inbox_music_mention);
        TextView showLikePush = (TextView) item_top_layer.findViewById(R.id.setting_item_name);
        showLikePush.setText(R.string.gui_setting_pagefield_inbox_settings_music_mention);
        View setting_arrow_top_layer = item_top_layer.findViewById(R.id.setting_item_arrow);
        setting_arrow_top_layer.setVisibility(View.GONE);

        //添加开关控件
        final RelativeLayout switchButtonLayout2 = (RelativeLayout) item_top_layer.findViewById(R.id.setting_item_switch);
        switchButtonLayout2.setVisibility(View.VISIBLE);
        boolean showPushLike = false;
        // Reuses the userInfo read for the comment row; only a like flag of "1" turns this switch
        // on.
        if (userInfo != null) {
            showPushLike = "1".equals(userInfo.getMusicUserInfo().getPushLikeFlag()) ? true : false;
        }
        SwitchButtonWidget switchButtonWidgetForSignOut2 = new SwitchButtonWidget(InboxSettingActivity.this, showPushLike, new SwitchButtonWidget.SwitchButtonListener() {
            @Override
            public void onTurnedOn() {
                Logger2.logDebug("InboxSettingActivity", "mentionOpen, open");
                // Any first argument other than "0" selects the like flag, so "1" here updates the
                // mention setting.
                updateUserPush("1", "1");
            }

            @Override
            public void onTurnedOff() {
                Logger2.logDebug("InboxSettingActivity", "mentionOpen, close");
                updateUserPush("1", "0");
            }
        }, false, getString(R.string.gui_setting_pagefield_inbox_settings_music_mention), null, GaEvent.create(null, getPageName(), null));
        switchButtonLayout2.addView(switchButtonWidgetForSignOut2.createView());
    }

    @Override
    protected void initData() {

    }

    /**
     * 用户个人信息修改接口
     */
    private void updateUserPush(String flag, String push) {

        // A fresh MusicUserInfo is built with one flag set. For example, updateUserPush("1", "0")
        // sets the like flag to "0" and sets no other field here.
        MusicUserInfo userInfo = new MusicUserInfo();
        if ("0".equals(flag)) {
            userInfo.setCommentPushFlag(push);
        } else {
            userInfo.setPushLikeFlag(push);
        }
        // The TaskRequest has no callback, so nothing here reacts to the outcome, and the switch
        // keeps its new position whatever the edit returns.
        accountLogic.editMusicUserInfo(new TaskRequest("InboxSettingActivity", null), userInfo);
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected String getTag() {
        return "InboxSettingActivity";
    }
}
