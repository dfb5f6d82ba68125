/*
 * Shows the available projects in a list with the current one preselected, and on confirm switches
 * the app to the chosen project. initData loads the list from the application service, finds the
 * current project's index by project ID and hands that index to the adapter. openSearch reads the
 * adapter's selection back and passes the matching project to doSwitchProject. Switching saves the
 * project, updates the global config, reports the launch, refreshes server resources, clears the
 * activity stack and opens the main page. For a logged-in non-VIP account it then resends the
 * stored nickname and signature.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.ProjectInfo;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.setting.project.ProjectChooserAdapter;
import com.music.base.util.ActivityStackUtil;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;

import java.util.List;

/**
 * Lets the user pick one project from the list and, on confirm, makes it the current project,
 * reports the launch and restarts the app at the main page.
 */
public class SwitchProjectActivity extends MusicBaseActivity {

    private ApplicationService applicationLogic;

    private AccountService accountLogic;

    /**
     * Set only in openSearch from the adapter's selection; it keeps its old value when that
     * selection is out of range.
     */
    private ProjectInfo selectedProject;

    private ListView projectListView;

    private List<ProjectInfo> projectList;

    private ProjectChooserAdapter projectAdapter;

    /**
     * Index into projectList; it stays 0 when no project matches the current one, so the first
     * entry is preselected.
     */
    private int curProjectPosition;

    /**
     * Both services are fetched from the logic center when the activity is constructed, before any
     * lifecycle method runs. The casts assume the center returns those service types.
     */
    public SwitchProjectActivity() {
        applicationLogic = (ApplicationService) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.ApplicationLogic);
        accountLogic = (AccountService) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.AccountLogic);
    }

    @Override
    protected void initViews(View layout) {
        projectListView = (ListView) findViewById(R.id.switch_projectinfo_listview);
    }

    @Override
    protected void initData() {
        // The list can be null; the adapter gets it as is, and the position search below is
        // skipped.
        projectList = applicationLogic.getProjectList();

        projectAdapter = new ProjectChooserAdapter(this);
        projectAdapter.setProjects(projectList);
        projectAdapter.setAltStyle(true);

        projectListView.setAdapter(projectAdapter);

        ProjectInfo current = applicationLogic.getCurrentProject();

        // Matches by project ID rather than by object. Example: if the current ID equals the entry
        // at index 2, the loop stops there and curProjectPosition becomes 2; with no match it
        // keeps its prior value.
        if (current != null && projectList != null) {
            int i;

            for (i = 0; i < projectList.size(); i++) {
                if (current.getProjectID().equals(projectList.get(i).getProjectID())) {
                    curProjectPosition = i;
                    break;
                }
            }
        }

        Logger2.logDebug(getTag(), "mCurProjectPosition = " + curProjectPosition);

        // Highlights the current project, so confirming without touching the list picks the same
        // project again.
        projectAdapter.setSelectedPosition(curProjectPosition);
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_hosting_switch_project_title;
    }


    @Override
    protected int getRightIconRes() {
        return R.drawable.title_btn_ok_selector;
    }

    @Override
    protected void openSearch() {
        // Takes the selection from the adapter rather than from curProjectPosition, so a row the
        // user tapped wins over the initial position. A position of -1, or one at or past the list
        // size, leaves selectedProject unchanged.
        if (projectAdapter != null) {
            curProjectPosition = projectAdapter.getSelectedPosition();

            if (projectList != null && curProjectPosition > -1 && curProjectPosition < projectList.size()) {
                selectedProject = projectList.get(curProjectPosition);
            }
        }

        // A project with a null or empty name is never switched to.
        if (selectedProject != null && !TextUtils.isEmpty(selectedProject.getProjectName())) {
            doSwitchProject(selectedProject);
        }
    }

    /**
     * The parameter shadows the field of the same name.
     */
    private void doSwitchProject(ProjectInfo selectedProject) {
        if (selectedProject == null) {
            Logger2.logWarn(getTag(), "doSwitchProject, selected ProjectInfo is null");
            finish();
            return;
        }

        // The order matters: the project is handed to the application logic first, then the global
        // config is set from its current project, and only then is the launch reported.
        applicationLogic.saveCurrentProject(selectedProject);
        GlobalConfig.getInstance().setProjectInfo(applicationLogic.getCurrentProject());
        applicationLogic.reportLaunch();

        // After the project changes, server resources are refreshed, every open activity is
        // finished and the main page is started fresh, so no screen keeps state from the old
        // project; local music data is cleared last.
        ServerResourceManager.getInstance().refresh();
        ActivityStackUtil.finishAll();
        startActivity(new Intent(this, SlidingMainActivity.class));
        MusicActionUtil.clearLocalMusicData();

        // Without a login there is no profile to sync, so the activity ends with RESULT_CANCELED.
        if (!accountLogic.isLoggedIn()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // For a logged-in non-VIP account, the nickname and signature already held in the user
        // info are sent back through modifyNicknameAndSignature.
        if (!accountLogic.isVip()) {
            Logger2.logDebug(getTag(), "is facebook user, no bind phone number.");
            UserInfo userInfo = accountLogic.getUserInfo();

            String newAccountName = null;
            String newStatus = null;

            MusicUserInfo musicUserInfo = null;

            if (userInfo != null) {
                musicUserInfo = userInfo.getMusicUserInfo();

                if (musicUserInfo != null) {
                    newAccountName = musicUserInfo.getNickName();
                    newStatus = musicUserInfo.getSignature();
                }
            }

            Logger2.logDebug(getTag(), "newAccountName = " + newAccountName
                    + ", newStatus = " + newStatus);

            // The request goes out when at least one value is non-empty. For example, a set
            // nickname with a null signature still sends, with null as the signature.
            if ((!TextUtils.isEmpty(newAccountName) || !TextUtils.isEmpty(newStatus))) {
                accountLogic.modifyNicknameAndSignature(new TaskRequest(getTag(), new SimpleHostedLogicCallback(logicScheduler) {

                    @Override
                    public void onResult(CommandResult result, Object... args) {
                        // The cast assumes this command always reports a ResponseResult; the toast
                        // shows its outcome to the user.
                        ResponseResult responseResult = (ResponseResult) result;
                        ToastUtil.tryShowResult(responseResult);

                        Logger2.logDebug(getTag(), "updateUserInfo(), resultCode = "
                                + responseResult.resultCode + ", resutlMessage = "
                                + responseResult.tip);
                    }

                }), newAccountName, newStatus);
            }
        }
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_switch_project_layout;
    }

    @Override
    public boolean isSlidingMainPage() {
        return false;
    }

    @Override
    protected String getTag() {
        return "SwitchProjectActivity";
    }
}
