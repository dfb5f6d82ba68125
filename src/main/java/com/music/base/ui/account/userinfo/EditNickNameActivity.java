/*
 * Lets the user edit their nickname. The screen pre-fills the current nickname from the account
 * service's cached user info and opens the soft keyboard. On the save action it sends the trimmed
 * text to the account service. The request's callback shows the result, then on success refreshes
 * the sliding menu and closes the screen, or on failure passes the error to the base activity's
 * handler.
 */
package com.music.base.ui.account.userinfo;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.util.ToastUtil;

public class EditNickNameActivity extends MusicBaseActivity {
    /**
     * Looked up once per instance from the logic registry; it is used both to read the cached user
     * info and to send the change.
     */
    private AccountService accountLogic = (AccountService) LogicCenter
            .getInstance().getLogic(LogicType.AccountLogic);

    private EditText nicknameEdit;

    @Override
    protected void openSearch() {
        // The base class's openSearch hook serves as the save action on this screen.
        saveNickname();
    }

    private void saveNickname() {
        // Trimming means a name of only spaces counts as empty and is rejected below, and a name
        // like ' Ann ' is sent as 'Ann'.
        String nicknameStr = nicknameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(nicknameStr)) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("nickname_empty_tip"));
            return;
        }
        TaskRequest request = new TaskRequest(
                "EditNickNameActivity",
                new SimpleHostedLogicCallback(logicScheduler) {
                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        ResponseResult responseResult = (ResponseResult) result;
                        // The result is shown before branching, so the user sees it on success and
                        // on failure alike.
                        ToastUtil.tryShowResult(responseResult);
                        if (result.success) {
                            SlidingMenuManager.getInstance().refreshMenus();
                            finish();
                        } else {
                            handleLogicError(responseResult);
                        }
                    }
                });
        // The signature argument is null because this screen supplies only the nickname.
        accountLogic.modifyNicknameAndSignature(request,
                nicknameStr,
                null);
        // The keyboard is hidden as soon as the request is sent, without waiting for the callback.
        hideSoftInput();
    }

    @Override
    protected void initViews(View view) {
        nicknameEdit = view.findViewById(R.id.nickname_edit);
        // 获取用户的昵称
        UserInfo oldUserInfo = accountLogic.getUserInfo();
        UserInfo userInfo = oldUserInfo;
        // Each level may be absent; if any of them is null or the nickname is empty, the field
        // stays blank.
        if (userInfo != null) {
            MusicUserInfo musicUserInfo = userInfo.getMusicUserInfo();
            if (musicUserInfo != null) {
                if (!StringUtils.isEmpty(musicUserInfo.getNickName())) {
                    nicknameEdit.setText(musicUserInfo.getNickName());
                    //光标位置
                    nicknameEdit.setSelection(nicknameEdit.getText().length());
                }
            }
        }
        // The keyboard is requested whether or not a nickname was filled in.
        showSoftKeyboard(nicknameEdit, getApplicationContext());
    }

    private void showSoftKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.RESULT_SHOWN);
        imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);


    }


    @Override
    protected void onBackClick() {
        // Hide the keyboard first, before the base class handles the back action.
        hideSoftInput();
        super.onBackClick();
    }

    @Override
    protected String getTag() {
        return "EditNickNameActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_edit_nickname_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_userinfo_pagetitle_edit_nickname;
    }

    @Override
    protected int getRightIconRes() {
        return R.drawable.title_bar_edit_complete_icon_selector;
    }
}
