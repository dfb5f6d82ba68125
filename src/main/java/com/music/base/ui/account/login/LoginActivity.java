/*
 * Runs a login screen that uses a phone number and an SMS code, with an optional country-code
 * picker and a Facebook login entry. initViews reads the launch extras, builds the picker and
 * wires the inputs, and onClick then handles every click by view id. Asking for a code calls
 * sendVerificationCode, which starts a resend countdown when it succeeds. Logging in locks the
 * form, then requestLogin's callback unlocks it, and on success onLoginSuccess either opens the
 * main screen or resumes a command that was held back. Phone login and the Facebook broadcast both
 * reach onLoginSuccess, and values saved in GlobalDataStore carry the country code and a dialog
 * flag across screens.
 */
package com.music.base.ui.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.setting.TermsOfUseActivity;
import com.music.base.util.ActivityStackUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;

import java.util.List;

/**
 * 用户登陆界面
 */
public class LoginActivity extends MusicBaseActivity {

    private EditText phoneNumberEdit, pswEdit;
    private ImageButton phoneDelIcon, pswDelIcon;
    
    private ListView countryCodeListView;
    private View countryCodeListRootLayout;
    private CountryCodeAdapter countryCodeAdapter;

    private Button checkCodeButton;

    private RelativeLayout loginButtonLayout;
    private TextView countryCodeLabel;
    
    /**
     * Registered in initData and unregistered in onDestroy; its broadcast leads to the same
     * success path as a phone login.
     */
    private FacebookLoginReceiver facebookLoginReceiver;
    
    /**
     * Resolved once when the activity is built and used for the code request, the login request
     * and resuming held-back commands.
     */
    private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);

    /**
     * Only one timer runs at a time, because startCountDown cancels any earlier timer before it
     * builds a new one.
     */
    private CountDownTimer countDownTimer;
    
    /**
     * Id of a command held back until login ends. It is passed to continueProcess with true on
     * success, or with false on failure or back, and then set to empty so the command is resumed
     * only once.
     */
    private String continueCommandId;
    /**
     * Read from the launching intent; when true, a successful login clears the other activities
     * and opens the main screen instead of just closing.
     */
    private boolean jumpToMainPage = false;
    

    @Override
    protected int getTitleResId() {
        return R.string.gui_login_pagetitle_login;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getRightIconRes() {
        // When no app id is configured, -1 is returned instead of the login icon, so the Facebook
        // entry is only offered when an id exists.
        String appId = getString(R.string.gui_common_pagefield_facebook_app_id);
        if (TextUtils.isEmpty(appId)) {
            return -1;
        }
        return R.drawable.login_btn_facebook;
    }

    @Override
    protected void openSearch() {
        // 点击facebook图标，打开facebook登录页面
        openFacebookLogin();
    }

    /**
     * Fills in the country-code label and, when there is more than one code, a list to choose
     * from. The code shown is the stored cur_country_code; if none is stored, the first available
     * code is used and saved. When the feature is off, the label is hidden and
     * countryCodeListRootLayout stays null, which onClick and onBackClick check for.
     */
    private void initCountryCode(View partView) {
        countryCodeLabel = (TextView) partView.findViewById(R.id.country_code_label);
        if (!AppTool.isShowCountryCode()) {
            countryCodeLabel.setVisibility(View.GONE);
            return;
        }
        countryCodeLabel.setVisibility(View.VISIBLE);
        countryCodeListRootLayout = partView.findViewById(R.id.country_code_listview_root_layout);
        countryCodeListRootLayout.setOnClickListener(this);
        countryCodeListView = (ListView) partView.findViewById(R.id.country_code_listview);
        final List<String> countryCodes = AppTool.getCountryCodes();
        // 从缓存中取当前使用的手机号对应的国家区号
        String curCountryCode = GlobalDataStore.getInstance().getStoredString("cur_country_code");
        if (countryCodes != null && !countryCodes.isEmpty())
        {
            // With a single code there is nothing to choose, so the label gets no click handler
            // and the list gets no adapter.
            if (countryCodes.size() > 1) {
                countryCodeAdapter = new CountryCodeAdapter(this, countryCodes);
                countryCodeListView.setAdapter(countryCodeAdapter);
                countryCodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                        // The chosen code is shown with a leading plus, for example an entry 44
                        // shows as +44. The list then closes and the choice is saved, so it is
                        // shown again next time.
                        countryCodeLabel.setText("+" + countryCodes.get(position));
                        countryCodeListRootLayout.setVisibility(View.GONE);
                        GlobalDataStore.getInstance().saveString("cur_country_code", countryCodes.get(position));
                    }
                });
                countryCodeLabel.setOnClickListener(this);
            }
            // Nothing has been stored yet, so the first code becomes the default and is saved for
            // later visits.
            if (TextUtils.isEmpty(curCountryCode)) {
                GlobalDataStore.getInstance().saveString("cur_country_code", countryCodes.get(0));
                curCountryCode = countryCodes.get(0);
            }

        }
        countryCodeLabel.setText("+" + curCountryCode);
    }
    
    @Override
    protected void initViews(View contentView)
    {
        // The extras are read first, so jumpToMainPage and continueCommandId are set before the
        // user can start any login.
        readIntentExtras();
        initCountryCode(contentView);
        
        phoneNumberEdit = (EditText) contentView.findViewById(R.id.phone_number_edt);
        phoneDelIcon = (ImageButton) contentView.findViewById(R.id.phone_number_del_icon);
        phoneDelIcon.setOnClickListener(this);
        // Each input shows its clear icon only while it holds text; clicking the icon empties the
        // field in onClick.
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = phoneNumberEdit.getText().toString();
                if (StringUtils.isEmpty(number)) {
                    phoneDelIcon.setVisibility(View.GONE);
                } else {
                    phoneDelIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pswEdit = (EditText) contentView.findViewById(R.id.psw_edt);
        pswDelIcon = (ImageButton) contentView.findViewById(R.id.psw_del_icon);
        pswDelIcon.setOnClickListener(this);
        pswEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pswString = pswEdit.getText().toString();
                if (StringUtils.isEmpty(pswString)) {
                    pswDelIcon.setVisibility(View.GONE);
                } else {
                    pswDelIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        checkCodeButton = (Button) findViewById(R.id.get_checkcode_btn);
        // The code button, the login layout and the terms text each have a case in onClick that
        // matches their view ids.
        checkCodeButton.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code), null));
        loginButtonLayout = (RelativeLayout) contentView.findViewById(R.id.login_btn_layout);
        loginButtonLayout.setOnClickListener(new ClickForwarder(
                getResources().getString(R.string.gui_login_pagebtn_login), null));
        
        TextView termsOfServiceTv = (TextView) contentView.findViewById(R.id.login_agreement_text);
        termsOfServiceTv.setText(R.string.gui_login_pagefield_agreement_info);
        termsOfServiceTv.setOnClickListener(new ClickForwarder(
                getResources().getString(R.string.gui_login_pagefield_agreement_info), null));
    }
    

    private void openTermsOfUse()
    {
        Intent intent = new Intent(LoginActivity.this, TermsOfUseActivity.class);
        startActivity(intent);
    }
    

    private void readIntentExtras() {
        // Both extras are optional. When they are missing, jumpToMainPage stays false and
        // continueCommandId is null.
        jumpToMainPage = getIntent().getBooleanExtra("key_jump_to_main_page", false);
        continueCommandId = getIntent().getStringExtra("key_continue_commandid");
    }
    @Override
    protected void initData() {
        // 注册FACEBOOK登陆成功广播事件用于监听
        facebookLoginReceiver = new FacebookLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("facebook.login.success");
        // The receiver is registered with a broadcast permission, so it only gets broadcasts from
        // senders that hold that permission.
        registerReceiver(facebookLoginReceiver, filter, SystemUtil.getBroadcastPermission(), null);
        // 从缓存中取自动填充上次登录过的手机号码
        String lastPhone = GlobalDataStore.getInstance().getString("key_last_login_phone_number", true, true, true);
        if (!StringUtils.isEmpty(lastPhone)) {
            // The stored number is saved with its country-code prefix. The prefix is stripped here
            // because the label shows the code on its own and login adds it back with
            // addCountryCodePrefix.
            phoneNumberEdit.setText(AppTool.removeCountryCodePrefix(lastPhone));
        }
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for all clicks registered on this screen, chosen by view id; ids with no
        // case are ignored.
        switch (v.getId()) {
            case R.id.get_checkcode_btn://获取验证码
                // Focus moves to the code field so the user is ready to type the SMS code once it
                // arrives.
                pswEdit.requestFocus();
                onGetCodeClicked();
                break;

            case R.id.login_btn_layout://登陆
                // Performs the phone login.
                onLoginClicked();
                break;

            case R.id.phone_number_del_icon:
                phoneNumberEdit.setText("");
                phoneDelIcon.setVisibility(View.GONE);
                break;

            case R.id.psw_del_icon:
                pswEdit.setText("");
                pswDelIcon.setVisibility(View.GONE);
                break;

            case R.id.login_agreement_text:
                openTermsOfUse();
                break;

            case R.id.country_code_label:
                // The list root is null only when the country-code feature is off; otherwise
                // tapping the label toggles the list open or closed.
                if (countryCodeListRootLayout != null) {
                    countryCodeListRootLayout.setVisibility(countryCodeListRootLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.country_code_listview_root_layout:
                // Tapping the list's root layout, outside the rows, closes the list without
                // changing the selection.
                countryCodeListRootLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     *  登录 
     */
    private void onLoginClicked() {
        // Checks both fields, normalises the number and then locks the form before sending. The
        // form stays locked until the login callback unlocks it, whatever the result.
        String phoneNumber = phoneNumberEdit.getText().toString().trim();
        // 号码判空
        if (!MusicActionUtil.checkPhoneNumber(LoginActivity.this,
                getPageName(), phoneNumberEdit, phoneNumber)) {
            return;
        }
        // 验证码判空
        String validateCode = pswEdit.getText().toString().trim();
        if (StringUtils.isEmpty(validateCode)) {
            DialogUtil.showAlertDialog(this, ConfigManager.getInstance().getString("register_enter_code"),
                    GaEvent.create(getPageName(), null));

            phoneNumberEdit.requestFocus();
            Logger2.logInfo("LoginActivity", "doClickLogin, password is empty");
            return;
        }

        // Only one leading zero is dropped before the country prefix is added, for example
        // 0712345678 becomes 712345678.
        String uniformPhone = (phoneNumber.startsWith("0") ? phoneNumber.substring(1, phoneNumber.length()) : phoneNumber);
        String formatNumber = AppTool.addCountryCodePrefix(uniformPhone);
        // 禁用部分界面视图
        lockLoginForm();
        //发起登陆请求
        requestLogin(formatNumber, validateCode);

    }

    /**
     * 发起登陆请求
     */
    private void requestLogin(String phoneNumber ,String password)
    {
        MusicBaseActivity.SimpleHostedLogicCallback callback = new MusicBaseActivity.SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... params) {
                // Re-enables the form on every result, success or failure, undoing lockLoginForm.
                unlockLoginForm();

                //Toast request result.
                ToastUtil.tryShowResult((ResponseResult) commandResult);
                // On success, onLoginSuccess runs first and then a local onfinshlogin broadcast
                // tells other components that login has finished.
                if (commandResult.success) {
                    Logger2.logDebug("LoginActivity", "login success");
                    onLoginSuccess();
                    // 给自己发个广播
                    LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("onfinshlogin"));
                } else {
                    //某些登陆失败后的状态逻辑处理
                    Logger2.logDebug("LoginActivity", "login fail");
                    // On failure the orderunloginunshowdialog flag is reset to false, as it also
                    // is on back and in onPause.
                    GlobalDataStore.getInstance().saveString("orderunloginunshowdialog",
                            String.valueOf(false));
                    // A held-back command is resumed with false so it does not keep waiting, and
                    // the id is cleared so a later success cannot resume it again.
                    if (!StringUtils.isEmpty(continueCommandId)) {
                        accountLogic.continueProcess(continueCommandId, false);
                        continueCommandId = "";
                    }
                }
            }
        };
        accountLogic.loginByPhone(new TaskRequest("LoginActivity", callback), phoneNumber,password);
    }
    

    /**
     * 跳转到facebook登陆界面
     */
    private void openFacebookLogin() {
        Intent intent = new Intent(LoginActivity.this, FacebookLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 登陆过程中禁用界面部分视图
     */
    private void lockLoginForm() {
        // Disables the inputs and the login layout and shows a spinner with loading text, so a
        // second login request cannot start while one is in progress.
        phoneNumberEdit.setEnabled(false);
        pswEdit.setEnabled(false);
        phoneDelIcon.setEnabled(false);
        pswDelIcon.setEnabled(false);
        loginButtonLayout.setEnabled(false);
        ProgressBar pb = (ProgressBar) loginButtonLayout.findViewById(R.id.loading_pro);
        pb.setVisibility(View.VISIBLE);
        TextView loadTxt = (TextView) loginButtonLayout.findViewById(R.id.loading_text);
        loadTxt.setText(R.string.gui_login_pagefield_login_loading_txt);
        loadTxt.setEnabled(false);

    }

    /**
     * 登陆完成后恢复页面视图界面
     */
    private void unlockLoginForm() {
        // Exact inverse of lockLoginForm; keep the two in step when adding controls.
        phoneNumberEdit.setEnabled(true);
        // Only the phone field is re-enabled above the existing comment; the lines that follow
        // restore the rest of the form and put the login label back.
        pswEdit.setEnabled(true);
        phoneDelIcon.setEnabled(true);
        pswDelIcon.setEnabled(true);
        loginButtonLayout.setEnabled(true);
        ProgressBar pb = (ProgressBar) loginButtonLayout.findViewById(R.id.loading_pro);
        pb.setVisibility(View.GONE);
        TextView loadingTxt = (TextView) loginButtonLayout.findViewById(R.id.loading_text);
        loadingTxt.setText(R.string.gui_login_pagebtn_login);
        loadingTxt.setEnabled(true);

    }

    /**
     *  登陆过程用户是出于未登陆页面进行的，处理跳转阻碍的对应逻辑 
     */
    private void onLoginSuccess() {
        // Reached from both the phone-login callback and the Facebook broadcast receiver.
        if (jumpToMainPage) {
            // 将后台的ACTIVITY清除
            ActivityStackUtil.finishOthers(this);
            Intent toTabIntent = new Intent(this, SlidingMainActivity.class);
            startActivity(toTabIntent);
            finish();
        } else {
            // When the user stays in the flow, a held-back command is resumed with true and its id
            // cleared. This screen then closes and returns to the caller.
            if (!StringUtils.isEmpty(continueCommandId)) {
                // 让用户的阻碍命令继续执行
                accountLogic.continueProcess(continueCommandId, true);
                continueCommandId = "";
            }
            finish();
        }
    }

    // 请求获取验证码
    private void onGetCodeClicked() {
        // Validates the number the same way login does, but formats it with formatPhoneNumber
        // instead of the leading-zero and prefix steps used in onLoginClicked.
        String phoneNumber = phoneNumberEdit.getText().toString().trim();
        // 判空
        if (!MusicActionUtil.checkPhoneNumber(LoginActivity.this,
                getPageName(), phoneNumberEdit, phoneNumber)) {
            return;
        }
        String formatNumber = MusicActionUtil.formatPhoneNumber(phoneNumber);
        // 请链接服务器获取短信验证码
        sendVerificationCode(formatNumber);
    }

    /**
     * 请链接服务器获取短信验证码
     */
    private void sendVerificationCode(String phoneNumber)
    {
        //get check code
        MusicBaseActivity.SimpleHostedLogicCallback callback = new MusicBaseActivity.SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... params) {
                ResponseResult result = (ResponseResult) commandResult;
                //Toast request result.
                ToastUtil.tryShowResult(result);
                // Success starts the resend countdown. On failure the button was never disabled,
                // so the user can ask again right away, and focus goes back to the code field.
                if (result.success) {
                    startCountDown();
                    Logger2.logInfo("LoginActivity", "getVerificationCode success.");
                } else {
                    if (pswEdit != null) {
                        pswEdit.requestFocus();
                    }
                }

            }
        };
        accountLogic.sendValidateCode(new TaskRequest("LoginActivity", callback), phoneNumber, LoginScene.login);

    }

    /**
     * 发送倒计时
     */
    private void startCountDown() {

        // Cancelling the earlier timer stops two timers from writing to the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The button stays disabled until onFinish, which blocks repeat requests during the wait.
        checkCodeButton.setEnabled(false);
        
        // The wait in seconds comes from the smsresendinterval system setting; for example, "30"
        // gives a 30000 ms timer that ticks each second.
        long interval = parseResendInterval(((ApplicationService)LogicCenter.getInstance().getLogic(LogicType.ApplicationLogic)).getSysConfig("smsresendinterval"));
        
        countDownTimer = new CountDownTimer(interval * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick shows the seconds left on the button in place of its label.
                checkCodeButton.setText(String.valueOf((int) millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is re-enabled and its "get verification
                // code" label is restored.
                checkCodeButton.setEnabled(true);
                checkCodeButton.setText(getResources().getString(
                        R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code));
            }
        };

        countDownTimer.start();

    }
    
    private long parseResendInterval(String convertString)
    {
        // Turns the configured text into seconds. An empty value, or text that is not a whole
        // number, falls back to 60; for example, "abc" logs a warning and returns 60.
        if (StringUtils.isEmpty(convertString))
        {
            return 60;
        }
        try
        {
            return Long.valueOf(convertString);
        }
        catch (NumberFormatException e)
        {
            Logger2.logWarnWithThrowable("LoginActivity", "convertInterval failed, interval String = " + convertString, e);
            return 60;
        }
    }

    @Override
    protected void onBackClick() {
        //如果点击回退是，国家码列表在显示状态，回退操作应该只将列表隐藏
        if (countryCodeListRootLayout != null && countryCodeListRootLayout.getVisibility() == View.VISIBLE) {
            // Back only closes the country-code list while it is open, and leaves the screen in
            // place.
            countryCodeListRootLayout.setVisibility(View.GONE);
            return;
        }
        // Leaving without logging in declines the held-back command with false and clears its id,
        // then the dialog flag is reset and the screen closes.
        if (!StringUtils.isEmpty(continueCommandId)) {
            accountLogic.continueProcess(continueCommandId, false);
            continueCommandId = "";
        }
        GlobalDataStore.getInstance().saveString("orderunloginunshowdialog", String.valueOf(false));
        hideSoftInput();
        finish();
        super.onBackClick();
    }

    @Override
    protected String getTag() {
        return "LoginActivity";
    }

    /**
     * Acts only on the facebook.login.success action, which leads to the same success path as a
     * phone login.
     */
    private class FacebookLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if("facebook.login.success".equals(intent.getAction())) {
                //跳转
                onLoginSuccess();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initData registered.
        if (facebookLoginReceiver != null) {
            unregisterReceiver(facebookLoginReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also resets the orderunloginunshowdialog flag to false, matching the failure and
        // back paths.
        GlobalDataStore.getInstance().saveString("orderunloginunshowdialog", String.valueOf(false));
    }

}
