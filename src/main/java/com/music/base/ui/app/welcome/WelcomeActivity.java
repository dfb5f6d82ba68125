/*
 * Runs the welcome screen. It shows the guide view with sign-up, login and skip entries and, in a
 * hosting version, settles which project the app runs under before starting it. initData registers
 * a receiver for the Facebook login-success broadcast, which opens the main page, and then calls
 * initHostingVersion. That method queries project info at most three times in a row, then saves
 * the single project, lets the user choose among several through ChooseProjectDialog, or shows a
 * dialog that finishes every activity. needLogin, read from the launching intent, decides whether
 * the login entries appear and what skip and back do.
 */
package com.music.base.ui.app.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.EventDispatcher;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.request.bean.ProjectInfo;
import com.music.base.MusicApplication;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.FacebookLoginActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.util.ActivityStackUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.LoginNavigator;
import com.music.base.widget.MainGuideView;
import com.music.base.widget.dialog.ChooseProjectDialog;

import java.util.List;

/**
 * welcome activity
 *
 */
public class WelcomeActivity extends MusicBaseActivity
    implements View.OnClickListener, ChooseProjectDialog.ProjectSelectListener {
    /**
     * Fetched from LogicCenter in the constructor, so it is available before any lifecycle
     * callback runs.
     */
    private ApplicationService applicationLogic;

    /**
     * Defaults to true and is overwritten from the intent extra in initViews.
     */
    private boolean needLogin = true;

    /**
     * Counts consecutive project-info checks that found no current project; reset to 0 when a
     * query reports success or failure.
     */
    private int queryProjectInfoTimes;

    /**
     * Created in initData and unregistered in onDestroy; the null check there covers an activity
     * destroyed before initData ran.
     */
    private FacebookLoginReceiver loginReceiver;

    public WelcomeActivity() {
        applicationLogic = (ApplicationService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.ApplicationLogic);
    }

    @Override
    protected void initViews(View contentView) {
        // Must run first, because the sign-up and login visibility below depends on needLogin.
        readNeedLoginFlag();
        RelativeLayout pictureLayout = contentView.findViewById(R.id.guide_view_layout);
        MainGuideView mainGuideView = new MainGuideView(this);
        mainGuideView.setupViews();
        pictureLayout.addView(mainGuideView);

        RelativeLayout signUpLayout =
            contentView.findViewById(R.id.guide_item1_signup_layout);
        signUpLayout.setOnClickListener(new ClickForwarder(
            getResources().getString(R.string.gui_guide_pagebtn_sign_up), null));
        signUpLayout.setVisibility(needLogin ? View.VISIBLE : View.GONE);
        // Sign-up stays hidden when no Facebook app id is configured, even if needLogin is true.
        if (TextUtils.isEmpty(getString(R.string.gui_common_pagefield_facebook_app_id))) {
            signUpLayout.setVisibility(View.GONE);
        }

        RelativeLayout loginLayout =
            contentView.findViewById(R.id.guide_item1_login_layout);
        loginLayout.setOnClickListener(new ClickForwarder(
            getResources().getString(R.string.gui_guide_pagebtn_login), null));
        loginLayout.setVisibility(needLogin ? View.VISIBLE : View.GONE);

        // Skip is always shown; onSkipClicked decides whether it does anything.
        ImageView skipImage = contentView.findViewById(R.id.guide_item1_skip_image);
        skipImage.setOnClickListener(new ClickForwarder("skip", null));
    }

    @Override
    protected String getPageName() {
        return "welcome";
    }

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    private void readNeedLoginFlag() {
        needLogin = getIntent().getBooleanExtra("key_is_need_login", true);
    }

    @Override
    protected void initData() {
        loginReceiver = new FacebookLoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("facebook.login.success");
        // Delivery is limited by the broadcast permission from SystemUtil, so only senders holding
        // it reach the receiver.
        registerReceiver(loginReceiver, intentFilter, SystemUtil.getBroadcastPermission(),
            null);
        initHostingVersion();
    }

    /**
     * Does nothing outside a hosting version or when a project is already saved. Otherwise it
     * counts the attempt and queries project info, and the callback decides the next step.
     */
    private void initHostingVersion() {
        Logger2.logDebug(getTag(), "WelcomeAtivity, initHostingVersion() start");
        if (!applicationLogic.isHostingVersion()) {
            Logger2.logDebug(getTag(),
                "WelcomeAtivity, initHostingVersion(): is not hosting " + "version, do nothing");
            return;
        }

        if (applicationLogic.getCurrentProject() != null) {
            return;
        }

        queryProjectInfoTimes++;
        Logger2.logDebug(getTag(),
            "WelcomeAtivity, initHostingVersion(): is hosting "
                + "version but ProjectInfo is null. mQueryProjectInfoTimes = "
                + queryProjectInfoTimes);

        // Trace: calls 1 to 3 each send a query. If every reply has success2 set, the fourth call
        // raises the count to 4 and the exit dialog is shown instead of a fourth query.
        if (queryProjectInfoTimes > 3) {
            showExitDialog();
            return;
        }

        applicationLogic.queryProjectInfo(new TaskRequest(getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                // A success2 reply re-runs the whole check without resetting the counter, so
                // repeated success2 replies still run into the limit above.
                if (((ResponseResult) result).success2) {
                    initHostingVersion();
                    return;
                }
                if (result.success) {
                    queryProjectInfoTimes = 0;
                    // The project list is the first callback argument; getOrNull yields null when
                    // it is missing, and onProjectInfosLoaded then shows the exit dialog.
                    onProjectInfosLoaded((List<ProjectInfo>) ObjectUtils.getOrNull(0, args));
                } else {
                    queryProjectInfoTimes = 0;
                    showExitDialog();
                }
            }
        }));
    }

    /**
     * Extends the base start-up by dispatching the AppStartup schedule event and reporting the
     * launch; it is reached only after a project has been saved.
     */
    protected void initAppAndAutoLogin() {
        super.initAppAndAutoLogin();
        LogicCenter.getInstance().dispatch(EventDispatcher.ScheduleEvent.AppStartup);
        applicationLogic.reportLaunch();
    }

    /**
     * An empty or null list ends in the exit dialog. One project is saved and the app starts at
     * once. Several are all saved and the user picks one, which continues in onProjectSelected.
     */
    private void onProjectInfosLoaded(List<ProjectInfo> projectInfos) {
        Logger2.logDebug(getTag(), "WelcomeAtivity doGetProjectInfoSuccess");
        if ((projectInfos == null) || (projectInfos.isEmpty())) {
            showExitDialog();
            return;
        }
        Logger2.logDebug(getTag(),
            "WelcomeAtivity doGetProjectInfoSuccess,projectInfos.size() = "
                + projectInfos.size());
        if (projectInfos.size() == 1) {
            applicationLogic.saveCurrentProject(projectInfos.get(0));
            GlobalConfig.getInstance().setProjectInfo(projectInfos.get(0));
            initAppAndAutoLogin();
        } else {
            Logger2.logDebug(getTag(), "save all projectInfos");
            applicationLogic.saveAllProjects(projectInfos);
            showProjectSelectDialog(projectInfos);
        }
    }

    private void showProjectSelectDialog(List<ProjectInfo> projectInfos) {
        DialogUtil.showChooseProjectDialog(this, projectInfos, this);
    }

    /**
     * The dialog's OK button finishes every activity on the stack, ending the app.
     */
    private void showExitDialog() {
        Logger2.logDebug(getTag(), "exit app");
        DialogUtil.showResourceDialog(this, R.string.gui_hosting_pagedialog_exit_title,
            R.string.gui_hosting_pagedialog_message_no_projectinfo, -1,
            R.string.gui_hosting_pagedialog_ok_button, null, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityStackUtil.finishAll();
                }
            }, null, false);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_welcome_layout;
    }

    /**
     * Reached for the sign-up, login and skip views; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_item1_signup_layout:
                openFacebookLogin();
                break;

            case R.id.guide_item1_login_layout:
                openLogin();
                break;

            case R.id.guide_item1_skip_image:
                onSkipClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    private void openLogin() {
        LoginNavigator.launchLogin(this, true);
    }

    private void openFacebookLogin() {
        Intent intent = new Intent(this, FacebookLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Ignored while a hosting version still has no project, so the user cannot get past the
     * welcome screen before project setup completes. With needLogin it replaces the stack with the
     * main page; otherwise it only closes this screen.
     */
    private void onSkipClicked() {
        if (applicationLogic.isHostingVersion() && (applicationLogic.getCurrentProject() == null)) {
            return;
        }
        if (needLogin) {
            ActivityStackUtil.finishOthers(this);
            Intent mainIntent = new Intent(this, SlidingMainActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Only the first press of back is handled. It quits the whole application when needLogin is
     * set and otherwise just finishes. Returning false stops the event from reaching the base
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        int keyCode = e.getKeyCode();
        int action = e.getAction();
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (action == KeyEvent.ACTION_DOWN)
            && (e.getRepeatCount() == 0)) {
            if (needLogin) {
                MusicApplication.getInstance().quit();
            } else {
                finish();
            }
            return false;
        }
        return super.dispatchKeyEvent(e);
    }

    /**
     * Called by ChooseProjectDialog; a null choice is treated like an empty project list and shows
     * the exit dialog.
     */
    @Override
    public void onProjectSelected(ProjectInfo projectInfo) {
        Logger2.logDebug(getTag(), "onSelectedProject: " + projectInfo);
        if (projectInfo == null) {
            showExitDialog();
            return;
        }
        applicationLogic.saveCurrentProject(projectInfo);
        GlobalConfig.getInstance().setProjectInfo(projectInfo);
        initAppAndAutoLogin();
    }

    /**
     * Clears every other activity before starting the main page, then finishes itself, so back
     * from the main page cannot return here.
     */
    private void openMainPage() {
        ActivityStackUtil.finishOthers(this);
        Intent mainIntent = new Intent(this, SlidingMainActivity.class);
        startActivity(mainIntent);
        finish();
    }


    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    /**
     * Opens the main page when the login-success action arrives; the action check guards against
     * other intents reaching this receiver.
     */
    private class FacebookLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("facebook.login.success".equals(intent.getAction())) {
                openMainPage();
            }
        }
    }

    @Override
    protected String getTag() {
        return "WelcomeActivity";
    }
}
