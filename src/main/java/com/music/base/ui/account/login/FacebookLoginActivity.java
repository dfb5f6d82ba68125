/*
 * Headless page that signs the user in with Facebook, or binds a Facebook account to the current
 * phone account, using the base class's SDK callbacks. initData reads the mode flags, then either
 * reuses the SDK's cached token and profile or starts a login with the public_profile permission;
 * after such a login the base class later calls onFacebookAccountInfo. Both paths meet in
 * loginOrBindFacebook, which binds when isBindMode is set and otherwise logs in and broadcasts the
 * success that AutoLoginActivity listens for. The page finishes when the login or bind callback
 * returns, and some outcomes first set a result code.
 */
package com.music.base.ui.account.login;

import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.util.ToastUtil;

import java.util.Arrays;

/**
 * facebook login activity .
 *
 */
public class FacebookLoginActivity extends FacebookBaseActivity {

  private AccountService accountLogic = (AccountService) LogicCenter
      .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

  /**
   * Defaults to true, but initData overwrites it from key_is_to_bind, which reads as false when
   * the extra is absent.
   */
  private boolean isBindMode = true;

    /**
     * When true, a fetched Facebook profile only sets result 77826 and finishes the page, without
     * a login or a bind.
     */
    private boolean isFromSnsAuto = false;

    private boolean isFromSnsLogin = false;

    @Override
    protected FacebookConstants.FacebookAction getFacebookAction() {
        return FacebookConstants.FacebookAction.login;
    }

    @Override
    protected String getTag() {
        return "FacebookLoginActivity";
    }

    @Override
    protected int getContentLayoutRes() {
        // Returns no layout id, and initViews is empty, so the page adds no content of its own.
        return 0;
    }

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    /**
     * init intent data.
     */

    private void readIntentExtras() {
        Intent intent = getIntent();
        isBindMode = intent.getBooleanExtra("key_is_to_bind", false);
        isFromSnsAuto = intent.getBooleanExtra("isFromSNSAuto",
                false);
        isFromSnsLogin = applicationLogic.getFlag("isFromSNSLogin",
                false);
        Logger2.logDebug(getTag(), "getData, isBindFb = " + isBindMode);
    }

    @Override
    protected void initViews(View contentView) {
        // default implementation ignored
    }

    @Override
    protected boolean needsMiniPlayer() {
        return false;
    }

    @Override
    protected void initData() {
        readIntentExtras();
        // showProgress is called only when the Facebook platform provider was not found.
        if (!isFacebookInstalled()) {
            showProgress();
        }
        Logger2.logDebug(getTag(),
                "AccessToken.getCurrentAccessToken(): "
                        + AccessToken.getCurrentAccessToken() + "Profile.getCurrentProfile(): "
                        + Profile.getCurrentProfile());
        // The SDK login flow is skipped only when both a cached token and a cached profile exist.
        if (AccessToken.getCurrentAccessToken() != null
                && Profile.getCurrentProfile() != null) {
            // The saved Facebook name is removed when ApplicationLogic flags an SNS login.
            if (isFromSnsLogin) {
                GlobalDataStore.getInstance().deleteKey("key_facebook_name");
            }
            Logger2.logDebug(getTag(), "initData, token: ***");
            facebookToken = AccessToken.getCurrentAccessToken().getToken();
            // When AccountService has no stored Facebook account, the id comes from the cached
            // profile through onProfileLoaded, which saves the name again; for SNS logins the
            // second delete then removes that newly saved name.
            String facebookAccount = accountLogic.getFacebookAccount();
            if (!StringUtils.isEmpty(facebookAccount)) {
                // The Facebook account goes in as the account argument, with the token the SDK kept.
                loginOrBindFacebook(facebookAccount, facebookToken);
            } else {
                onProfileLoaded(Profile.getCurrentProfile());
                if (isFromSnsLogin) {
                    GlobalDataStore.getInstance().deleteKey("key_facebook_name");
                }
            }
        } else {
            Logger2.logDebug(getTag(), "initData failed");
            // With no cached session, the SDK login starts, and the base class's login callback
            // continues the flow when the result arrives.
            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile"));
        }
    }

    private void loginOrBindFacebook(String facebookAccount, String facebookToken) {
        // Bind mode uses only the account string and binds it to the current phone number; login
        // mode sends both the account and the token.
        if (isBindMode) {
            bindFacebookAccount(facebookAccount);
        } else {
            sendLoginByFacebook(facebookAccount, facebookToken);
        }
    }

    private void sendLoginByFacebook(String account, String token) {
        Logger2.logDebug(getTag(), "sendLoginByFacebook");
        accountLogic.loginByFacebook(new TaskRequest(
                getTag(), new SimpleHostedLogicCallback() {
            @Override
            public void onResult(CommandResult commandResult, Object... obj) {
                // The response goes to the toast helper on both outcomes; only success sends the
                // broadcast, and failure just finishes the page.
                if (commandResult.success) {
                    ToastUtil.tryShowResult((ResponseResult)commandResult);
                    Logger2.logDebug(getTag(), "login success");
                    notifyLoginSuccess();
                } else {
                    ToastUtil.tryShowResult((ResponseResult)commandResult);
                    finish();
                }
            }
        }), account, token);
    }

    private void bindFacebookAccount(String token) {
        TaskRequest task = new TaskRequest(getTag(),
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(CommandResult commandResult,
                                         Object... obj) {
                        ResponseResult responseResult = (ResponseResult)commandResult;
                        ToastUtil.tryShowResult(responseResult);
                        if (commandResult.success) {
                            // Result code 73730 is set only on success; the page finishes after
                            // either outcome.
                            setResult(73730);
                        }
                        finish();
                    }
                });
        accountLogic.bindUserAccount(task, accountLogic.getPhoneNumber(), token, false, "");
    }

    private void notifyLoginSuccess() {
        // Uses the same SystemUtil permission value that AutoLoginActivity registers its receiver
        // with, then finishes the page.
        sendBroadcast(new Intent("facebook.login.success"), SystemUtil.getBroadcastPermission());
        finish();
    }

    /**
     * do facebook account login success .
     *
     * @param userId user id
     * @param token facebook token
     */
    @Override
    protected void onFacebookAccountInfo(String userId, String token) {
        Logger2.logInfo(getTag(),
                "doGetFacebookAccountInfoSuccess(), id = " + userId + ",token = ***");
        // In the SNS auto case the id and token are not used; the page only sets a result code and
        // finishes.
        if (isFromSnsAuto) {
            setResult(77826);
            finish();
            return;
        }
        loginOrBindFacebook(userId, token);

    }

}
