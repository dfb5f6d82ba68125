/*
 * Lets the user edit their status text, capped at 200 characters, with a live count of the
 * characters left. The field is pre-filled from the account service's cached user info. The save
 * action sends the trimmed text as the signature through the account service, whose callback shows
 * the result and, on success, refreshes the sliding menu and closes the screen.
 */
package com.music.base.ui.account.userinfo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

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

public class EditStatusActivity extends MusicBaseActivity {

    private AccountService accountLogic = (AccountService) LogicCenter
            .getInstance().getLogic(LogicType.AccountLogic);

    private EditText statusEdit;
    /**
     * Shows how many of the 200 characters remain.
     */
    private TextView statusNumberView;

    private void showSoftKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.RESULT_SHOWN);
        imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    protected void initViews(View view) {
        statusEdit = view.findViewById(R.id.status_edit);
        statusNumberView = view.findViewById(R.id.status_number_txt);
        statusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Enforces the limit on every edit. With 205 characters the count would be -5 and is
            // clamped to 0, the text is cut to its first 200 characters, and the cursor is placed
            // at the end. That setText runs this method again with 200 characters, which shows 0
            // and cuts nothing, so the recursion stops.
            @Override
            public void afterTextChanged(Editable s) {
                String strStatus = s.toString();
                if (!StringUtils.isEmpty(strStatus)) {
                    int number = 200 - strStatus.length();
                    if ((200 - strStatus.length()) < 0) {
                        number = 0;
                    }
                    statusNumberView.setText(String.valueOf(number));
                    if (strStatus.length() > 200) {
                        statusEdit.setText(strStatus.substring(0, 200));
                        statusEdit.setSelection(200);
                    }
                } else {
                    // An empty field shows the full 200.
                    statusNumberView.setText(String.valueOf(200));
                }
            }
        });
        // 获取用户签名
        UserInfo oldUserInfo = accountLogic.getUserInfo();
        UserInfo userInfo = oldUserInfo;
        if (userInfo != null) {
            MusicUserInfo musicUserInfo = userInfo.getMusicUserInfo();
            if (musicUserInfo != null) {
                // A saved signature is put in the field, which runs the watcher above and updates
                // the count; when there is none, the count is not set here.
                if (!StringUtils.isEmpty(musicUserInfo.getSignature())) {
                    statusEdit.setText(musicUserInfo.getSignature());
                    //光标位置
                    statusEdit.setSelection(statusEdit.getText().length());
                }
            }
        }
        showSoftKeyboard(statusEdit, getApplicationContext());
    }

    @Override
    protected void openSearch() {
        // The base openSearch hook acts as the save action, as on the nickname screen.
        saveStatus();
    }

    private void saveStatus() {
        // The text is trimmed before the empty check, so a status of only spaces is rejected with
        // a toast and nothing is sent.
        String statusStr = statusEdit.getText().toString().trim();
        if (StringUtils.isEmpty(statusStr)) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("status_empty_tip"));
            return;
        }
        TaskRequest request = new TaskRequest(
                "EditStatusActivity",
                new SimpleHostedLogicCallback(logicScheduler) {
                    @Override
                    public void onResult(CommandResult result, Object... params) {
                        ResponseResult responseResult = (ResponseResult) result;
                        ToastUtil.tryShowResult(responseResult);
                        if (result.success) {
                            SlidingMenuManager.getInstance().refreshMenus();
                            finish();
                        } else {
                            handleLogicError(responseResult);
                        }
                    }
                });
        // The nickname argument is null because this screen supplies only the signature.
        accountLogic.modifyNicknameAndSignature(request,
                null,
                statusStr);
        // The keyboard is hidden right after the request is sent, not in the callback.
        hideSoftInput();
    }

    @Override
    protected void onBackClick() {
        // The keyboard is hidden before the base class handles the back action.
        hideSoftInput();
        super.onBackClick();
    }

    @Override
    protected String getTag() {
        return "EditStatusActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_edit_status_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_userinfo_pagetitle_edit_status;
    }

    @Override
    protected int getRightIconRes() {
        return R.drawable.title_bar_edit_complete_icon_selector;
    }
}
