/*
 * Asks the user to log in now or later. Button labels come first from ConfigManager and are then
 * overridden by any non-empty texts given through setTexts. Each click goes through
 * PopMenuListener and then to a LoginActionListener; the built-in default either opens the login
 * screen or clears the current play list, and dismisses in both cases. Neither button dismisses
 * the dialog by itself, so a custom listener must close it. setTexts, setCallback and setListener
 * must be called before the first show, since initViews reads them once.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.PopMenuListener;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.util.LoginNavigator;

/**
 * Dialog asking the user to log in now or later
 */
public class LoginPromptDialog extends Dialog {
    private TextView descView;
    private Button loginBtn;
    private Button cancelBtn;

    private GaEvent callback;

    public LoginPromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_login);
        initViews();
    }

    protected void initViews(){
        loginBtn = (Button) findViewById(R.id.dialog_login_btn);
        // loginNow and later are read before the overrides and stay the labels handed to
        // PopMenuListener, even when setTexts changes the visible button text.
        String loginNow = ConfigManager.getInstance().getString("unlogin_trial_free_song_login_now_tips");
        loginBtn.setText(loginNow);
        cancelBtn = (Button) findViewById(R.id.dialog_cancel_btn);
        String later = ConfigManager.getInstance().getString("unlogin_trial_free_song_login_later_tips");
        cancelBtn.setText(later);
        descView = findViewById(R.id.dialog_login_desc);
        // Each override applies only when non-empty, so null or "" keeps the current text; for
        // example, setTexts(null, "Sign in", "") changes only the login button label.
        if(!StringUtils.isEmpty(desc)){
            descView.setText(desc);
        }
        if(!StringUtils.isEmpty(loginText)){
            loginBtn.setText(loginText);
        }
        if(!StringUtils.isEmpty(cancelText)){
            cancelBtn.setText(cancelText);
        }
        loginBtn.setOnClickListener(new PopMenuListener(GaTool.actionOf(callback),loginNow) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                listener.onLoginClick();
            }
        });
        cancelBtn.setOnClickListener(new PopMenuListener(GaTool.actionOf(callback),later) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                listener.onLaterClick();
            }
        });
    }


    private Context context;
    private LoginActionListener listener;
    private String desc;
    private String loginText;
    private String cancelText;

    /**
     * Both helpers are reached only through DefaultLoginActionListener, using the context stored
     * by the constructor.
     */
    private void openLoginAndDismiss(){
        LoginNavigator.launchLogin(context);
        dismiss();
    }

    private void pausePlayerAndDismiss(){
        // Looks the player logic up from LogicCenter on each call and clears its current play list
        // before closing the dialog.
        PlayerService playerService = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        playerService.clearCurrentPlayList();
        dismiss();
    }


    /**
     * Passing null installs DefaultLoginActionListener, which is how a caller chooses the built-in
     * open-login and clear-playlist behaviour.
     */
    public void setListener(LoginActionListener listener) {
        if(listener != null){
            this.listener = listener;
        }else{
            this.listener = new DefaultLoginActionListener();
        }

    }

    public void setCallback(GaEvent callback) {
        this.callback = callback;
    }


    /**
     * Values are stored as given, including null or empty; the filtering happens later in
     * initViews.
     */
    public void setTexts(String desc, String loginText, String cancelText) {
        this.desc = desc;
        this.loginText = loginText;
        this.cancelText = cancelText;
    }

    public interface LoginActionListener {
        void onLoginClick();
        void onLaterClick();
    }

    private class DefaultLoginActionListener implements LoginActionListener{
        @Override
        public void onLoginClick() {
            openLoginAndDismiss();
        }

        @Override
        public void onLaterClick() {
            pausePlayerAndDismiss();
        }
    }
}
