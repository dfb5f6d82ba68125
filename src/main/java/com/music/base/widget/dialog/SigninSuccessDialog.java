/*
 * Shows the points earned from a sign-in together with the user's total score from the account
 * service, and closes itself five seconds after each show(). Its button dismisses the dialog and
 * opens the points page. setScoreText and setPageInfo must be called before the first show(),
 * since initViews reads them once, in onCreate.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.account.userpoint.PointsActivity;

public class SigninSuccessDialog extends Dialog {

    private String scoreText;
    private GaEvent pageInfo;

    private Context context;

    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);
    /**
     * A Handler built with no arguments uses the constructing thread's looper, so the dialog must
     * be built on a thread with a looper, such as the main thread.
     */
    private Handler handler = new Handler();

    public SigninSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score_signin_success);

        initViews();
    }

    protected void initViews() {
        Button exchangeGiftBtn = (Button) findViewById(R.id.exchange_gift_btn);

        TextView inputScore = (TextView) findViewById(R.id.signin_success_score_tv);
        TextView userTotalScore = (TextView) findViewById(R.id.total_score_tv);

        inputScore.setText(scoreText);

        UserInfo userInfo = accountLogic.getUserInfo();
        // The total is filled only when the account has user info with music user info; otherwise
        // the view keeps its layout text.
        if (userInfo != null && userInfo.getMusicUserInfo() != null) {
            userTotalScore.setText(accountLogic.getUserInfo().getMusicUserInfo().getUserScore());
        }

        exchangeGiftBtn.setOnClickListener(new PopMenuListener(
                GaTool.actionOf(pageInfo),
                context.getString(R.string.gui_home_pagedialog_exchange_gift_btn)) {

            @Override
            public void onClick(View v) {
                super.onClick(v);
                dismiss();
                openPointsPage();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (handler != null) {
            // Each call posts its own delayed dismiss and none is removed, so a dialog shown again
            // within five seconds is still closed by the earlier post.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 5000);
        }
    }

    public void setPageInfo(GaEvent pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * 设置签到获得的积分，为空时不覆盖
     */
    public void setScoreText(String scoreText) {
        if (!StringUtils.isEmpty(scoreText)) {
            this.scoreText = scoreText;
        }
    }

    private void openPointsPage() {
        Intent intent = new Intent(context, PointsActivity.class);
        // The extra is set to true on every launch from this dialog.
        intent.putExtra("is_not_first_level", true);
        context.startActivity(intent);
    }
}
