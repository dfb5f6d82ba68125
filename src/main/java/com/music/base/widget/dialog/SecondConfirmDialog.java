/*
 * Shows a confirm-or-cancel dialog for a subscription. A message containing "#" is split across a
 * configured title and three message lines; any other message goes into a single text view with an
 * optional one-time title. When the "is_need_agree_user_agreement_before_subscribe" config is "1",
 * a terms checkbox gates the positive button. Message, listeners, title flag and page info must
 * all be set before the first show(), because initViews reads them only once, in onCreate.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.music.base.ui.app.setting.TermsOfUseActivity;

public class SecondConfirmDialog extends Dialog {

    private TextView messageView;
    private TextView firstMsgView;
    private TextView secondMsgView;
    private TextView thirdMsgView;
    private TextView titleView;
    private CharSequence messageText;
    private CheckBox termsCheckBox;
    private Button positiveButton;
    private Button negativeButton;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private GaEvent pageInfo;

    private Context context;
    /**
     * Consumed by initViews: the title shows for a plain message only while this is true, and the
     * flag is then cleared.
     */
    private boolean showTitleOnce = false;

    public SecondConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setShowTitleOnce(boolean showTitleOnce) {
        this.showTitleOnce = showTitleOnce;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPageInfo(GaEvent pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_second_confirm_layout);
        initViews();
    }

    private void initViews() {
        messageView  = (TextView) findViewById(R.id.second_confirm_dialog_tv_message);
        termsCheckBox = (CheckBox) findViewById(R.id.second_confirm_dialog_terms_checkbox);
        positiveButton = (Button) findViewById(R.id.second_confirm_dialog_btn_positiveButton);
        negativeButton = (Button) findViewById(R.id.second_confirm_dialog_btn_negativeButton);

        firstMsgView = (TextView) findViewById(R.id.second_confirm_dialog_first_msg);
        secondMsgView = (TextView) findViewById(R.id.second_confirm_dialog_second_msg);
        thirdMsgView = (TextView) findViewById(R.id.second_confirm_dialog_third_msg);
        titleView = (TextView) findViewById(R.id.second_confirm_dialog_title);
        View termLayout = findViewById(R.id.second_confirm_dialog_term_layout);

        // Terms are shown only when the config is exactly "1". When shown, the positive button
        // starts enabled only if the checkbox is already checked.
        if ("1".equals(ConfigManager.getInstance().getString("is_need_agree_user_agreement_before_subscribe"))) {
            termLayout.setVisibility(View.VISIBLE);
            positiveButton.setEnabled(termsCheckBox.isChecked());
        } else {
            termLayout.setVisibility(View.GONE);
        }

        if (messageText != null) {
            // For example, "A#B#C" gives lines of config message plus " A", then "B", then "C".
            // The three lines are filled only when the split yields exactly three parts. Java's
            // split drops trailing empties, so "A#B#" yields two parts and those lines keep their
            // layout text. Whatever the count, all three lines and the title are still made
            // visible.
            if (messageText.toString().contains("#")) {
                String title = ConfigManager.getInstance().getString("second_confirm_title");
                titleView.setText(title == null ? "" : title);
                String[] msgArray = messageText.toString().split("#");
                String channelMsg = ConfigManager.getInstance().getString("second_confirm_message");
                if (msgArray.length == 3) {
                    firstMsgView.setText(channelMsg == null ? ("" + msgArray[0]) : (channelMsg + " " + msgArray[0]));
                    secondMsgView.setText(msgArray[1]);
                    thirdMsgView.setText(msgArray[2]);
                }
                titleView.setVisibility(View.VISIBLE);
                firstMsgView.setVisibility(View.VISIBLE);
                secondMsgView.setVisibility(View.VISIBLE);
                thirdMsgView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(messageText);
                titleView.setVisibility(View.GONE);
                // The title appears only when a plain message is laid out while the flag is set;
                // clearing it means a later creation of this dialog shows no title unless the flag
                // is set again.
                if (showTitleOnce) {
                    titleView.setText(ConfigManager.getInstance().getString("second_confirm_title"));
                    titleView.setVisibility(View.VISIBLE);
                    showTitleOnce = false;
                }
                firstMsgView.setVisibility(View.GONE);
                secondMsgView.setVisibility(View.GONE);
                thirdMsgView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
            }
        }

        // This label is worked out once, from the title if it ended up visible and otherwise from
        // the page info. Both buttons send it to PopMenuListener, so a later title change does not
        // affect it.
        String actionOf = (titleView.getVisibility() == View.VISIBLE) ? titleView.getText().toString() : GaTool.actionOf(pageInfo);

        positiveButton.setOnClickListener(new PopMenuListener(
                actionOf,
                context.getString(R.string.gui_common_pagedialog_btn_ok)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (positiveListener != null) {
                    // A caller-supplied listener replaces the default dismiss, so it must close
                    // the dialog itself; the negative button follows the same rule.
                    positiveListener.onClick(SecondConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });

        negativeButton.setOnClickListener(new PopMenuListener(
                actionOf,
                context.getString(R.string.gui_common_pagedialog_btn_cancel)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (negativeListener != null) {
                    negativeListener.onClick(SecondConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
            }
        });

        TextView tvTerms = (TextView) findViewById(R.id.second_confirm_dialog_terms_text);
        tvTerms.setText(R.string.gui_ugc_upload_pagefield_terms);
        tvTerms.setOnClickListener(new PopMenuListener(
                GaTool.actionOf(pageInfo),
                context.getString(R.string.gui_ugc_upload_pagefield_terms)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                openTermsOfUse();
            }
        });

        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button follows the checkbox on every change, so unchecking disables it
                // again.
                positiveButton.setEnabled(termsCheckBox.isChecked());
            }
        });
    }

    private void openTermsOfUse() {
        Intent intent = new Intent(context, TermsOfUseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void show() {
        // The session ID is stamped on every show, before super.show(), so it is set before a
        // first show creates the views.
        AppTool.setSessionId(ClockUtil.currentTime());
        super.show();
    }
}
