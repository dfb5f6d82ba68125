/*
 * Lets the user bind a phone number: the user enters a number, requests a verification code, then
 * submits the number and code. Requesting a code goes through sendValidateCode and, on success,
 * starts a countdown that keeps the request button disabled for the configured resend interval.
 * Binding strips one leading zero, adds the country prefix and calls bindUserAccount, whose
 * callback either shows a notice that restarts the app at its main page or resumes a pending
 * process named by continueId and finishes with a result code. A country-code picker appears when
 * AppTool allows it, and the chosen code is kept in GlobalDataStore.
 */
package com.music.base.ui.account.bind;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.CountryCodeAdapter;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.util.ActivityStackUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;

import java.util.List;

/**
 * 绑定手机号页面
 */
public class BindPhoneNumActivity extends MusicBaseActivity
{
    private EditText phoneNumberEdit;

    private Button getCodeButton;

    private EditText verificationEdit;

    /**
     * At most one timer is kept; startCountDown and stopCountDown cancel the current one before
     * another starts or the page closes.
     */
    private CountDownTimer countDownTimer;

    /**
     * Stays null when country codes are hidden, because initCountryCode returns before assigning
     * it.
     */
    private View countryCodeLayout;

    private ListView countryCodeList;

    private TextView countryCodeLabel;

    private CountryCodeAdapter countryCodeAdapter;

    private AccountLogic accountLogic = (AccountLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private ApplicationService applicationLogic = (ApplicationService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * Read from the launching intent; when present, a successful bind without the notice dialog
     * resumes that pending process.
     */
    private String continueId;

    @Override
    protected String getTag()
    {
        return "BindPhoneNumActivity";
    }

    @Override
    protected int getContentLayoutRes()
    {
        return R.layout.activity_bind_phonenum_layout;
    }

    @Override
    protected boolean needsMiniPlayer()
    {
        return false;
    }

    /**
     * The stored choice under cur_country_code wins, and the first code in the list applies only
     * when it is empty; for example, nothing stored with codes 86 and 852 gives +86. The picker
     * list and the label click are wired only when there is more than one code, so a single code
     * is shown but cannot be changed.
     */
    private void initCountryCode() {
        countryCodeLabel = (TextView) findViewById(R.id.bind_country_code_label);

        if (!AppTool.isShowCountryCode())
        {
            countryCodeLabel.setVisibility(View.GONE);
            return;
        }

        countryCodeLayout = findViewById(R.id.bind_country_code_listview_root_layout);
        countryCodeLayout.setOnClickListener(this);
        countryCodeList = (ListView) findViewById(R.id.bind_country_code_listview);
        final List<String> countryCodes = AppTool.getCountryCodes();
        String countryCode = GlobalDataStore.getInstance().getStoredString(
                "cur_country_code");

        if (null != countryCodes && !countryCodes.isEmpty())
        {
            // 不同默认国家 显示不同的国家码，如果没有默认国家码默认取第0位
            if (countryCodes.size() > 1)
            {
                countryCodeAdapter = new CountryCodeAdapter(this, countryCodes);
                countryCodeList.setAdapter(countryCodeAdapter);
                countryCodeList
                        .setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id)
                            {
                                // Selecting a row updates the label, closes the picker and stores
                                // the code so later visits start with it.
                                countryCodeLabel.setText("+"
                                        + countryCodes.get(position));
                                countryCodeLayout
                                        .setVisibility(View.GONE);
                                GlobalDataStore.getInstance().saveString(
                                        "cur_country_code",
                                        countryCodes.get(position));
                            }
                        });

                countryCodeLabel.setOnClickListener(this);
            }

            if (TextUtils.isEmpty(countryCode))
            {
                countryCode = countryCodes.get(0);
            }
        }

        countryCodeLabel.setText('+' + countryCode);
    }

    @Override
    protected void initViews(View parentView)
    {
        readContinueId();
        initCountryCode();
        phoneNumberEdit = (EditText) findViewById(R.id.phone_number_edt);

        getCodeButton = (Button) findViewById(R.id.get_checkcode_btn);
        verificationEdit = (EditText) findViewById(R.id.verification_edt);
        RelativeLayout bindBtn = (RelativeLayout) findViewById(R.id.bind_btn_layout);
        

        // Both listeners are ClickForwarder objects built from the button labels; onClick below
        // switches on the ids of these two views.
        getCodeButton.setOnClickListener(new ClickForwarder(getResources()
                .getString(R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code), null));
        bindBtn.setOnClickListener(new ClickForwarder(getResources()
                .getString(R.string.gui_userinfo_bindaccount_pagebtn_bind), null));
        
    }

    @Override
    protected void initData()
    {
    }

    private void readContinueId()
    {
        continueId = getIntent().getStringExtra("key_bounded_continueid");
    }

    @Override
    protected String getPageName()
    {
        return getTitleText();
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.gui_userinfo_bindaccount_pagetitle_bind;
    }

    @Override
    protected int getRightIconRes()
    {
        return 0;
    }

    @Override
    public void onClick(View v)
    {
    	int viewId = v.getId();
    	// Ids not listed here only produce a debug log.
    	switch (viewId)
        {
	        case R.id.get_checkcode_btn:
	        	onGetCodeClicked();
	        	break;
	        
            case R.id.bind_btn_layout:
                onBindClicked();
                break;

            // The null check covers the hidden-picker case, where countryCodeLayout was never
            // assigned.
            case R.id.bind_country_code_label:
                if (countryCodeLayout != null)
                {
                    countryCodeLayout.setVisibility(countryCodeLayout
                            .getVisibility() == View.VISIBLE ? View.GONE
                            : View.VISIBLE);
                }
                break;
            // Tapping the list's backdrop closes the picker; this click is registered only after
            // initCountryCode has assigned countryCodeLayout.
            case R.id.bind_country_code_listview_root_layout:
            	countryCodeLayout.setVisibility(View.GONE);
            	break;
            default:
                Logger2.logDebug("BindPhoneNumActivity", "onClick ,default id");
        }
    }

    private void onBindClicked()
    {
        String phoneNumber = phoneNumberEdit.getText().toString().trim();
        String checkCode = verificationEdit.getText().toString().trim();

        // A false result from checkPhoneNumber stops the bind before the code is even checked.
        if (!MusicActionUtil.checkPhoneNumber(this, getPageName(),
                phoneNumberEdit, phoneNumber))
        {
            return;
        }

        if (checkVerificationCode(checkCode))
        {
            // Only one leading zero is removed before the country prefix is added: 0123 becomes
            // 123, while 00123 becomes 0123.
            if (phoneNumber.startsWith("0"))
            {
                phoneNumber = phoneNumber.substring(1, phoneNumber.length());
            }
            phoneNumber = AppTool.addCountryCodePrefix(phoneNumber);
            bindPhone(phoneNumber, checkCode);
        }
    }

    private boolean checkVerificationCode(String code)
    {
        // An empty code after trimming shows an alert with the configured register_enter_code text
        // and moves focus to the code field.
        if (StringUtils.isEmpty(code))
        {
            DialogUtil.showAlertDialog(
                    this,
                    ConfigManager.getInstance()
                            .getString("register_enter_code"),
                    GaEvent.create(getPageName(), null));
            verificationEdit.requestFocus();
            Logger2.logInfo("BindPhoneNumActivity",
                    "doCheckCheckCode, checkCode is empty");
            return false;
        }
        return true;
    }

    /**
     * Refreshes the cached state and restarts at the main page.
     */
    private void restartMainPage() {
        // Reports the launch, closes every activity and starts a fresh main screen. The local music
        // data is cleared after the restart is requested.
        applicationLogic.reportLaunch();
        ServerResourceManager.getInstance().refresh();
        ActivityStackUtil.finishAll();
        Intent resultIntent = new Intent(this, SlidingMainActivity.class);
        startActivity(resultIntent);
        MusicActionUtil.clearLocalMusicData();
    }


    /**
     * Handles the bind result: the toast and keyboard hiding happen for every result, the
     * remaining steps only on success.
     */
    private class PhoneLoginCallback extends SimpleHostedLogicCallback
    {

        @Override
        public void onResult(CommandResult commandResult, Object... args)
        {
            ResponseResult result = (ResponseResult) commandResult;

            ToastUtil.tryShowResult(result);
            hideSoftInput();
            if (result.success)
            {
                // The fourth callback argument decides between showing the restart notice and
                // finishing normally.
                boolean needShowDialog = (Boolean) ObjectUtils.getOrNull(3,
                        args);
                if(needShowDialog)
                {
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Confirming the notice restarts the app at its main page, then
                            // dismisses the dialog.
                            restartMainPage();
                            dialog.dismiss();
                        }
                    };
                    String tips = ConfigManager.getInstance().getString(
                            "projectidchangenotify");
                    // A missing config text becomes an empty message rather than null.
                    if(tips == null)
                    {
                        tips = "";
                    }
                    DialogUtil.showCancelableMessageDialog(
                            BindPhoneNumActivity.this, null,
                            tips,
                            clickListener, null,
                            false);
                    // Returning here skips the flag write below, so only the failure path and the
                    // normal success path reset it.
                    return;
                }
                else
                {
                    if (!StringUtils.isEmpty(continueId))
                    {
                        accountLogic.continueProcess(continueId, true);
                    }
                    // 73730 is the result code the calling activity receives after a successful
                    // bind.
                    setResult(73730);
                    finish();
                }
            }
            // Reached on failure and after the normal success path; it stores the text false under
            // orderunloginunshowdialog.
            GlobalDataStore.getInstance().saveString("orderunloginunshowdialog", String.valueOf(false));
        }

    }

    private class GetCodeCallback extends SimpleHostedLogicCallback
    {

        @Override
        public void onResult(CommandResult commandResult, Object... args)
        {
            ResponseResult result = (ResponseResult) commandResult;

            ToastUtil.tryShowResult(result);

            // The countdown starts only once the request succeeded, so a failed request leaves the
            // button enabled.
            if (result.success)
            {
                startCountDown();
                Logger2.logInfo("BindPhoneNumActivity", "getVerificationCode success.");
            }
        }

    }

    private void bindPhone(String phone, String validCode)
    {
        TaskRequest request = new TaskRequest(
                "BindPhoneNumActivity", new PhoneLoginCallback());
        // The account from getFacebookAccount is passed along with the number and code;
        // PhoneLoginCallback receives the result.
        String facebookAccount = accountLogic.getFacebookAccount();
        accountLogic.bindUserAccount(request, facebookAccount, phone, true, validCode);
    }

    private void onGetCodeClicked()
    {
        String phoneNumber = phoneNumberEdit.getText().toString().trim();

        if (MusicActionUtil.checkPhoneNumber(this, getPageName(),
                phoneNumberEdit, phoneNumber))
        {
            // Getting a code uses formatPhoneNumber. Binding instead strips a leading zero and
            // adds the country prefix, so the two paths may format the same input differently.
            sendVerificationCode(MusicActionUtil.formatPhoneNumber(phoneNumber));
        }
    }

    /**
     * Requests the code under LoginScene.bindAccount; GetCodeCallback receives the result.
     */
    private void sendVerificationCode(String phonenNumber)
    {
        TaskRequest request = new TaskRequest(
                "BindPhoneNumActivity", new GetCodeCallback());

        accountLogic.sendValidateCode(request, phonenNumber,
                LoginScene.bindAccount);
    }

    private void startCountDown()
    {
        // Cancelling an earlier timer first keeps two timers from writing to the same button.
        if (null != countDownTimer)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        getCodeButton.setEnabled(false);

        ApplicationService applicationLogic = (ApplicationService) LogicCenter
                .getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);

        // The smsresendinterval value is taken as seconds; 60 gives 60000 ms in total, ticking
        // once per second.
        long interval = parseResendInterval(applicationLogic
                .getSysConfig("smsresendinterval"));
        long totalTime = interval * 1000;

        countDownTimer = new CountDownTimer(totalTime, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // The cast applies to millisUntilFinished before the division, so 59400 ms
                // remaining shows 59.
                getCodeButton.setText(String.valueOf((int) millisUntilFinished / 1000));
            }

            @Override
            public void onFinish()
            {
                // When the time runs out the button is re-enabled and its original label restored.
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getResources().getString(
                        R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code));
            }
        };
        countDownTimer.start();
    }

    /**
     * Also restores the button; with no timer running, the null check skips the cancel.
     */
    private void stopCountDown()
    {
        if (null != countDownTimer)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        getCodeButton.setEnabled(true);
        getCodeButton.setText(getResources().getString(
                R.string.gui_userinfo_bindaccount_pagebtn_get_verification_code));
    }

    private long parseResendInterval(String interval)
    {
        // Empty or unparsable values fall back to 60 seconds; for example 90 gives 90, while abc
        // logs a warning and gives 60.
        if (StringUtils.isEmpty(interval))
        {
            return 60L;
        }

        long resendInterval = 60L;
        try
        {
            resendInterval = Long.valueOf(interval).longValue();
        }
        catch (NumberFormatException e)
        {
            Logger2.logWarnWithThrowable("BindPhoneNumActivity",
                    "convertInterval failed, interval String = " + interval, e);
        }
        return resendInterval;
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the timer here keeps onTick and onFinish from touching the button after the
        // activity is destroyed.
        stopCountDown();
        super.onDestroy();
    }

    @Override
    protected void onBackClick()
    {
        super.onBackClick();
        hideSoftInput();
        // The back action, like onPause, stores the text false under orderunloginunshowdialog.
        GlobalDataStore.getInstance().saveString("orderunloginunshowdialog", String.valueOf(false));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        GlobalDataStore.getInstance().saveString("orderunloginunshowdialog", String.valueOf(false));
    }
}
