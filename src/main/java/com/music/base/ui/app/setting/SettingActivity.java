/*
 * Builds the main settings list. Each row gets its label here, and a click on a row goes through
 * onClick to a sub-screen or action; several rows are shown or hidden depending on config values,
 * account state and stored settings. The row descriptions stay current through different paths.
 * The sleep-timer countdown comes from a SleepTimer listener that initViews registers and
 * onDestroy removes. The quality labels and the project and inbox visibility are refreshed on
 * every onResume. The cache size is measured in initData and again when the clear-cache screen
 * returns, and the project name updates when the switch-project screen returns. When the
 * "write_log" config flag is set, a long press on About mails the logs using mail settings from
 * ConfigManager.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.request.bean.ProjectInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.LoginNavigator;
import com.music.base.util.SleepTimer;

import java.util.List;

public class SettingActivity extends MusicBaseActivity {


    private TextView sleepTimerText;

    private TextView cacheSizeText;

    private TextView musicQualityText;

    private TextView downloadQualityText;

    private ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * The switch-project row and the divider below it; updateProjectVisibility always changes the
     * two together.
     */
    private View switchProjectView;
    private View switchProjectBottomView;
    private View aboutView;

    private TextView projectNameText;

    private AccountLogic accountLogic = (AccountLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * The inbox row and its divider, which updateInboxVisibility always changes together.
     */
    private View inboxView;
    private View inboxBottomView;

    @Override
    protected void initViews(View view) {
        switchProjectView = view.findViewById(R.id.setting_switch_project);
        switchProjectBottomView = view.findViewById(R.id.setting_switch_project_bottom_view);
        switchProjectView.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_switch_project);

        projectNameText = (TextView) view
                .findViewById(R.id.setting_item_desc);

        // The row shows the current project's name only when a project exists and its name is not
        // empty; otherwise the description is hidden.
        ProjectInfo projectInfo = applicationLogic.getCurrentProject();

        if (projectInfo == null || TextUtils.isEmpty(projectInfo.getProjectName())) {
            projectNameText.setVisibility(View.GONE);
        } else {
            projectNameText.setVisibility(View.VISIBLE);
            projectNameText.setText(applicationLogic.getCurrentProject()
                    .getProjectName());
        }


        View networkModeView = view.findViewById(R.id.setting_2g3gmode);
        networkModeView.setOnClickListener(this);
        ((TextView) networkModeView.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_2g3g_mode);

        View musicQualityView = view.findViewById(R.id.setting_musicquality);
        musicQualityView.setOnClickListener(this);
        ((TextView) musicQualityView.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_music_quality);
        musicQualityText = (TextView) musicQualityView
                .findViewById(R.id.setting_item_desc);
        // The description is made visible here, and updateQualityTexts fills it in on every
        // resume.
        musicQualityText.setVisibility(View.VISIBLE);

        View downloadQualityView = view
                .findViewById(R.id.setting_downloadquality);
        downloadQualityView.setOnClickListener(this);
        ((TextView) downloadQualityView.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagetitle_downloadquality);
        downloadQualityText = (TextView) downloadQualityView
                .findViewById(R.id.setting_item_desc);
        downloadQualityText.setVisibility(View.VISIBLE);

        View clearCache = view.findViewById(R.id.setting_clearcache);
        clearCache.setOnClickListener(this);
        ((TextView) clearCache.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_clear_cache);
        cacheSizeText = (TextView) clearCache
                .findViewById(R.id.setting_item_desc);
        // Made visible here, but updateCacheSize sets it INVISIBLE again when the two cache
        // directories total zero bytes.
        cacheSizeText.setVisibility(View.VISIBLE);

        inboxView = view.findViewById(R.id.setting_inbox);
        inboxBottomView = view.findViewById(R.id.setting_inbox_view);
        inboxView.setOnClickListener(this);
        ((TextView) inboxView.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_inbox_settings);

        View sleepTimerView = view.findViewById(R.id.setting_sleeptimmer);
        sleepTimerView.setOnClickListener(this);
        ((TextView) sleepTimerView.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_sleep_timer);
        // No visibility is set here. The sleep timer listener shows the text on each tick and
        // makes it invisible when the timer finishes.
        sleepTimerText = (TextView) sleepTimerView
                .findViewById(R.id.setting_item_desc);

        View snsAutoSharing = view.findViewById(R.id.setting_snsautosharing);
        String snsautoshare = ConfigManager.getInstance().getString(
                "snsautoshare");

        snsAutoSharing.setOnClickListener(this);
        ((TextView) snsAutoSharing.findViewById(R.id.setting_item_name))
                .setText(ConfigManager.getInstance().getString(
                        "setting_pagefield_sns_auto_sharing"));
        // The row is hidden when there is no Facebook app id and the Twitter key or secret is
        // missing. It is shown when Facebook is configured or both Twitter values are present.
        if (TextUtils.isEmpty(getString(R.string.gui_common_pagefield_facebook_app_id))
                && (TextUtils.isEmpty(ConfigManager.getInstance().getString(
                "twitter_consumer_key")) || TextUtils
                .isEmpty(ConfigManager.getInstance().getString(
                        "twitter_consumer_secret")))) {
            snsAutoSharing.setVisibility(View.GONE);
        } else {
            snsAutoSharing.setVisibility(View.VISIBLE);
        }

        // This runs after the check above, so it decides the row's final visibility: visible only
        // when the "snsautoshare" config string equals "1", and hidden for null or any other
        // value.
        if ("1".equals(snsautoshare)) {
            snsAutoSharing.setVisibility(View.VISIBLE);
        } else {
            snsAutoSharing.setVisibility(View.GONE);
        }

        View faq = view.findViewById(R.id.setting_faq);
        faq.setOnClickListener(this);
        ((TextView) faq.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_faq);

        View shareApp = view.findViewById(R.id.setting_shareapp);
        shareApp.setOnClickListener(this);
        ((TextView) shareApp.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_share_app);

        View feedback = view.findViewById(R.id.setting_feedback);
        feedback.setOnClickListener(this);
        ((TextView) feedback.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_feedback);

        aboutView = view.findViewById(R.id.setting_about);
        aboutView.setOnClickListener(this);
        // The long-press log mailer is attached only when the "write_log" config boolean is true,
        // and it defaults to false. Returning true consumes the long press, so no ordinary click
        // follows it.
        boolean isSendLog = ConfigManager.getInstance().getBoolean("write_log", false);
        Logger2.logDebug("SettingActivity", "isWriteLog:" + isSendLog);
        if (isSendLog) {
            aboutView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    sendLogByEmail();
                    return true;
                }
            });
        }
        ((TextView) aboutView.findViewById(R.id.setting_item_name))
                .setText(R.string.gui_setting_pagefield_about);

        // 加关于的红点。点击设置时，查看是否有红点显示。如果有的话。显示于关于的左方.
        boolean settingAboutTipStatus = TipManager.getInstance().isTipShown(TipManager.TipType.setting_about_tip, null);
        // The About row shows its tip icon when TipManager reports the about tip as shown.
        // onResume repeats this check, so the icon stays current after returning from other
        // screens.
        ImageView settingAboutTipImageView = (ImageView) aboutView.findViewById(R.id.setting_item_tip);

        if (settingAboutTipStatus) {
            settingAboutTipImageView.setVisibility(View.VISIBLE);
        } else {
            // 先显示默认的不会有点
            settingAboutTipImageView.setVisibility(View.GONE);
        }
        // 重置设置入口的红点
        TipManager.getInstance().setTipStatus(TipManager.TipType.setting_tip, null, false);

        // Registered here and removed in onDestroy. The listener writes straight into
        // sleepTimerText, so this must run after that view has been found above.
        SleepTimer.addListener(sleepTimerListener);
    }

    /**
     * Reads the mail host, port, account, sender and recipients from ConfigManager and passes
     * them, with a TaskRequest tagged "SettingActivity", to
     * applicationLogic.notifyCallbackDefault. "mail_to" and "mail_cc" are comma-separated lists,
     * so two values joined by a comma become a two-element array. The cc array stays null when
     * "mail_cc" is absent.
     */
    private void sendLogByEmail() {
        Logger2.logDebug("SettingActivity", "sendLogByEmail begin");
        String host = ConfigManager.getInstance().getString("mail_host");
        String port = ConfigManager.getInstance().getString("mail_port");
        String user = ConfigManager.getInstance().getString("mail_user");
        String pass = ConfigManager.getInstance().getString("mail_pass");
        String from = ConfigManager.getInstance().getString("mail_from");
        String to = ConfigManager.getInstance().getString("mail_to");
        String[] data = to.split(",");
        // 抄送人
        String cc = ConfigManager.getInstance().getString("mail_cc");
        String[] ccTo = null;
        if (cc != null) {
            ccTo = cc.split(",");
        }
        applicationLogic.notifyCallbackDefault(new TaskRequest(
                "SettingActivity", null), host, port, user, pass, from, data, ccTo);
        Logger2.logDebug("SettingActivity", "sendLogByEmail end");
    }

    /**
     * Each tick shows the remaining time as formatted by ClockUtil.formatDuration. On finish the
     * text becomes INVISIBLE, which keeps its space in the row instead of collapsing the way GONE
     * would.
     */
    private SleepTimer.SleepTimerListener sleepTimerListener = new SleepTimer.SleepTimerListener() {

        @Override
        public void onTick(long timeLeft) {
            String leftTime = ClockUtil.formatDuration(timeLeft);
            sleepTimerText.setVisibility(View.VISIBLE);
            sleepTimerText.setText(leftTime);
        }

        @Override
        public void onFinished() {
            sleepTimerText.setVisibility(View.INVISIBLE);
            Logger2.logDebug("SettingActivity", "SleepTimmerListener, onFinish ");
        }

    };

    /**
     * Takes the streaming-quality label from the mobile setting when NetworkUtils.getNetworkType
     * returns 0, and from the wifi setting for any other type; the download-quality label is
     * chosen separately. Each enum value maps to one string resource. A value with no matching
     * case leaves the empty string, which clears the row text.
     */
    private void updateQualityTexts() {
        String musicQuality = "";
        String downloadMusicQuality = "";
        if (NetworkUtils.getNetworkType(this) == 0) { // 如果是移动网络
            DownloadTask.QualityType qualityType = applicationLogic.getMobileMusicQuality();
            switch (qualityType) {
                case cheap:
                    musicQuality = getString(R.string.gui_setting_pagefield_musicquality_mobile_economic_name);
                    break;
                case low:
                    musicQuality = getString(R.string.gui_setting_pagefield_musicquality_mobile_smooth_name);
                    break;
                case normal:
                    musicQuality = getString(R.string.gui_setting_pagefield_musicquality_mobile_standard_name);
                    break;
                case high:
                    musicQuality = getString(R.string.gui_setting_pagefield_musicquality_wifi_highquality_name);
                    break;
                default:
                    break;
            }

        } else {// 如果是Wifi网络
            DownloadTask.QualityType qualityType = applicationLogic.getWifiMusicQuality();
            switch (qualityType) {
                case cheap:
                    musicQuality = getString(R.string.gui_setting_pagefield_musicquality_mobile_economic_name);
                    break;
                case low:
                    musicQuality = getString(R.string.gui_setting_pagefield_musicquality_wifi_smooth_name);
                    break;
                case normal:
                    musicQuality = getString(R.string.gui_setting_pagefield_musicquality_wifi_standard_name);
                    break;
                case high:
                    musicQuality = getString(R.string.gui_setting_pagefield_musicquality_wifi_highquality_name);
                    break;
                default:
                    break;
            }
        }
        // Download quality is read the same way whatever the current network type is.
        DownloadTask.QualityType downloadQualityType = applicationLogic.getDownloadMusicQuality();

        switch (downloadQualityType) {
            case cheap:
                downloadMusicQuality = getString(R.string.gui_setting_pagefield_downloadquality_cheap_name);
                break;
            case low:
                downloadMusicQuality = getString(R.string.gui_setting_pagefield_downloadquality_smooth_name);
                break;
            case normal:
                downloadMusicQuality = getString(R.string.gui_setting_pagefield_downloadquality_standard_name);
                break;
            case high:
                downloadMusicQuality = getString(R.string.gui_setting_pagefield_downloadquality_highquality_name);
                break;
            default:
                break;
        }

        musicQualityText.setText(musicQuality);
        downloadQualityText.setText(downloadMusicQuality);
    }

    /**
     * The cache size is computed once here; later changes arrive through onActivityResult when the
     * clear-cache screen returns.
     */
    @Override
    protected void initData() {
        updateCacheSize();
    }

    /**
     * Removing the listener keeps later ticks from updating the views of this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SleepTimer.removeListener(sleepTimerListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 然后在这个关于ItemView上加一个红点。点击设置时，查看是否有红点显示。如果有的话。显示于关于的左方.
        boolean settingAboutTipStatus = TipManager.getInstance().isTipShown(TipManager.TipType.setting_about_tip, null);
        ImageView settingAboutTipImageView = (ImageView) aboutView.findViewById(R.id.setting_item_tip);
        if (settingAboutTipStatus) {
            settingAboutTipImageView.setVisibility(View.VISIBLE);
        } else {
            settingAboutTipImageView.setVisibility(View.GONE);
        }

        // Refreshed on every resume. This picks up login changes and changes made on sub-screens
        // whose results onActivityResult does not handle, such as the stream-quality screen
        // started with request code 0.
        updateQualityTexts();
        updateProjectVisibility();
        updateInboxVisibility();
    }

    private void updateInboxVisibility() {
        String showInbox = ConfigManager.getInstance().getString("show_setting_inbox");
        // The inbox row needs both a logged-in account and "show_setting_inbox" equal to "1". If
        // either is missing, the row and its divider are hidden.
        if (!accountLogic.isLoggedIn() || !"1".equals(showInbox)) {
            inboxView.setVisibility(View.GONE);
            inboxBottomView.setVisibility(View.GONE);
        } else {
            inboxView.setVisibility(View.VISIBLE);
            inboxBottomView.setVisibility(View.VISIBLE);
        }
    }

    private void updateProjectVisibility() {
        List<ProjectInfo> projectList = applicationLogic.getProjectList();
        // Phone-bound accounts never see project switching. Neither does anyone when the project list is
        // null or empty. The divider always follows the row.
        if (projectList == null || projectList.isEmpty() || accountLogic.isVip()) {
            switchProjectView.setVisibility(View.GONE);
            switchProjectBottomView.setVisibility(View.GONE);
        } else {
            switchProjectView.setVisibility(View.VISIBLE);
            switchProjectBottomView.setVisibility(View.VISIBLE);
        }
    }

    private void updateCacheSize() {
        // The total is the sum, in bytes, of the offline cache and music cache directories. For
        // example, 0 plus 0 makes the text INVISIBLE, keeping its space. Any positive total is
        // shown through Formatter.formatFileSize as a localized size string.
        long cacheSize = SystemUtil.getDirectorySize(StoragePaths.getInstance().getOfflineCacheDir())
                + SystemUtil.getDirectorySize(StoragePaths.getInstance().getMusicCacheDir());
        if (cacheSize == 0) {
            cacheSizeText.setVisibility(View.INVISIBLE);
        } else {
            cacheSizeText.setVisibility(View.VISIBLE);
            String sizeStr = Formatter.formatFileSize(this, cacheSize);
            cacheSizeText.setText(sizeStr);
        }
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. After that, the row's view ID picks the action,
        // and any unknown ID falls through to default and does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_2g3gmode:
                openNetworkMode();
                break;
            case R.id.setting_musicquality:
                openStreamQuality();
                break;
            case R.id.setting_downloadquality:
                openDownloadQuality();
                break;
            case R.id.setting_clearcache:
                openClearCache();
                break;
            case R.id.setting_sleeptimmer:
                openSleepTimer();
                break;
            case R.id.setting_snsautosharing:
                openSnsAutoShare();
                break;
            case R.id.setting_faq:
                openFaq();
                break;
            case R.id.setting_shareapp:
                shareApp();
                break;
            case R.id.setting_feedback:
                openFeedback();
                break;
            case R.id.setting_about:
                openAbout();
                break;
            case R.id.setting_switch_project:
                openSwitchProject();
                break;
            case R.id.setting_inbox:
                openInbox();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 matches openClearCache and measures the cache again. 10002 matches
        // openSwitchProject and updates the shown name if a current project exists. The result
        // code is not checked, so a screen closed without changes triggers the refresh as well.
        if (requestCode == 10001) {
            updateCacheSize();
        } else if (requestCode == 10002) {
            ProjectInfo projectInfo = applicationLogic.getCurrentProject();
            if (projectInfo != null) {
                projectNameText.setText(projectInfo.getProjectName());
            }
        }
    }

    private void openNetworkMode() {
        Intent intent = new Intent(this, NetworkModeActivity.class);
        startActivity(intent);
    }

    private void openSwitchProject() {
        Intent intent = new Intent(this, SwitchProjectActivity.class);
        startActivityForResult(intent, 10002);
    }

    private void openStreamQuality() {
        Intent intent = new Intent(this, StreamQualityActivity.class);
        startActivityForResult(intent, 0);
    }

    private void openDownloadQuality() {
        Intent intent = new Intent(this, DownloadQualityActivity.class);
        startActivity(intent);
    }

    private void openClearCache() {
        Intent intent = new Intent(this, ClearCacheActivity.class);
        startActivityForResult(intent, 10001);
    }

    private void openInbox() {
        Intent intent = new Intent(this, InboxSettingActivity.class);
        startActivity(intent);
    }

    private void openSleepTimer() {
        Intent intent = new Intent(this, SleepTimerActivity.class);
        startActivity(intent);
    }

    private void openSnsAutoShare() {
        Intent intent = new Intent(this, SNSAutoShareActivity.class);
        startActivity(intent);
    }

    private void openFaq() {
        Intent intent = new Intent(this, FAQActivity.class);
        startActivity(intent);
    }

    private void shareApp() {
        MusicMoreManager.getInstance().showEmptyShareMore(this);
    }

    /**
     * A signed-out user is sent to login instead. When signed in, an empty "feedbackurl" config
     * value opens FeedbackActivity and any non-empty value opens FeedbackWebActivity; the URL
     * itself is not put into the intent here.
     */
    private void openFeedback() {
        if (accountLogic.isLoggedIn()) {
            String feedbackurl = ConfigManager.getInstance().getString("feedbackurl");
            if (StringUtils.isEmpty(feedbackurl)) {
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, FeedbackWebActivity.class);
                startActivity(intent);
            }
        } else {
            LoginNavigator.launchLogin(this);
        }
    }

    private void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Left empty; the refresh work is done in onResume instead.
     */
    @Override
    protected void onResumeHook() {

    }

    @Override
    protected String getTag() {
        return "SettingActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    public boolean isSlidingMainPage() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagetitle_setting;
    }
}
