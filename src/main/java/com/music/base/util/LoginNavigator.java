/*
 * Picks and starts a login screen. AutoLoginActivity is used when the account logic returns
 * exactly two nonempty auto-login values and the network is up; otherwise LoginActivity is used.
 * The shorter overloads call the four-argument form, passing a null command, a false jump flag and
 * -1 as defaults.
 */
package com.music.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.music.base.ui.account.login.AutoLoginActivity;
import com.music.base.ui.account.login.LoginActivity;

/**
 * the utility for launch login page.
 */
public abstract class LoginNavigator {
    /**
     * launch the login activity with commandId.
     * it will startActivity() if requestCode is -1,or startActivityForResult().
     *
     * @param context   the {@link Context}
     * @param commandId the commandId.
     */
    public static void launchLogin(Context context, String commandId, boolean jumpToMainPage, int requestCode) {
        // With a null context, nothing opens and no error is raised.
        if (context == null) {
            return;
        }

        AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        Intent intent;
        String[] userInfo = accountLogic.getAutoLoginInfo();
        // Any missing or empty stored value, or no network, falls back to the manual login screen.
        if (userInfo == null || userInfo.length != 2 || TextUtils.isEmpty(userInfo[0]) || TextUtils.isEmpty(
                userInfo[1]) || !NetworkUtils.isNetworkAvailable(context)) {
            intent = new Intent(context, LoginActivity.class);
        } else {
            intent = new Intent(context, AutoLoginActivity.class);
        }

        // The command id extra is added only when nonempty; the jump flag is always added.
        if (!StringUtils.isEmpty(commandId)) {
            intent.putExtra("key_continue_commandid", commandId);
        }
        intent.putExtra("key_jump_to_main_page", jumpToMainPage);
        // Any code other than -1 casts the context to Activity to start for a result, so the
        // caller must pass an Activity; -1 uses plain startActivity.
        if (requestCode != -1) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void launchLogin(Context context, String commandId) {
        launchLogin(context, commandId, false, -1);
    }

    public static void launchLogin(Context context, boolean jumpToMainPage) {
        launchLogin(context, null, jumpToMainPage, -1);
    }

    public static void launchLogin(Context context) {
        launchLogin(context, null, false, -1);
    }

    /**
     * log in.
     *
     * @param context     the context.
     * @param requestCode the request code.
     */
    public static void launchLogin(Context context, int requestCode) {
        // For example, a code of 5 returns the login result to the calling activity's
        // onActivityResult with request code 5.
        launchLogin(context, null, false, requestCode);
    }
}
