/*
 * Shows a notice whose text comes from the config string signin_duplicated_toast, with every
 * %number% token replaced by the user's score in bold, colored markup. The confirm button closes
 * the dialog and opens PointsActivity, and the cancel button only closes it. Both buttons report
 * clicks through PopMenuListener, using the action taken from trackInfo. onCreate builds those
 * listeners and reads trackInfo at that moment, so setTrackInfo has to run before the dialog is
 * first shown to affect tracking.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.account.userpoint.PointsActivity;

/**
 * 
 *已签到提示对话框
 */
public class AlreadySignedDialog extends Dialog
{
    /**
     * Kept from the constructor to resolve the highlight color and button labels, and to start the
     * points activity.
     */
    private Context context;
    
    private Button negativeButton;
    private Button confirmButton;
    private TextView descView;
    /**
     * Read only once, when initViews creates the two click listeners; later changes do not reach
     * listeners that already exist.
     */
    private GaEvent trackInfo;
  //帐号相关信息
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(
        LogicType.AccountLogic);
    
    /**
     * The theme is passed straight to Dialog, and the context is stored for the view setup done
     * later in onCreate.
     */
    public AlreadySignedDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }
    
    /**
     * 设置GA埋点对象
     * @param trackInfo trackInfo
     */
    public void setTrackInfo(GaEvent trackInfo)
    {
        this.trackInfo = trackInfo;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because every findViewById call there
        // searches this layout.
        this.setContentView(R.layout.dialog_already_signed);
        initViews();
    }
    
    protected void initViews()
    {
        negativeButton = (Button) findViewById(R.id.dialog_alreadysigned_btn_negativeButton);
        confirmButton = (Button) findViewById(R.id.dialog_alreadysigned_btn);
        descView = (TextView) this.findViewById(R.id.dialog_alreadysigned_desc);
        // An empty or missing config value leaves the layout's own description text in place.
        String signinDuplicated =
            ConfigManager.getInstance().getString("signin_duplicated_toast");
        // 设置描述
        UserInfo userInfo = accountLogic.getUserInfo();
        // The description is replaced only when an account user with music info exists and the
        // template is non-empty; otherwise the dialog keeps its default text.
        if (userInfo != null && userInfo.getMusicUserInfo() != null
            && !StringUtils.isEmpty(signinDuplicated))
        {
            // With the template "You have %number% points" and a score of 120, each %number%
            // becomes 120 wrapped in bold font tags whose color is the hex form of
            // common_color_c1. String.replace substitutes every occurrence, not just the first.
            String desc = signinDuplicated
                .replace(
                    "%number%",
                    "<b><font color=\"#"
                        + AppTool.toHexStringTrimmed(context.getResources().getColor(
                            R.color.common_color_c1)) + "\">"
                        + accountLogic.getUserInfo().getMusicUserInfo().getUserScore()
                        + "</font></b>");
            // Html.fromHtml turns the b and font tags into styled spans, so the score shows bold
            // and colored instead of as raw markup.
            descView.setText(Html.fromHtml(desc));
        }
        
        // The button's own label string is passed to PopMenuListener together with the tracking
        // action, so the click is reported under that label.
        confirmButton.setOnClickListener(new PopMenuListener(GaTool.actionOf(trackInfo), context
            .getString(R.string.gui_home_pagedialog_exchange_gift_btn))
        {
            @Override
            public void onClick(View v)
            {
                // super.onClick runs PopMenuListener's handling first; the dialog then closes
                // before the points page is started.
                super.onClick(v);
                dismiss();
                openPointsPage();
            }
        });
        // The cancel button is tracked the same way under the cancel label, and it only closes the
        // dialog.
        negativeButton.setOnClickListener(new PopMenuListener(GaTool.actionOf(trackInfo), context
            .getString(R.string.gui_common_pagedialog_btn_cancel))
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                dismiss();
            }
        });
    }
    
    /**
     * Opens PointsActivity from the stored context, with the boolean extra is_not_first_level set
     * to true.
     */
    private void openPointsPage()
    {
        Intent pointsIntent = new Intent(context, PointsActivity.class);
        pointsIntent.putExtra("is_not_first_level", true);
        context.startActivity(pointsIntent);
    }
}
