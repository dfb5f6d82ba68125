/*
 * Shows an app upgrade prompt built from upgrade info stored as JSON in the global data store,
 * then downloads and installs the new package. initData parses that info into the type, version,
 * description and download path fields that the click handlers later read, so it relies on
 * initViews having bound the views first. The update button starts a foreground download. Its
 * listener greys or restores the button through okEnabled, drives the upgrade notification and, on
 * completion, checks the package signature before launching the installer. For type 2, a forced
 * upgrade, cancel and back quit the whole app instead of closing the prompt, and the reminder
 * option is hidden.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.crypto.Md5;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.common.DownloadStateListener;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.huawei.ambp.ability.utils.security.SignatureVerifier;
import com.music.base.MusicApplication;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ToastUtil;
import com.music.base.widget.notification.UpgradeNotification;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class UpdateClientActivity extends MusicBaseActivity implements
        View.OnClickListener {
    private RelativeLayout rootLayout;

    private TextView alertText;

    private TextView updateText;

    private RelativeLayout updateLayout;

    private RelativeLayout alertAgreeLayout;

    private CheckBox checkBox;

    private Button okButton;

    private Button cancelButton;

    /**
     * Read from the "isfromhome" extra. When true, the reminder row is shown, the about tip is set
     * and the checkbox is checked.
     */
    private boolean isFromHome;

    /**
     * Stays 0 until initData reads it. Only 2 counts as forced in isForceUpgrade, and only 1 shows
     * the server description.
     */
    private int upgradeType;

    /**
     * Passed to the download service, and also the value the reminder checkbox saves when
     * unchecked.
     */
    private String version;

    private String description;

    /**
     * When null, downloadUpgradePackage does nothing at all, including not closing the activity.
     */
    private String downloadPath;

    /**
     * Gates the update button. The download listener sets it false while a download starts, runs
     * or pauses, and back to true after a connection error or cancel, so repeated taps cannot
     * start a second download.
     */
    private boolean okEnabled = true;

    /**
     * Looked up from the logic center when the instance is created.
     */
    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    public UpdateClientActivity() {

    }

    /**
     * Checking the box removes key_need_remind_upgrade, and unchecking stores the current version
     * under it. The listener is attached in initViews, so the setChecked(true) in initData also
     * fires it when the box was unchecked, which removes the key.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                GlobalDataStore.getInstance().deleteKey("key_need_remind_upgrade");
            } else {
                GlobalDataStore.getInstance().saveString("key_need_remind_upgrade",
                        version);
            }
        }
    };

    /**
     * Outside touches, which the FLAG_WATCH_OUTSIDE_TOUCH flag set in initData delivers, are
     * reported as unhandled instead of going to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 忽略窗口外部的触摸 (ACTION_OUTSIDE)
        if (4 == event.getAction()) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the root layout counts as back, so during a forced upgrade it quits the
            // app.
            case R.id.root_update_layout:
                onBackClick();
                break;

            // Tapping the label toggles the checkbox, which runs checkedChangeListener just as a
            // direct tap on the box would.
            case R.id.rbt_update_text:

                if (checkBox != null && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else if (checkBox != null) {
                    checkBox.setChecked(true);
                }

                break;

            default:

                break;
        }
    }

    private boolean isForceUpgrade() {
        return 2 == upgradeType;
    }

    /**
     * Hides both the checkbox and its label, so a forced upgrade offers no reminder choice.
     */
    private void hideRemindOption() {
        checkBox.setVisibility(View.GONE);
        findViewById(R.id.rbt_update_text).setVisibility(View.GONE);
    }

    /**
     * isUpdateBackground is true only when called from onCancelClick on Wi-Fi. In that mode the
     * listener touches no views or notification and only records the finished file's path. In
     * foreground mode the about tip status is set to false first, and the listener updates the
     * button and notification.
     */
    private void downloadUpgradePackage(final boolean isUpdateBackground) {
        Logger2.logError(getTag(),
                GlobalDataStore.getInstance().getString("key_app_upgrade_info", true, false));

        if (!isUpdateBackground) {
            TipManager.getInstance().setTipStatus(TipManager.TipType.setting_about_tip, null, false);
        }

        // The request carries no result callback; all progress reaches this screen through the
        // state listener.
        if (downloadPath != null) {
            TaskRequest taskRequest = new TaskRequest(
                    getTag(), null);

            taskRequest.setStateListener(new DownloadStateListener() {

                // Every callback sets the task status before checking the mode, so the status is
                // kept current for background downloads too.
                @Override
                public void onStart(DownloadTask task) {
                    Logger2.logDebug(getTag(), "onStart, isUpdateBackground = "
                            + isUpdateBackground);
                    task.setStatus(DownloadTask.Status.Downloading);

                    if (isUpdateBackground) {

                        GlobalDataStore.getInstance().getStoredString(
                                "key_app_upgrade_download_path");

                        return;
                    }

                    // 点击后更新按钮置灰
                    okEnabled = false;
                    // 0x0ffd8d8d has alpha 0x0f, so it is almost transparent, unlike the opaque
                    // 0xffd8d8d8 used in initData.
                    okButton.setBackgroundColor(0x0ffd8d8d);
                }

                @Override
                public void onProgress(DownloadTask task) {
                    Logger2.logDebug(getTag(), "onProgress, isUpdateBackground = "
                            + isUpdateBackground);
                    task.setStatus(DownloadTask.Status.Downloading);

                    if (isUpdateBackground) {
                        return;
                    }

                    // Progress is pushed to the upgrade notification only for foreground
                    // downloads.
                    UpgradeNotification.getInstance().updateProgress(task);
                    okEnabled = false;
                    okButton.setBackgroundColor(0x0ffd8d8d);
                }

                @Override
                public void onQueuing(DownloadTask task) {
                }

                @Override
                public void onPause(DownloadTask task) {
                    Logger2.logDebug(getTag(), "onPause, isUpdateBackground = "
                            + isUpdateBackground);
                    task.setStatus(DownloadTask.Status.Paused);

                    if (isUpdateBackground) {
                        return;
                    }

                    // 点击后更新按钮置灰
                    okEnabled = false;
                    okButton.setBackgroundColor(0x0ffd8d8d);
                }

                @Override
                public void onConnError(DownloadTask task) {
                    Logger2.logDebug(getTag(), "onConnError, isUpdateBackground = "
                            + isUpdateBackground);
                    task.setStatus(DownloadTask.Status.Failed);

                    if (isUpdateBackground) {

                        return;
                    }

                    // A connection error releases the notification and re-enables the button so
                    // the user can start again; onCancel does the same.
                    UpgradeNotification.getInstance().cancel();
                    // 下载失败后更新按钮恢复可点击
                    okEnabled = true;
                    okButton.setBackgroundColor(0xff4bc1d2);
                }

                @Override
                public void onComplete(DownloadTask task) {
                    Logger2.logDebug(getTag(), "onComplete, isUpdateBackground = "
                            + isUpdateBackground);
                    task.setStatus(DownloadTask.Status.Complete);

                    String path = task.getLocalPath();

                    if (isUpdateBackground) {

                        // In background mode the MD5 is computed only for the log. The path is
                        // saved under key_app_upgrade_download_path with no signature check or
                        // install prompt.
                        String valueMD5 = Md5.fileDigest(path);

                        GlobalDataStore.getInstance().saveString(
                                "key_app_upgrade_download_path",
                                path);

                        Logger2.logDebug(getTag(), "Update App file md5 value:" + valueMD5);

                        return;
                    }

                    // Foreground completion keeps the button disabled, and the toast shows the
                    // local file path.
                    UpgradeNotification.getInstance().cancelOnStart(task);
                    okEnabled = false;
                    okButton.setBackgroundColor(0x0ffd8d8d);
                    ToastUtil.showToast(path);

                    /*升级包校验安全签名*/
                    boolean signatureValid = false;
                    // The app's own signing certificate bytes are hashed with SHA-256 and compared
                    // by SignatureVerifier against the downloaded archive, identified by the
                    // archive's package name. Any of the three caught exceptions leaves
                    // signatureValid false, which counts as a failed check.
                    try {
                        String sign = AppTool.sha256Hex(AppTool.getSignatureBytes(UpdateClientActivity.this));
                        signatureValid = SignatureVerifier.isSignatureValid(UpdateClientActivity.this, sign, path, AppTool.getArchivePackageName(UpdateClientActivity.this, path));
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger2.logWarnWithThrowable(getTag(), "NameNotFoundException", e);
                    } catch (IllegalAccessException e) {
                        Logger2.logWarnWithThrowable(getTag(), "IllegalAccessException", e);
                    } catch (NoSuchAlgorithmException e) {
                        Logger2.logWarnWithThrowable(getTag(), "NoSuchAlgorithmException", e);
                    }

                    // A package that fails the check is deleted and never offered for install.
                    if (!signatureValid) {
                        ToastUtil.showToast(ConfigManager.getInstance().getString("upgrade_package_checkout_failure"));
                        FileUtils2.deleteFile(path);
                        return;
                    }

                    Intent intent = new Intent(
                            Intent.ACTION_VIEW);
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //提供自己的FileProvider
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(UpdateClientActivity.this, getPackageName() + ".fileProvider", new File(path));
                    } else {
                        uri = Uri.fromFile(new File(path));
                    }
                    // The APK MIME type makes the system package installer handle the view intent.
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                }

                @Override
                public void onCancel(DownloadTask task) {
                    Logger2.logDebug(getTag(), "onCancel, isUpdateBackground = "
                            + isUpdateBackground);
                    task.setStatus(DownloadTask.Status.Failed);

                    if (isUpdateBackground) {

                        return;
                    }

                    UpgradeNotification.getInstance().cancel();
                    // 下载失败后更新按钮恢复可点击
                    okEnabled = true;
                    okButton.setBackgroundColor(0xff4bc1d2);
                }
            });

            // Starts the download with the server path and version. For a non-forced upgrade the
            // prompt closes with RESULT_OK right away while the download continues; a forced
            // upgrade keeps the prompt open.
            downloadLogic.downloadApk(taskRequest, downloadPath, version);

            if (!isForceUpgrade()) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void initViews(View layout) {
        // Every view that initData and the listeners use later is bound here, so initViews has to
        // run before initData.
        rootLayout = (RelativeLayout) findViewById(R.id.root_update_layout);
        rootLayout.setOnClickListener(this);

        alertText = (TextView) findViewById(R.id.update_alert);
        updateText = (TextView) findViewById(R.id.rbt_update_text);
        updateLayout = (RelativeLayout) findViewById(R.id.update_lay);
        alertAgreeLayout = (RelativeLayout) findViewById(R.id.layout_alert_agree);
        checkBox = (CheckBox) findViewById(R.id.rbt_update_checkbox);
        okButton = (Button) findViewById(R.id.update_ok);
        cancelButton = (Button) findViewById(R.id.update_btn_cancel);

        // The dialog title text is passed to each PopMenuListener along with the button label, and
        // super.onClick runs first in both handlers.
        TextView textView = (TextView) findViewById(R.id.notify_txt_title);
        String title = textView.getText().toString();

        okButton.setOnClickListener(new PopMenuListener(title,
                getResources().getString(R.string.gui_setting_pagefield_upgrade_update)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                // Ignored while a download is in progress; see okEnabled.
                if (okEnabled) {
                    downloadUpgradePackage(false);
                }

            }
        });

        cancelButton.setOnClickListener(new PopMenuListener(title,
                getResources().getString(R.string.gui_setting_pagefield_upgrade_cancel)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                onCancelClick();
            }
        });

        // update_lay and the label share onClick with the root layout, but only the label and the
        // root have cases there, so taps on update_lay do nothing.
        updateLayout.setOnClickListener(this);
        updateText.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void initData() {
        // The stored JSON is parsed into a CheckUpdateRsp. When parsing yields null or the intent
        // has no extras, none of the fields are filled.
        String upgradeInfo = GlobalDataStore.getInstance().getStoredString(
                "key_app_upgrade_info");

        CheckUpdateRsp checkUpdateRsp = JsonUtil
                .strToCheckUpdateRsp(upgradeInfo);

        Bundle bd = getIntent().getExtras();

        if (checkUpdateRsp != null && bd != null) {
            upgradeType = checkUpdateRsp.getUpgradeType();
            version = checkUpdateRsp.getVersion();
            description = checkUpdateRsp.getDescription();
            downloadPath = checkUpdateRsp.getPath();

            isFromHome = bd.getBoolean("isfromhome");
            alertAgreeLayout.setVisibility(isFromHome ? View.VISIBLE : View.GONE);

            // Any type other than 1 takes the else branch, including 0, while only 2 counts as
            // forced elsewhere. For example, type 1 shows the server description if it is
            // non-empty, and type 2 shows the fixed forced-upgrade text joined from three strings.
            if (upgradeType == 1) {
                if (!StringUtils.isEmpty(description)) {
                    alertText.setText(description);
                }
            } else {
                // 窗口外的触摸传给下层窗口，并收到外部触摸事件
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

                getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

                alertText.setText(getString(R.string.gui_setting_pagefield_upgrade_forceupdate_confirm)
                        + getString(R.string.gui_setting_pagefield_upgrade_tip_newline)
                        + getString(R.string.gui_setting_pagefield_upgrade_forceupdate_remind));
            }

            // Coming from home sets the about tip status to true and checks the reminder box.
            if (isFromHome) {
                TipManager.getInstance().setTipStatus(TipManager.TipType.setting_about_tip, null,
                        true);

                checkBox.setChecked(true);
            }

            // Runs after the isFromHome step, so a forced upgrade hides the checkbox even when it
            // has just been checked.
            if (isForceUpgrade()) {
                hideRemindOption();
            }
        } else {
            // Without upgrade info the button is only painted grey. downloadPath stays null, so
            // tapping it starts nothing.
            okButton.setBackgroundColor(0xffd8d8d8);
        }
    }

    /**
     * Cancel quits the app during a forced upgrade. For an optional upgrade on Wi-Fi it starts a
     * background download, which also closes the prompt when a download path is known; without
     * Wi-Fi it simply closes the prompt.
     */
    private void onCancelClick() {
        if (isForceUpgrade()) {
            MusicApplication.getInstance().quit();
        } else {
            if (NetworkUtils.isWifiConnected(this)) {
                Logger2.logDebug(getTag(), "isWifiConnected, download upgrad app on background.");
                downloadUpgradePackage(true);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onBackClick() {

        // Back during a forced upgrade quits the app, the same as cancel.
        if (isForceUpgrade()) {
            MusicApplication.getInstance().quit();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected String getTag() {
        return "UpdateClientActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_client_update_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected int getActivityBackgroundRes() {
        return R.color.transparent;
    }
}
