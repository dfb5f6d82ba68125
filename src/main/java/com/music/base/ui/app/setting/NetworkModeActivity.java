/*
 * Mobile-network settings screen with two switch rows, one for streaming and one for syncing over
 * the mobile network. Each row reads its flag from ApplicationLogic with getFlag(key, true), using
 * key_stream_via_mobile_net or key_sync_via_mobile_net, and each toggle writes the new value back
 * under the same key. Both switches are given true plus a title and a message. The stream message
 * comes from the config string stream_via_mobile_turnon_tip, and the sync message comes from a
 * string resource.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.widget.SwitchButtonWidget;

/**
 * description: 网络模式
 */
public class NetworkModeActivity extends MusicBaseActivity {

    private ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_network_mode_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagetitle_2g3g_mode;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void initViews(View container) {

        /**
         * stream via mobile network
         */
        View streamView = container.findViewById(R.id.stream_via_2g3gmode);

        // The row is the shared setting-item layout: its name is set, its arrow hidden and its
        // switch container made visible.
        TextView streamText = (TextView) streamView.findViewById(R.id.setting_item_name);
        streamText.setText(R.string.gui_setting_pagefield_2g3g_mode_stream);

        View streamArrow = streamView.findViewById(R.id.setting_item_arrow);
        streamArrow.setVisibility(View.GONE);

        // add switch button
        final RelativeLayout streamButtonLayout = (RelativeLayout) streamView.findViewById(R.id.setting_item_switch);
        streamButtonLayout.setVisibility(View.VISIBLE);

        boolean streamMode = applicationLogic.getFlag("key_stream_via_mobile_net", true);

        // Read once when the views are built and passed to the widget after the close-confirm
        // title resource.
        final String streamTurnonTip = ConfigManager.getInstance().getString("stream_via_mobile_turnon_tip");

        SwitchButtonWidget streamSwitch = new SwitchButtonWidget(NetworkModeActivity.this, streamMode, new SwitchButtonWidget.SwitchButtonListener() {


            @Override
            public void onTurnedOn() {
                Logger2.logDebug("NetworkModeActivity", "streamModeSwitch, open");
                // Each listener only logs and writes the flag; unlike the push switch in
                // InboxSettingActivity, it starts or stops nothing itself.
                applicationLogic.setFlag("key_stream_via_mobile_net", true);
            }

            @Override
            public void onTurnedOff() {
                Logger2.logDebug("NetworkModeActivity", "streamModeSwitch, close");
                applicationLogic.setFlag("key_stream_via_mobile_net", false);
            }
        }, true, getString(R.string.gui_setting_pagedialog_stream_close_confirm_title), streamTurnonTip,
                GaEvent.create(null, getPageName(), null));
        streamButtonLayout.addView(streamSwitch.createView());

        /**
         * sync via mobile network
         */
        View syncView = container.findViewById(R.id.sync_via_2g3gmode);

        TextView syncText = (TextView) syncView.findViewById(R.id.setting_item_name);
        syncText.setText(R.string.gui_setting_pagefield_2g3g_mode_sync);

        View syncArrow = syncView.findViewById(R.id.setting_item_arrow);
        syncArrow.setVisibility(View.GONE);

        // add switch button
        final RelativeLayout syncSwitchLayout = (RelativeLayout) syncView.findViewById(R.id.setting_item_switch);
        syncSwitchLayout.setVisibility(View.VISIBLE);


        // Same pattern as the stream row, with its own key and the same true second argument.
        boolean syncMode = applicationLogic.getFlag("key_sync_via_mobile_net", true);

        // Unlike the stream row, both dialog texts for this switch come from string resources.
        SwitchButtonWidget syncSwitch = new SwitchButtonWidget(NetworkModeActivity.this, syncMode, new SwitchButtonWidget.SwitchButtonListener() {
            @Override
            public void onTurnedOn() {
                Logger2.logDebug("NetworkModeActivity", "syncModeSwitch, open");
                applicationLogic.setFlag("key_sync_via_mobile_net", true);
            }

            @Override
            public void onTurnedOff() {
                Logger2.logDebug("NetworkModeActivity", "syncModeSwitch, close");
                applicationLogic.setFlag("key_sync_via_mobile_net", false);
            }
        }, true, getString(R.string.gui_setting_pagedialog_stream_close_offline_title), getString(R.string.gui_setting_pagedialog_stream_close_offline_message),
                GaEvent.create(null, getPageName(), null));
        syncSwitchLayout.addView(syncSwitch.createView());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getPageName() {
        // The page name is the title text, the same name given to each GaEvent created above.
        return getTitleText();
    }

    @Override
    protected String getTag() {
        return "NetworkModeActivity";
    }
}
