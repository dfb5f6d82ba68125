/*
 * Builds the About screen: the version name, an optional configurable invite text, clickable
 * setting rows, an update-status label and optional social-link icons. onClick dispatches on the
 * row ids. The update row runs checkNewVersion, whose callback passes the result to
 * handleUpdateResult, which can then call downloadOrInstallUpdate. That last step reads the stored
 * upgrade info, looks up the download task for its path and, depending on the task's state, opens
 * UpdateClientActivity, launches the package installer or shows a downloading toast.
 * newVersionText is set in initViews and rewritten by the update-check callback, so initViews must
 * run before any check result arrives.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.ToastUtil;

import java.io.File;

/**
 * {@link Activity} for displaying application info, terms of use, rate this
 * app, license etc.
 * 
 */
public class AboutActivity extends MusicBaseActivity {

	/**
     * Application logic.
     */
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * Download task logic.
     */
    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

	@Override
	protected String getTag() {
		return "AboutActivity";
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_about_layout;
	}

	@Override
	protected int getTitleResId() {
		return R.string.gui_setting_pagetitle_about;
	}

	@Override
	protected void initData() {
	}	
	
	@Override
    protected int getRightIconRes() {
        return 0;
    }
	
	@Override
	protected boolean needsMiniPlayer() {
		return false;
	}

	@Override
	protected void initViews(View content) {
		TextView appVersionView = (TextView) content.findViewById(R.id.about_version);
		
		String versionName = SystemUtil.getVersionName();
		// The version name comes from SystemUtil and is shown as returned.
		appVersionView.setText(versionName);

		TextView invitetobbgroupView = (TextView) content.findViewById(R.id.invitetobbgroup_about);
		String invitetobbgroupText = ConfigManager.getInstance().getString("invitetobbgroup");
		// When the config value is empty, the text from the layout stays.
		if (!StringUtils.isEmpty(invitetobbgroupText)) {
			invitetobbgroupView.setText(invitetobbgroupText);
		}

		View updateView = content.findViewById(R.id.about_update);
		// Each row gets a ClickForwarder built from its title string and null, and its name label
		// is then set from the same string resource.
		updateView.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_setting_pagefield_about_upgrade), null));
        ((TextView) updateView.findViewById(R.id.setting_item_name)).setText(R.string.gui_setting_pagefield_about_upgrade);
        // Kept in a field because the update-check callback and handleUpdateResult rewrite this
        // label later.
        newVersionText = (TextView) updateView.findViewById(R.id.setting_item_desc);
        newVersionText.setVisibility(View.VISIBLE);
        // The initial label follows applicationLogic.hasNewVersion() only; it is refreshed after an
        // explicit update check.
        if (applicationLogic.hasNewVersion()) {
        	newVersionText.setText(ConfigManager.getInstance().getString("setting_about_have_new_version"));
        } else {
        	newVersionText.setText(ConfigManager.getInstance().getString("setting_about_no_new_version"));
        }
        

		View rateItem = content.findViewById(R.id.about_rate_this_app);
		rateItem.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_setting_pagefield_about_rate_app), null));
		((TextView)rateItem.findViewById(R.id.setting_item_name)).setText(R.string.gui_setting_pagefield_about_rate_app);

		View termsItem = content.findViewById(R.id.about_terms_of_use);
		termsItem.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_setting_pagefield_about_terms_of_use), null));
		((TextView)termsItem.findViewById(R.id.setting_item_name)).setText(R.string.gui_setting_pagefield_about_terms_of_use);

		View introItem = content.findViewById(R.id.about_new_indroduction);
		introItem.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_setting_pagefield_about_new_introduction), null));
		((TextView) introItem.findViewById(R.id.setting_item_name)).setText(R.string.gui_setting_pagefield_about_new_introduction);

		View soureceSoftwareView = content.findViewById(R.id.about_open_source_software_notice);
		soureceSoftwareView.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_setting_pagefield_about_open_source_software_notice), null));
		((TextView)soureceSoftwareView.findViewById(R.id.setting_item_name)).setText(R.string.gui_setting_pagefield_about_open_source_software_notice);

        // The about tip status is cleared when the screen is built, and checkNewVersion clears it
        // again.
        TipManager.getInstance().setTipStatus(TipManager.TipType.setting_about_tip, null, false);
        // These lookups use the activity's findViewById rather than content, so they search the
        // whole window.
        copyrightText = (TextView) findViewById(R.id.about_copyright_text);
        snsLineLayout = findViewById(R.id.about_sns_line_layout);
        snsLayout = findViewById(R.id.about_sns_layout);
        facebookIcon = (ImageView) findViewById(R.id.about_bbs_facebook);
        twitterIcon = (ImageView) findViewById(R.id.about_bbs_twitter);
        instagramIcon = (ImageView) findViewById(R.id.about_bbs_instagram);

        facebookUrl = GlobalDataStore.getInstance().getStoredString("key_sysconfig_facebookbbs");
        twitterUrl = GlobalDataStore.getInstance().getStoredString("key_sysconfig_twitterbbs");
        instagramUrl = GlobalDataStore.getInstance().getStoredString("key_sysconfig_instagrambbs");
        
        if (TextUtils.isEmpty(facebookUrl) && TextUtils.isEmpty(twitterUrl) && TextUtils.isEmpty(instagramUrl)) {
            return;
        }
        copyrightText.setVisibility(View.VISIBLE);
        snsLineLayout.setVisibility(View.VISIBLE);
        snsLayout.setVisibility(View.VISIBLE);
        // Each icon is visible only when its URL is non-empty, so a GONE icon never receives the
        // click listener's events.
        facebookIcon.setVisibility(TextUtils.isEmpty(facebookUrl) ? View.GONE : View.VISIBLE);
        twitterIcon.setVisibility(TextUtils.isEmpty(twitterUrl) ? View.GONE : View.VISIBLE);
        instagramIcon.setVisibility(TextUtils.isEmpty(instagramUrl) ? View.GONE : View.VISIBLE);

        facebookIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored URL is parsed as it stands and handed to whichever app handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(facebookUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                AboutActivity.this.startActivity(intent);
                GaTool.submitEvent("visitsns", "facebook");
            }

        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(twitterUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                AboutActivity.this.startActivity(intent);
                GaTool.submitEvent("visitsns", "twitter");
            }

        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(instagramUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                AboutActivity.this.startActivity(intent);
                GaTool.submitEvent("visitsns", "instgram");
            }

        });		
	}

	@Override
	protected String getPageName() {
		return getTitleText();
	}

	@Override
	public void onClick(View v) {
		// The superclass handles the click first. Ids not listed below fall to the default case
		// and are ignored.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.about_rate_this_app:
			// Opens the store page for rating the app.
			rateApp();// rate app
			break;
		case R.id.about_terms_of_use:
			openTermsOfUse();
			break;
		case R.id.about_new_indroduction:
			openIntroduction();
			break;
		case R.id.about_open_source_software_notice:
			openSourceSoftwareNotice();
			break;
		case R.id.about_update:
		{
			// Starts an update check.
			checkNewVersion();
		}
		break;
		default:
			break;
		}
	}
	
    /**
     * Check whether a newer version is available.
     * 
     */
    private void checkNewVersion() {
        TipManager.getInstance().setTipStatus(TipManager.TipType.setting_about_tip, null, false);
        // The request is tagged "AboutActivity", and the current version name is passed as the
        // last argument for the comparison.
        applicationLogic.checkUpdate(new TaskRequest("AboutActivity", new MusicBaseActivity.SimpleHostedLogicCallback() {

            @Override
            public void onResult(CommandResult result, Object... extras) {
                ResponseResult rsp = (ResponseResult) result;
                // The toast attempt runs for both success and failure, before the branch.
                ToastUtil.tryShowResult(rsp);
                if (result.success) {
                    handleUpdateResult(extras);
                } else {
                    String resultCode = rsp.resultCode;
                    // This one result code resets the label to the no-new-version text instead of
                    // going to handleLogicError. It is matched case-insensitively.
                    if("26313003".equalsIgnoreCase(resultCode)){
                        newVersionText.setText(ConfigManager.getInstance().getString("setting_about_no_new_version"));
                    } else {
                        handleLogicError(rsp);
                    }
                    
                }
            }

        }), SystemUtil.getVersionName());
    }


    /**
     * Handle check update result.
     * 
     * @param extras
     */
    private void handleUpdateResult(Object[] extras) {
        // The first extra is read, or null when it is absent, and a null value ends the method
        // with no change.
        Object value = ObjectUtils.getOrNull(0, extras);
        if (value == null) {
            return;
        }

        // A non-null first extra must be an Integer, or the cast fails. The value is also kept in
        // updateResult.
        updateResult = (Integer) value;
        // Results 1 and 2 both go to download or install. Result 0 shows the latest-version toast
        // and label. Any other value leaves the label unchanged.
        switch (updateResult) {
        case 1:
        case 2:
            downloadOrInstallUpdate();
            break;

        case 0:
            ToastUtil.showToast(ConfigManager.getInstance().getString("about_latest_version_tip"));
            newVersionText.setText(ConfigManager.getInstance().getString("setting_about_no_new_version"));
            break;
        default:
            break;
        }
    }

    private void downloadOrInstallUpdate() {
        // Upgrade details are read back as JSON from the stored key. If the parse yields null, the
        // method returns without any feedback.
        String checkUpdateRspInfo = GlobalDataStore.getInstance().getStoredString("key_app_upgrade_info");

        final CheckUpdateRsp rsp = JsonUtil.strToCheckUpdateRsp(checkUpdateRspInfo);
        if (rsp == null) {
            return;
        }

        String urlPath = rsp.getPath();
        DownloadTask task = downloadLogic.findApkTaskByUrl(urlPath);

        // No task, or a task that is failed, canceled, paused, or complete but missing its file,
        // opens the update screen. A complete task whose file exists is installed. Any other
        // status gets the downloading toast.
        if (task == null || task.getStatus() == DownloadTask.Status.Failed || task.getStatus() == DownloadTask.Status.Canceled
                || task.getStatus() == DownloadTask.Status.Paused
                || (task.getStatus() == DownloadTask.Status.Complete && !FileUtils2.isFileExist(task.getLocalPath()))) {
            // not running
            Bundle data = new Bundle();
            // isfromhome is false because the update screen is opened from About.
            data.putBoolean("isfromhome", false);
            Intent intent = new Intent(this, UpdateClientActivity.class);
            intent.putExtras(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 1 is used, and onActivityResult only logs it.
            startActivityForResult(intent, 1);
        } else if (task.getStatus() == DownloadTask.Status.Complete && FileUtils2.isFileExist(task.getLocalPath())) {
            String filePath = task.getLocalPath();
            // The local file path is shown as a toast before the install starts.
            ToastUtil.showToast(filePath);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkdownloadUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", new File(filePath));
                installIntent.setDataAndType(apkdownloadUri, "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            }
            startActivity(installIntent);
        } else {
            // show message
            ToastUtil.showStringResource(R.string.msg_common_message_upgrade_app_downloading);
        }
    }

	/**
	 * Open the store page to rate this app.
	 */
	private void rateApp() {
		// The app's own package name becomes the id parameter of the store link.
		final String packageName = getApplicationInfo().packageName;
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		ApplicationInfo applicationInfo = null;
		try {
			// Only the presence of the store package is checked. A NameNotFoundException is logged
			// and leaves applicationInfo null.
			applicationInfo = packageManager.getApplicationInfo("com.android.vending", 0);
		} catch(PackageManager.NameNotFoundException e) {
			Logger2.logInfo(getTag(), "doClickRateApp");
		}

		// If the store app is installed, a market: link pinned to that package is used. Otherwise
		// an https page is opened by any app that handles it.
		if (applicationInfo != null) {
			uri = Uri.parse("market://details?id=" + packageName);
			intent.setPackage("com.android.vending");
		} else {
			uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
		}
		intent.setData(uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Open {@link TermsOfUseActivity} when terms of use item is clicked.
	 */
	private void openTermsOfUse() {
		Intent intent = new Intent(AboutActivity.this, TermsOfUseActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Open {@link WelcomeActivity} when new introduction item is clicked.
	 */
	private void openIntroduction() {
		Intent intent = new Intent(AboutActivity.this, WelcomeActivity.class);
		// key_is_need_login is false, so WelcomeActivity is opened as an introduction replay.
		intent.putExtra("key_is_need_login", false);
		startActivity(intent);
	}

	/**
	 * Open {@link SourceSoftwareNoticeActivity} when open source software
	 * notice item is clicked.
	 */
	private void openSourceSoftwareNotice() {
		Intent intent = new Intent(AboutActivity.this, SourceSoftwareNoticeActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results, including from UpdateClientActivity with request code 1, are only logged, and
		// no further action follows.
		Logger2.logDebug(getTag(), "requestCode:" + requestCode + " resultCode:" + resultCode);
	}	
	
	/**
	 * Holds the last check result. It is written only in handleUpdateResult and read only there.
	 */
	private int updateResult;
    /**
     * Facebook url.
     */
    private String facebookUrl;

    /**
     * Twitter url.
     */
    private String twitterUrl;
    
    /**
     * Instagram url.
     */
    private String instagramUrl;
    
    /**
     * Update-status label on the update row. It is assigned in initViews and rewritten after each
     * update check.
     */
    private TextView newVersionText;

    /**
     * Copyright, gone by default
     */
    private TextView copyrightText;

    /**
     * SNS line, gone by default
     */
    private View snsLineLayout;

    /**
     * SNS, gone by default
     */
    private View snsLayout;

    /**
     * Facebook icon.
     */
    private ImageView facebookIcon;

    /**
     * Twitter icon.
     */
    private ImageView twitterIcon;
    
    /**
     * Instagram icon.
     */
    private ImageView instagramIcon;

}
