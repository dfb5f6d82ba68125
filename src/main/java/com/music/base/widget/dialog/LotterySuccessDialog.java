/*
 * Shows a lottery success message with the prize filled in, the user's current score when account
 * data exists, and an exchange button that closes the dialog and opens PointsActivity. The account
 * service is fetched from LogicCenter when the dialog object is constructed. setPrizeKey and
 * setCallback must be called before the first show, because onCreate reads them once through
 * initViews.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.account.userpoint.PointsActivity;

/**
 * Lottery success flow dialog
 */
public class LotterySuccessDialog extends Dialog {
    private Context context;

    private GaEvent callback;

    private AccountService accountLogic = (AccountService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private String prizeKey;

    public LotterySuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draw_lottery_success);
        initViews();
    }

    protected void initViews(){
        TextView desc =  findViewById(R.id.draw_lottery_success_textview);
        String text = ConfigManager.getInstance().getString("lottery_earns_points_successfully");
        // Every "%key%" in the configured text is replaced by prizeKey; for example, "You won
        // %key% points" with prizeKey "50" becomes "You won 50 points". String.replace throws
        // NullPointerException for a null replacement, so prizeKey must be set before the dialog
        // is created.
        desc.setText(text.replace("%key%",prizeKey));

        TextView scoreView = (TextView) findViewById(R.id.total_score_tv);
        UserInfo userInfo = accountLogic.getUserInfo();
        // If the user info or its music part is missing, the score view keeps the text from its
        // layout.
        if(userInfo != null && userInfo.getMusicUserInfo() != null){
            scoreView.setText(userInfo.getMusicUserInfo().getUserScore());
        }

        Button exchangeBtn = (Button) findViewById(R.id.exchange_gift_btn);
        exchangeBtn.setOnClickListener(new PopMenuListener(GaTool
                .actionOf(callback),context.getString(R.string.gui_home_pagedialog_exchange_gift_btn)) {

            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The dialog is dismissed first, and then PointsActivity is launched from the
                // context stored by the constructor.
                dismiss();
                openPointsActivity();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public void setCallback(GaEvent callback) {
        this.callback = callback;
    }


    public void setPrizeKey(String prizeKey) {
        this.prizeKey = prizeKey;
    }

    private void openPointsActivity() {
        Intent intent = new Intent(context, PointsActivity.class);
        intent.putExtra("is_not_first_level", true);
        context.startActivity(intent);
    }
}
