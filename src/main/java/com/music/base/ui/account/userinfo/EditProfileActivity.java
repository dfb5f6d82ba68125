/*
 * Shows the user's profile as four rows (nickname, region, gender, status) and lets each one be
 * changed. The nickname and status rows open their own edit screens. The region and gender rows
 * open a popup menu, and the picked item goes through onItemSelected to updateProfileField, which
 * sends it to the account service. The rows are filled from the account service's cached user info
 * by showProfile, which runs after the views are built, on each resume (after a fresh fetch when
 * logged in) and after each successful change. Both menus place their check mark by comparing item
 * titles with the text currently shown in the rows.
 */
package com.music.base.ui.account.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.widget.popupmenu.ProfilePopupMenuDialog;
import com.music.base.widget.popupmenu.ProfilePopupMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item listener for both popup menus, so onItemSelected must handle region and gender
 * items alike.
 */
public class EditProfileActivity extends MusicBaseActivity implements ProfilePopupMenuDialog.OnItemSelectedListener {
    private AccountService accountLogic = (AccountService) LogicCenter
            .getInstance().getLogic(LogicType.AccountLogic);

    /**
     * These are the value text views of the rows: showProfile writes them, and the menu builders
     * read them back to mark the current choice.
     */
    private TextView nicknameDescView;
    private TextView stateDescView;
    private TextView genderDescView;

    @Override
    protected void initViews(View view) {

        View nicknameView =  view.findViewById(R.id.nickname_txt);
        // Every row registers this activity as its click listener, and onClick tells the rows
        // apart by their id.
        nicknameView.setOnClickListener(this);
        TextView nicknameTextView = nicknameView.findViewById(R.id.profile_item_name);
        nicknameTextView.setText(R.string.gui_userinfo_pagefield_edit_profile_nickname_text);
        nicknameDescView = nicknameView.findViewById(R.id.profile_item_name_desc);
        View stateView =  view.findViewById(R.id.state_txt);
        stateView.setOnClickListener(this);
        TextView stateTextView = stateView.findViewById(R.id.profile_item_name);
        stateTextView.setText(R.string.gui_userinfo_pagefield_edit_profile_state_text);
        stateDescView = stateView.findViewById(R.id.profile_item_name_desc);
        // The region row is hidden when UGC is not supported, yet its views are still wired so
        // that showProfile can write to them.
        boolean isSupportState = AppTool.isSupportUgc();
        if (!isSupportState) {
            stateView.setVisibility(View.GONE);
        }
        View genderView =  view.findViewById(R.id.gender_txt);
        genderView.setOnClickListener(this);
        TextView genderTextView = genderView.findViewById(R.id.profile_item_name);
        genderTextView.setText(R.string.gui_userinfo_pagefield_edit_profile_gender_text);
        genderDescView = genderView.findViewById(R.id.profile_item_name_desc);
        // The status row gets a label but no value view, so the current status is not shown on
        // this screen.
        View statusView =  view.findViewById(R.id.status_txt);
        statusView.setOnClickListener(this);
        TextView statusTextView = statusView.findViewById(R.id.profile_item_name);
        statusTextView.setText(R.string.gui_userinfo_pagefield_edit_profile_status_text);
        // Fills the rows from cached data right away; onResume fills them again.
        showProfile();
    }

    @Override
    protected String getPageName() {
        // Reports the screen's title text as its page name.
        return getTitleText();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nickname_txt:
                openEditNickname();
                break;
            case R.id.state_txt:
                showRegionMenu();
                break;
            case R.id.gender_txt:
                showGenderMenu();
                break;
            case R.id.status_txt:
                openEditStatus();
                break;
            default:
                break;
        }
    }

    private void openEditNickname() {
        Intent intent = new Intent(EditProfileActivity.this
                , EditNickNameActivity.class);
        startActivity(intent);
    }



    private void showRegionMenu() {
        // A new dialog is built on each tap, so the check mark matches the row text at that
        // moment.
        ProfilePopupMenuDialog progressDialog = new ProfilePopupMenuDialog(this);
        // createRegionItems can return null when there are no UGC regions; that null is handed to
        // setItems unchanged.
        progressDialog.setItems(createRegionItems());
        progressDialog.setOnItemSelectedListener(this);
        progressDialog.show();
    }

    private ArrayList<ProfilePopupMenuItem> createRegionItems() {
        List<NamePair> items = AppTool.getUgcRegions();
        if (items != null && !items.isEmpty()) {
            ArrayList<ProfilePopupMenuItem> list = new ArrayList<ProfilePopupMenuItem>();
            for (int i = 0; i < items.size(); i++) {
                ProfilePopupMenuItem item = new ProfilePopupMenuItem();
                item.setTitle(items.get(i).getName());
                // The region code is kept in the subtitle, which onItemSelected passes on as the
                // second argument.
                item.setSubtitle(items.get(i).getCode());
                // Marks the region whose name equals the one shown in the row; when no region is
                // shown, no item is marked.
                if (items.get(i).getName().equals(stateDescView.getText())) {
                    item.setIconRes(R.drawable.icon_setting_item_choice);
                }
                list.add(item);
            }
            return list;
        }

        return null;
    }

    private void showGenderMenu() {
        ProfilePopupMenuDialog progressDialog = new ProfilePopupMenuDialog(this);
        progressDialog.setItems(createGenderItems());
        progressDialog.setOnItemSelectedListener(this);
        progressDialog.show();
    }

    private ArrayList<ProfilePopupMenuItem> createGenderItems() {
        ArrayList<ProfilePopupMenuItem> list = new ArrayList<ProfilePopupMenuItem>();
        // There are exactly two choices, and their order sets the codes assigned below.
        String[] data = new String[2];
        data[0] = getString(R.string.gui_userinfo_pagemenu_gender_male);
        data[1] = getString(R.string.gui_userinfo_pagemenu_gender_female);
        for (int i = 0; i < data.length; i++) {
            ProfilePopupMenuItem item = new ProfilePopupMenuItem();
            item.setTitle(data[i]);
            // The icon name carries the gender code: index 0 (male) becomes '1' and index 1
            // (female) becomes '2', which matches genderLabelRes, where '2' means female.
            item.setIconName(String.valueOf(i + 1));
            if (data[i].equals(genderDescView.getText())) {
                item.setIconRes(R.drawable.icon_setting_item_choice);
            }
            list.add(item);
        }
        return list;
    }


    private void openEditStatus() {
        Intent intent = new Intent(EditProfileActivity.this
                , EditStatusActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When logged in, the cached info is fetched again through the account service and shown
        // in the callback; otherwise the cache is shown as it is.
        boolean isLogin = accountLogic.isLoggedIn();
        if (isLogin) {
            queryUserProfile();
        } else {
            showProfile();
        }
    }

    private void queryUserProfile() {
        // Unlike the edit screens, this callback shows no result toast; on success it redraws the
        // rows and the sliding menu.
        TaskRequest request = new TaskRequest("EditProfileActivity",new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        ResponseResult responseResult = (ResponseResult) result;
                        if (result.success) {
                            showProfile();
                            SlidingMenuManager.getInstance().refreshMenus();
                        } else {
                            handleLogicError(responseResult);
                        }
                    }
                });
        accountLogic.fetchUserInfo(request);
    }
    /**
     * Only '2' maps to female; any other code, such as '1' or an unknown value, shows male.
     */
    private static int genderLabelRes(String sex) {
        if ("2".equals(sex)) {
            return R.string.gui_userinfo_pagemenu_gender_female;
        }
        return R.string.gui_userinfo_pagemenu_gender_male;
    }
    /**
     * The menu item is passed on as is, so a region choice sends the icon name of that region item
     * (not set in createRegionItems) as the first argument, and a gender choice sends a null subtitle
     * as the second.
     */
    private void updateProfileField(String sex, String desc) {
        // This request carries a null tag, unlike the other requests made from these screens.
        TaskRequest request = new TaskRequest(null,new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        ResponseResult responseResult = (ResponseResult) result;
                        if (result.success) {
                            showProfile();
                            SlidingMenuManager.getInstance().refreshMenus();
                        } else {
                            handleLogicError(responseResult);
                        }
                    }
                });
        accountLogic.modifyProfile(request, sex, desc);
    }
    private void showProfile() {
        UserInfo oldUserInfo = accountLogic.getUserInfo();
        UserInfo userInfo = oldUserInfo;
        if (userInfo != null) {
            MusicUserInfo musicUserInfo = userInfo.getMusicUserInfo();
            if (musicUserInfo != null) {
                // Each value is written only when it is non-empty, so a field that is empty in the
                // cache keeps its previous text on screen.
                if (!StringUtils.isEmpty(musicUserInfo.getNickName())) {
                    nicknameDescView.setText(musicUserInfo.getNickName());
                }
                if (!StringUtils.isEmpty(musicUserInfo.getSex())) {
                    genderDescView.setText(genderLabelRes(musicUserInfo.getSex()));
                }
                if (!StringUtils.isEmpty(musicUserInfo.getRegionCode())) {
                    // The region code is turned into its display name; this name is also what
                    // createRegionItems compares against to place the check mark.
                    String ugcRegion = AppTool.getUgcRegionName(musicUserInfo.getRegionCode());
                    stateDescView.setText(ugcRegion);
                }
                // An empty sex code shows male, the same label that genderLabelRes gives for any
                // code other than '2'.
                if (StringUtils.isEmpty(musicUserInfo.getSex())) {
                    genderDescView.setText(R.string.gui_userinfo_pagemenu_gender_male);
                }
            }
        }
    }

    @Override
    public void onItemSelected(ProfilePopupMenuItem item) {
        // Example: picking female calls updateProfileField('2', null).
        updateProfileField(item.getIconName(), item.getSubtitle());
    }

    @Override
    protected String getTag() {
        return "EditProfileActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_edit_profile_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_userinfo_pagetitle_edit_userinfo;
    }

    @Override
    protected int getRightIconRes() {
        // Returns 0, where the two edit screens return a completion icon selector.
        return 0;
    }
}
