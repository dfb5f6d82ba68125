/*
 * Tries a phone-number login as soon as the page starts, using a number and token pair read from
 * AccountLogic, and opens LoginActivity when that fails. initData registers a receiver for the
 * Facebook login-success broadcast, reads the intent extras, then starts the login. While a login
 * is in flight, the loggingIn flag and the disabled button layout stop a second login from the
 * retry button or the Facebook icon. Both the phone login and a Facebook success broadcast end in
 * onLoginSuccess, which uses the extras to choose between reopening the main page, resuming a
 * pending command, or just finishing. onDestroy unregisters the receiver that initData registered.
 */
package com.music.base.ui.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.setting.TermsOfUseActivity;
import com.music.base.util.ActivityStackUtil;
import com.music.base.util.ToastUtil;

public class AutoLoginActivity extends MusicBaseActivity implements
    View.OnClickListener {

    /**
     * Id of a command that is waiting on login, taken from the intent; onLoginSuccess clears it
     * after resuming it, so the command is continued once.
     */
    private String continueCommandId;

    /**
     * True between lockLoginControls and unlockLoginControls; openSearch checks it so the Facebook
     * icon is ignored during a phone login.
     */
    private boolean loggingIn;

    private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    private TextView numberText;

    private RelativeLayout loginButtonLayout;

    private Button otherMobileButton;

    private ProgressBar progressBar;

    /**
     * Read from the intent; when true, a successful login finishes the other activities and opens
     * the main page.
     */
    private boolean jumpToMainPage = false;

    /**
     * Both stay null unless getAutoLoginInfo returns exactly two entries; they are then sent
     * unchanged to loginByPhone.
     */
    private String mobileNumber;

    private String loginToken;

    private LoginSuccessReceiver loginReceiver;

    /**
     * Registered in initData, so FacebookLoginActivity's success broadcast finishes this page
     * through the same onLoginSuccess path as a phone login.
     */
    private class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("facebook.login.success".equals(action)) {
                onLoginSuccess();
            }
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_login_pagetitle_login;
    }

    @Override
    protected int getRightIconRes() {
        return R.drawable.login_btn_facebook;
    }

    /**
     * The right icon in the title bar is the Facebook button, so this override opens Facebook
     * login instead of a search unless a phone login is running.
     */
    @Override
    protected void openSearch() {
        if (loggingIn) {
            return;
        }
        openFacebookLogin();

    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_auto_login_layout;
    }

    @Override
    protected String getTag() {
        return "AutoLoginActivity";
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected void initViews(View contentView) {
        numberText = (TextView) findViewById(R.id.auto_login_number_tv);
        otherMobileButton = (Button) findViewById(R.id.auto_login_other_mobily_btn);
        progressBar = (ProgressBar) findViewById(R.id.auto_login_loading_pro);
        loginButtonLayout = (RelativeLayout) findViewById(R.id.auto_login_btn_layout);

        String[] loginInfo = accountLogic.getAutoLoginInfo();
        if ((loginInfo != null) && (loginInfo.length == 2)) {
            mobileNumber = loginInfo[0];
            loginToken = loginInfo[1];
        }
        String str = mobileNumber;
        String showtext = str;
        // Numbers longer than ten characters are shown as 0 followed by their last ten; for
        // example 123456789012 is shown as 03456789012. Shorter values are shown unchanged.
        if (!TextUtils.isEmpty(str) && str.length() > 10) {
            showtext = "0" + str.substring(str.length() - 10, str.length());
        }
        String textToShow = String.format(
                getResources().getString(R.string.gui_login_mobile_number_desc), showtext);
        numberText.setText(textToShow);
        TextView terms = (TextView) contentView.findViewById(R.id.auto_login_argee_desc);
        terms.setText(R.string.gui_login_pagefield_agreement_info);
        terms.setOnClickListener(new ClickForwarder(getResources()
                .getString(R.string.gui_login_pagefield_agreement_info), null));

        otherMobileButton.setOnClickListener(this);
        loginButtonLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loginReceiver = new LoginSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("facebook.login.success");
        registerReceiver(loginReceiver, filter, SystemUtil.getBroadcastPermission(), null);
        // The extras must be read before doAutoLogin, because its callback reads jumpToMainPage
        // and continueCommandId.
        readIntentExtras();

        doAutoLogin();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        jumpToMainPage = intent.getBooleanExtra("key_jump_to_main_page", false);
        continueCommandId = intent.getStringExtra("key_continue_commandid");
    }

    private void doAutoLogin() {
        // Controls are locked before the request and unlocked in the callback on both success and
        // failure.
        lockLoginControls();
        accountLogic.loginByPhone(new TaskRequest("AutoLoginActivity", new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... arg) {
                // The response goes to the toast helper whether or not the login succeeded.
                ToastUtil.tryShowResult((ResponseResult)commandResult);
                unlockLoginControls();
                if (commandResult.success) {
                    Logger2.logDebug("AutoLoginActivity", "doAutoLogin | login success");
                    onLoginSuccess();
                } else {
                    Logger2.logDebug("AutoLoginActivity", "doAutoLogin | login fail");
                    // On failure the manual login page opens, but this page is not finished.
                    openLoginPage();
                }
            }
        }), mobileNumber, loginToken);
    }

    private void lockLoginControls() {
        loggingIn = true;
        loginButtonLayout.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void unlockLoginControls() {
        loggingIn = false;
        loginButtonLayout.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    private void onLoginSuccess() {
        // Jumping to the main page takes precedence over resuming a command, and the activity
        // finishes in every branch.
        if ((jumpToMainPage)) {
            ActivityStackUtil.finishOthers(this);
            Intent intent = new Intent(this, SlidingMainActivity.class);
            startActivity(intent);
            finish();
        } else if (!StringUtils.isEmpty(continueCommandId)) {
            accountLogic.continueProcess(continueCommandId, true);
            // Cleared so that a later success event, such as a Facebook broadcast, cannot continue
            // the same command again.
            continueCommandId = "";
            finish();
        } else {
            finish();
        }
    }

    private void openTermsOfUse() {
        startActivity(new Intent(this, TermsOfUseActivity.class));
    }

    private void openLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The pending command id and the jump flag are passed on, so LoginActivity receives the
        // same follow-up instructions this page was given.
        if (!StringUtils.isEmpty(continueCommandId)) {
            intent.putExtra("key_continue_commandid", continueCommandId);
        }
        intent.putExtra("key_jump_to_main_page", jumpToMainPage);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_login_btn_layout:
                doAutoLogin();
                break;
            case R.id.auto_login_argee_desc:
                openTermsOfUse();
                break;
            case R.id.auto_login_other_mobily_btn:
                openLoginPage();
                break;
            default:
                break;
        }
    }

    private void openFacebookLogin() {
        startActivity(new Intent(this, FacebookLoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the activity is destroyed before initData has run.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }
}
