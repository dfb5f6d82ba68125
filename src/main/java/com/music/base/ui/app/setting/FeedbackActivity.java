/*
 * Feedback form screen: the user types up to 1000 characters while a counter shows how many
 * remain, and the submit button sends the trimmed text with the account's phone number through
 * ApplicationLogic.sendFeedback. The button is disabled while a request is in flight and
 * re-enabled in the callback. The callback closes the screen on success and otherwise passes the
 * ResponseResult to handleLogicError. An invitation line is made visible only when the config
 * string invitetobbgroup is non-empty.
 */
package com.music.base.ui.app.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ToastUtil;

/**
 * description: 反馈Activity
 */
public class FeedbackActivity extends MusicBaseActivity {

    // 反馈输入框
    private EditText feedbackInput;

    private TextView feedbackCounter;

    /**
     * Kept as a field so submitFeedback and its callback can disable and re-enable it around the
     * request.
     */
    private Button submitButton;

    /**
     * Both logic objects are fetched from LogicCenter when the activity object is constructed,
     * before any lifecycle method runs.
     */
    private ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    private AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    protected int getActivityBackgroundRes() {
        return R.drawable.activity_setting_bg;
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gui_setting_pagetitle_feedback;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void initViews(View container) {
        feedbackInput = (EditText) container.findViewById(R.id.feedback_input);
        feedbackCounter = (TextView) container.findViewById(R.id.feedback_textview);
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (!StringUtils.isEmpty(input)) {

                    // Remaining count, clamped at zero: with 1005 characters this gives -5, which
                    // is shown as 0.
                    int currentLen = 1000 - input.length();
                    if (currentLen < 0) {
                        currentLen = 0;
                    }

                    feedbackCounter.setText(String.valueOf(currentLen));

                    int maxLen = 1000;
                    // Over-long input is cut to its first 1000 characters and the cursor is moved
                    // to the end. The setText call fires this watcher again with exactly 1000
                    // characters, which shows 0 and does not truncate a second time.
                    if (input.length() > maxLen) {
                        feedbackInput.setText(input.substring(0, maxLen));
                        feedbackInput.setSelection(maxLen);
                    }

                } else {

                    // Empty text, including after the user clears the box, resets the counter to
                    // the full 1000.
                    feedbackCounter.setText(String.valueOf(1000));

                }
            }
        });

        /**
         * 加入bb群
         */
        TextView joinView = (TextView) container.findViewById(R.id.invitetobbgroup_feedback);
        String invite = ConfigManager.getInstance().getString("invitetobbgroup");
        // With an empty or missing config string, joinView keeps whatever visibility the layout
        // gives it.
        if (!StringUtils.isEmpty(invite)) {
            joinView.setText(invite);
            joinView.setVisibility(View.VISIBLE);
        }

        submitButton = (Button) container.findViewById(R.id.feedback_submit);
        submitButton.setOnClickListener(new ClickForwarder(getResources().getString(R.string.gui_common_pagebtn_submit), null));

    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.feedback_submit) {
            // Submits the feedback.
            submitFeedback();
        }
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {

        hideSoftInput();

        // Trimmed, so input made only of spaces or line breaks counts as empty and is rejected
        // below; the trimmed text is also what gets sent.
        String input = feedbackInput.getText().toString().trim();

        // An empty message shows the config text feedback_empty_infomation and returns before the
        // button is disabled, so the button stays usable.
        if (StringUtils.isEmpty(input)) {
            ToastUtil.showToast(ConfigManager.getInstance().getString("feedback_empty_infomation"));
            return;
        }

        String phoneNumber = accountLogic.getPhoneNumber();

        // Disabled before sending so repeated taps cannot start a second request; the callback
        // below enables it again whatever the outcome.
        submitButton.setEnabled(false);
        applicationLogic.sendFeedback(new TaskRequest("FeedbackActivity", new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult failure, Object... args) {
                        submitButton.setEnabled(true);
                        // The result is cast to ResponseResult, so sendFeedback must deliver that
                        // type here or the cast throws. A toast is tried for every result before
                        // the success check.
                        ResponseResult result = (ResponseResult) failure;
                        ToastUtil.tryShowResult(result);
                        if (failure.success) {
                            finish();
                        } else {
                            handleLogicError(result);
                        }
                    }
                }),
                input, phoneNumber);
    }

    @Override
    protected String getPageName() {
        return getTitleText();
    }

    @Override
    protected void onBackClick() {
        // Hides the keyboard before the base back handling runs.
        hideSoftInput();
        super.onBackClick();
    }

    @Override
    protected String getTag() {
        return "FeedbackActivity";
    }
}
