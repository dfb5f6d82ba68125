/*
 * Shows and stores the Facebook auto-sharing settings: one master switch and two checkboxes, a
 * favorite option and a buy option, each backed by a boolean flag in ApplicationLogic. initViews
 * reads the three flags, sets the widgets from them and wires the listeners. The switch listener
 * and onActivityResult both go through updateFacebookState, which needs a current Facebook
 * AccessToken before it enables sharing; without one it starts FacebookLoginActivity for a result.
 * Unchecking either checkbox calls disableFacebookIfUnused, which turns the master switch off once
 * neither option is on. The three boolean fields mirror the stored flags and are rewritten
 * together whenever the master state changes.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.facebook.AccessToken;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.FacebookLoginActivity;
import com.music.base.widget.SwitchButtonWidget;

public class SNSAutoShareActivity extends MusicBaseActivity {
    /**
     * Reads and writes the three persisted flags this screen edits; every getFlag call here passes
     * false as the default.
     */
    private ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * In-memory copy of "key_auto_sharing_facebook". The switch or a login result with code 77826
     * sets it true; it drops back to false when login is needed or when both options are off.
     */
    private boolean facebookShareEnabled;

    private SwitchButtonWidget facebookSwitch;

    private RelativeLayout facebookControlItem;

    /**
     * In-memory copies of the favorite and buy flags. updateFacebookState sets both to match the
     * master state, while the checkbox listeners change them one at a time.
     */
    private boolean favoriteShareEnabled;
    private boolean buyShareEnabled;

    private CheckBox buyCheckBox;
    private CheckBox favoriteCheckBox;

    @Override
    protected void initViews(View view) {
        View fbShare = view.findViewById(R.id.facebook_sharing);
        ((TextView) fbShare.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_sns_auto_sharing_facebook_sharing);
        ((TextView) view.findViewById(R.id.facebook_buy_text))
                .setText(ConfigManager.getInstance().getString("setting_pagefield_sns_auto_sharing_desc_1"));
        fbShare.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
        RelativeLayout switchLayout = (RelativeLayout) fbShare.findViewById(R.id.setting_item_switch);
        switchLayout.setVisibility(View.VISIBLE);
        // The stored master flag, false when never set, gives both the switch's starting state and
        // whether the options panel below is shown.
        facebookShareEnabled = applicationLogic.getFlag(
                "key_auto_sharing_facebook", false);
        // The widget calls FacebookSwitchListener when the user toggles it, and it carries a
        // GaEvent built with this page's name from getPageName.
        facebookSwitch = new SwitchButtonWidget(this, facebookShareEnabled,
                new FacebookSwitchListener(), false,
                getString(R.string.gui_setting_pagefield_sns_auto_sharing_facebook_sharing), null,
                GaEvent.create(null, getPageName(), null));
        switchLayout.addView(facebookSwitch.createView());
        facebookControlItem = (RelativeLayout) view
                .findViewById(R.id.facebook_control_item);
        if (facebookShareEnabled) {
            facebookControlItem.setVisibility(View.VISIBLE);
        } else {
            facebookControlItem.setVisibility(View.GONE);
        }
        favoriteShareEnabled = applicationLogic.getFlag(
                "key_auto_sharing_favorite_facebook",
                false);
        buyShareEnabled = applicationLogic.getFlag(
                "key_auto_sharing_buy_facebook", false);
        buyCheckBox = (CheckBox) view.findViewById(R.id.facebook_buy_btn);
        favoriteCheckBox = (CheckBox) view.findViewById(R.id.facebook_fav_btn);
        // The starting checked states are applied before the listeners are attached, so opening
        // the screen neither fires them nor rewrites any flag.
        buyCheckBox.setChecked(buyShareEnabled);
        favoriteCheckBox.setChecked(favoriteShareEnabled);
        favoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checking only records the option. Unchecking it may also switch Facebook sharing
                // off entirely if the buy option is already off. The flag is written after that
                // check, so it ends up false either way.
                if (isChecked) {
                    favoriteShareEnabled = true;
                } else {
                    favoriteShareEnabled = false;
                    disableFacebookIfUnused();
                }
                applicationLogic.setFlag(
                        "key_auto_sharing_favorite_facebook",
                        favoriteShareEnabled);
            }
        });
        buyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Same rule as the favorite box: unchecking the last enabled option also turns the
                // master switch off.
                if (isChecked) {
                    buyShareEnabled = true;
                } else {
                    buyShareEnabled = false;
                    disableFacebookIfUnused();
                }
                applicationLogic.setFlag(
                        "key_auto_sharing_buy_facebook", buyShareEnabled);
            }
        });

        // With an empty Facebook app id string the whole Facebook row is hidden, although the
        // flags and listeners above are still set up.
        if (TextUtils.isEmpty(getString(R.string.gui_common_pagefield_facebook_app_id))) {
            fbShare.setVisibility(View.GONE);
        } else {
            fbShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logDebug("SNSAutoShareActivity", "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        // 77825 is the request code that launchFacebookLogin uses, and only when the result code
        // is 77826 is sharing turned back on and the token checked again. Any other result
        // refreshes the screen with the current flag, which launchFacebookLogin left false, so a
        // cancelled login shows the switch off. Example: result 77826 sets the flag true, the
        // token is found, the switch goes on and both options are checked.
        if (requestCode == 77825 && resultCode == 77826) {
            Logger2.logInfo("SNSAutoShareActivity", "onActivityResult, after bind phone or facebook, start refresh userProfile");
            facebookShareEnabled = true;
            updateFacebookState();
        } else {
            updateFacebookState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateFacebookState() {
        // Enabling needs a current AccessToken. Without one, this sets "isFromSNSLogin", starts
        // login, drops the in-memory flag to false and returns before changing any widget or
        // stored flag. The outcome comes back through onActivityResult.
        if (facebookShareEnabled) {
            if (AccessToken.getCurrentAccessToken() == null) {
                Logger2.logInfo("SNSAutoShareActivity", "accessToken is null");
                applicationLogic.setFlag("isFromSNSLogin", true);
                launchFacebookLogin();
                facebookShareEnabled = false;
                return;
            }

            // When a token exists, turning sharing on also turns both options on.
            facebookSwitch.setChecked(true);
            facebookControlItem.setVisibility(View.VISIBLE);
            favoriteShareEnabled = true;
            buyShareEnabled = true;
        } else {
            facebookSwitch.setChecked(false);
            facebookControlItem.setVisibility(View.GONE);
            favoriteShareEnabled = false;
            buyShareEnabled = false;
        }
        // Both branches arrive here with all three fields settled, and the checkboxes and all
        // three stored flags are rewritten from them together.
        buyCheckBox.setChecked(buyShareEnabled);
        favoriteCheckBox.setChecked(favoriteShareEnabled);
        applicationLogic.setFlag("key_auto_sharing_facebook",
                facebookShareEnabled);
        applicationLogic.setFlag("key_auto_sharing_favorite_facebook",
                favoriteShareEnabled);
        applicationLogic.setFlag("key_auto_sharing_buy_facebook",
                buyShareEnabled);
    }

    private void disableFacebookIfUnused() {
        // Runs only when both options are off. It hides the panel, clears the widgets and stores
        // all three flags as false.
        if (!favoriteShareEnabled && !buyShareEnabled) {
            facebookShareEnabled = false;
            facebookControlItem.setVisibility(View.GONE);
            buyCheckBox.setChecked(false);
            favoriteCheckBox.setChecked(false);
            favoriteShareEnabled = false;
            facebookSwitch.setChecked(false);
            applicationLogic.setFlag("key_auto_sharing_facebook",
                    facebookShareEnabled);
            applicationLogic.setFlag("key_auto_sharing_favorite_facebook",
                    favoriteShareEnabled);
            applicationLogic.setFlag("key_auto_sharing_buy_facebook",
                    buyShareEnabled);
        }
    }

    private class FacebookSwitchListener implements
            SwitchButtonWidget.SwitchButtonListener {

        /**
         * Both callbacks only set the requested master state and leave the rest to
         * updateFacebookState, including any detour through login.
         */
        public void onTurnedOn() {
            Logger2.logDebug("SNSAutoShareActivity", "facebookShareSwitch, open");
            facebookShareEnabled = true;
            updateFacebookState();
        }

        public void onTurnedOff() {
            Logger2.logDebug("SNSAutoShareActivity", "facebookShareSwitch, close");
            facebookShareEnabled = false;
            updateFacebookState();
        }
    }

    private void launchFacebookLogin() {
        Intent intent = new Intent(this, FacebookLoginActivity.class);
        // The request code here must match the one onActivityResult checks. The "isFromSNSAuto"
        // extra is passed to FacebookLoginActivity.
        intent.putExtra("isFromSNSAuto", true);
        startActivityForResult(intent, 77825);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagetitle_sns_auto_sharing;
    }

    @Override
    protected int getRightIconRes() {
        return -1;
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected String getTag() {
        return "SNSAutoShareActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_sns_auto_share_layout;
    }
}
