/*
 * Keeps the signed-in user's session and sends the account, profile, points, inbox and notice
 * requests to the server. Public operations wrap a request in a Command or LoginRequiredTask and
 * start() it. An SDKCallbackBridge.adjust override turns the response into the Object[] the caller
 * receives and writes session data into GlobalDataStore or UserDataStore under string keys. A
 * successful login stores the session keys and dispatches LoginSuccess. onEvent reacts to that and
 * other events by reloading the profile, refreshing counters and loading the user key, while
 * logout and clearLocalSession delete those keys. List queries hand a DataFetcher to the caller's
 * callback instead of sending the request here.
 */
package com.huawei.musiclogic.service.account;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.base.crypto.HashUtils;
import com.huawei.crypto.AesCrypto;
import com.huawei.musicsdk.crypto.KeyManager;
import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.callback.EventDispatcher.ScheduleEvent;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.extension.DefaultSDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.application.SecurityTimer;
import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.PhoneBindRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.CommodityInfo;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.NoticeMessageInfo;
import com.huawei.musicsdk.request.bean.ProjectInfo;
import com.huawei.musicsdk.request.bean.ScoreOperationInfo;
import com.huawei.musicsdk.request.bean.UserExchangeLog;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.login.bounduseraccount.BoundUserAccountReq;
import com.huawei.musicsdk.request.login.bounduseraccount.BoundUserAccountRsp;
import com.huawei.musicsdk.request.login.getmsisdn.GetMsisdnReq;
import com.huawei.musicsdk.request.login.getmsisdn.GetMsisdnRsp;
import com.huawei.musicsdk.request.login.getmusicuservalidatecode.GetMusicUserValidateCodeReq;
import com.huawei.musicsdk.request.login.musicuserlogin.MusicUserLoginReq;
import com.huawei.musicsdk.request.login.musicuserlogin.MusicUserLoginRsp;
import com.huawei.musicsdk.request.login.musicuserlogout.MusicUserLogoutReq;
import com.huawei.musicsdk.request.login.musicuserlogout.MusicUserLogoutRsp;
import com.huawei.musicsdk.request.login.queryappdynamicvalidcode.QueryAppDynamicValidCodeReq;
import com.huawei.musicsdk.request.login.queryappdynamicvalidcode.QueryAppDynamicValidCodeRsp;
import com.huawei.musicsdk.request.musicinfo.getpushmessage.GetPushMessageReq;
import com.huawei.musicsdk.request.musicinfo.getpushmessage.GetPushMessageRsp;
import com.huawei.musicsdk.request.musicinfo.querynoticemsg.QueryNoticeMsgReq;
import com.huawei.musicsdk.request.musicinfo.querynoticemsg.QueryNoticeMsgRsp;
import com.huawei.musicsdk.request.musicinfo.updateFCMToken.UpdateFCMTokenReq;
import com.huawei.musicsdk.request.musicinfo.updateMsgStatus.UpdateMsgStatusReq;
import com.huawei.musicsdk.request.userinfo.editmusicuserinfo.EditMusicUserInfoReq;
import com.huawei.musicsdk.request.userinfo.getmusicuserinfo.GetMusicUserInfoReq;
import com.huawei.musicsdk.request.userinfo.getmusicuserinfo.GetMusicUserInfoRsp;
import com.huawei.musicsdk.request.userinfo.getuserinfobycontent.GetUserInfoByContentReq;
import com.huawei.musicsdk.request.userinfo.getuserinfobycontent.GetUserInfoByContentRsp;
import com.huawei.musicsdk.request.useroper.batchquerycommodityinfo.BatchQueryCommodityInfoReq;
import com.huawei.musicsdk.request.useroper.batchquerycommodityinfo.BatchQueryCommodityInfoRsp;
import com.huawei.musicsdk.request.useroper.drawlottery.DrawLotteryReq;
import com.huawei.musicsdk.request.useroper.drawlottery.DrawLotteryRsp;
import com.huawei.musicsdk.request.useroper.exchangecommodity.ExchangeCommodityReq;
import com.huawei.musicsdk.request.useroper.getuserscorelog.GetUserScoreLogReq;
import com.huawei.musicsdk.request.useroper.getuserscorelog.GetUserScoreLogRsp;
import com.huawei.musicsdk.request.useroper.queryassetsnum.QueryAssetsNumReq;
import com.huawei.musicsdk.request.useroper.queryassetsnum.QueryAssetsNumRsp;
import com.huawei.musicsdk.request.useroper.queryexchangedommoditylog.QueryExchangeCommodityLogReq;
import com.huawei.musicsdk.request.useroper.queryexchangedommoditylog.QueryExchangeCommodityLogRsp;
import com.huawei.musicsdk.request.useroper.scoresignin.ScoreSignInReq;
import com.huawei.musicsdk.request.useroper.scoresignin.ScoreSignInRsp;
import com.huawei.musicsdk.request.useroper.secondaryconfirm.SecondaryConfirmReq;
import com.huawei.musicsdk.request.useroper.secondaryconfirm.SecondaryConfirmRsp;
import com.huawei.musicsdk.request.useroper.unbounduseraccount.UnBoundUserAccountReq;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Besides the data stores, the only state shared across calls lives in the fields below: the
 * application logic looked up at construction, the two inbox message-type codes, the loggingOut
 * flag and the last secondary-confirm answer.
 */
public class AccountLogic extends BaseScheduler implements AccountService {
    private static final String TAG = "AccountLogic";
    /**
     * Looked up from LogicCenter once, when this object is built. updateProjectId uses it to check
     * the hosting version and to read and save the current project.
     */
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    /**
     * Passed as the msgtype for comment notices and also stored as the value of the "inboxcomment"
     * flag. Any msgtype other than this one is handled on the mention branch.
     */
    private String commentType = "2";
    /**
     * Passed as the msgtype for mention notices and also stored as the value of the "inboxmention"
     * flag.
     */
    private String mentionType = "1";
    /**
     * Set through setLoggingOut and reset to false inside the logout command once the local
     * session has been wiped.
     */
    private boolean loggingOut = false;
    /**
     * Written by the deleteFavorite response handler and returned to its caller. Because it is a
     * field, a response of null returns the value left by an earlier call, which is null before
     * any.
     */
    private String needConfirmed;

    /**
     * Asks the server to send a validation code to phoneNum. The code type comes from
     * LoginScene.toCode(scene). The request is built inside a Command, which start() runs.
     */
    public void sendValidateCode(final TaskRequest taskRequest, final String phoneNum, final LoginScene scene) {
        // No login check is made here, so a validation code can be requested before a session
        // exists, as the phone login flow needs.
        new Command() {
            @Override
            protected void doExecute(Object... args) {
                GetMusicUserValidateCodeReq getMusicUserValidateCodeReq =
                        new GetMusicUserValidateCodeReq(taskRequest, new DefaultSDKCallbackBridge(taskRequest));
                getMusicUserValidateCodeReq.setPhoneNum(phoneNum);
                getMusicUserValidateCodeReq.setCodeType(String.valueOf(LoginScene.toCode(scene)));
                getMusicUserValidateCodeReq.send();
            }
        }.start();
    }

    /**
     * Phone login uses pswType 1 and account type "0". Like every path through loginWithType, it
     * sends the request with forceLogin set to true.
     */
    public void loginByPhone(final TaskRequest taskRequest, final String phoneNumOrName, final String password) {
        loginWithType(taskRequest, phoneNumOrName, password, 1, "0");
    }

    @Override
    public void loginByFacebook(TaskRequest taskRequest, String phoneNumOrName, String password) {
        // Runs a login with pswType 3 and account type "13". On success,
        // phoneNumOrName is stored as key_facebook_account.
        loginWithType(taskRequest, phoneNumOrName, password, 3, "13");
    }

    /**
     * clearLocalSession calls this before it deletes key_facebook_account, so the Facebook SDK
     * token and profile are still reset for a Facebook session.
     */
    public boolean hasFacebookAccount() {
        String facebookAccount = GlobalDataStore.getInstance().getStoredString("key_facebook_account");
        return !StringUtils.isEmpty(facebookAccount);
    }

    /**
     * 判断是否是一步式登录
     *
     * @return 是否是一步式登录
     */
    public boolean isOneStepLogin() {
        // doLogin saves the login's accountType under user_type, so this is true only after a
        // login whose account type was "10". onEvent uses it to skip the profile fetch for such
        // logins.
        String userType = GlobalDataStore.getInstance().getStoredString("user_type");
        return ObjectUtils.isEqual(userType, "10");
    }

    @Override
    public void logout(final TaskRequest taskRequest) {
        // Sends a logout request, then right away wipes the local session, dispatches LogoutFinish
        // and resets loggingOut. None of this waits for the server's response, so local state is
        // cleared whatever the server returns.
        new Command() {
            @Override
            protected void doExecute(Object... args) {
                final MusicUserLogoutReq req = new MusicUserLogoutReq(taskRequest, new SDKCallbackBridge(taskRequest) {

                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        // Hands the raw logout response to the caller as the only element. The
                        // local wipe below does not depend on it.
                        MusicUserLogoutRsp rsp = (MusicUserLogoutRsp) request.getResponse();
                        return new Object[] { rsp };
                    }
                });
                req.send();
                // Runs right after send(), in the same command, so the session is gone before any
                // logout response arrives.
                clearLocalSession();
                dispatch(ScheduleEvent.LogoutFinish);
                loggingOut = false;
            }
        }.start();
    }

    /**
     * 清除本地用户数据
     */
    public void clearLocalSession() {
        // The check must come before key_facebook_account is deleted further down, otherwise
        // hasFacebookAccount would already read empty and the SDK token and profile would be left
        // set.
        if (this.hasFacebookAccount()) {
            //注销facebook
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
        }

        // 退出删除密钥
        KeyManager.getInstance().clearUserKey();
        // The timer is stopped before the keys go, together with the user key cleared just above,
        // so nothing keyed to the old user keeps running.
        SecurityTimer.getInstance().stopTimer();
        UserDataStore.getInstance().deleteKey("key_user_info");
        UserDataStore.getInstance().deleteKey("current_valid_package");
        UserDataStore.getInstance().deleteKey("current_valid_radio_package");
        GlobalDataStore.getInstance().deleteKey("key_sid");
        GlobalDataStore.getInstance().deleteKey("user_type");
        GlobalDataStore.getInstance().deleteKey("key_phonenum");
        GlobalDataStore.getInstance().deleteKey("key_pseudo_code");
        GlobalDataStore.getInstance().deleteKey("KEY_AUTO_LOING_NUMBER");
        GlobalDataStore.getInstance().deleteKey("key_auto_loing_valid_code");
        GlobalDataStore.getInstance().deleteKey("key_pldt_user_id");
        // Along with key_phonenum and key_sid, this makes isLoginMethod and isLoggedIn report
        // false for every method once the wipe is done.
        GlobalDataStore.getInstance().deleteKey("key_facebook_account");
        GlobalDataStore.getInstance().deleteKey("key_internalUserID");
        GlobalDataStore.getInstance().deleteKey("key_add_to_car_number");
        GlobalDataStore.getInstance().deleteKey("key_facebook_name");
        GlobalDataStore.getInstance().deleteKey("key_facebook_temp_account");
        GlobalDataStore.getInstance().deleteKey("real_user_id");
        GlobalDataStore.getInstance().deleteKey("real_user_type");
        // 清除Facebook弹窗的标记
        GlobalDataStore.getInstance().deleteKey("key_has_show_facebook_user_hello_dialog");
        GlobalDataStore.getInstance().deleteKey("nosubscribetipstime");
        GlobalDataStore.getInstance().deleteKey("inboxmention");
        GlobalDataStore.getInstance().deleteKey("inboxcomment");
        GlobalDataStore.getInstance().deleteKey("inboxmentionnum");
        GlobalDataStore.getInstance().deleteKey("inboxcommentnum");
        // After the keys, tip badges and the UserDataStore cache are also cleared, so inbox
        // counters and user caches start empty for the next account.
        TipManager.getInstance().clearAllTips();
        UserDataStore.getInstance().clearCache();
        // sso登出，置空sso标志位
        saveSsoFlag(false);
        // 清空GA的包名
        GaTool.submitUserPackageName("unknown");
    }

    /**
     * 派发登录成功后需要执行的动作
     *
     * @param taskRequest 发出此次请求的命令对象
     */
    @Override
    public void fetchUserInfo(TaskRequest taskRequest) {
        // Routes the request to "getUserProfile" and
        // starts a UserInfoFetcher. onEvent calls it to reload the profile after login or binding.
        dispatchTo(taskRequest, "getUserProfile");
        // get user info, if login success
        new UserInfoFetcher(taskRequest).start();
    }

    @Override
    public UserInfo getUserInfo() {
        // A fresh UserInfo is passed as getBean's second argument, and the method returns whatever
        // getBean gives back for key_user_info. UserInfoFetcher stores that bean on each
        // successful profile load.
        UserInfo userInfo = new UserInfo();
        userInfo = (UserInfo)UserDataStore.getInstance().getBean("key_user_info", userInfo);
        return userInfo;
    }

    @Override
    public boolean isLoginMethod(LoginMethod loginMethod) {
        // Wildcard means any method, so it falls back to the presence of a session id.
        if (loginMethod == LoginMethod.Wildcard) {
            return isLoggedIn();
        }
        String loginKey;

        // Any method other than Wildcard and PhoneNumber is checked against key_facebook_account.
        if (loginMethod == LoginMethod.PhoneNumber) {
            loginKey = "key_phonenum";
        } else {
            loginKey = "key_facebook_account";
        }

        // The phone number is read with the same getString flags as getUserId and isVip, while the
        // Facebook account is read as a plain stored string.
        if (LoginMethod.PhoneNumber == loginMethod) {
            return !StringUtils.isEmpty(GlobalDataStore.getInstance().getString(loginKey, true, true, false));
        } else {
            return !StringUtils.isEmpty(GlobalDataStore.getInstance().getStoredString(loginKey));
        }
    }

    @Override
    public String getPhoneNumber() {
        // These getters read the keys their names give: the phone number from key_phonenum, the
        // session id from key_sid, and the Facebook account and name from key_facebook_account and
        // key_facebook_name.
        return GlobalDataStore.getInstance().getString("key_phonenum", true, true, true);
    }

    /**
     * Reads the same key as getPhoneNumber but passes false as the last flag. isVip and
     * isLoginMethod(PhoneNumber) use the same call.
     */
    @Override
    public String getUserId() {
        return GlobalDataStore.getInstance().getString("key_phonenum", true, true, false);
    }

    @Override
    public String getInternalUserId() {
        // doLogin, bindAccount and UserInfoFetcher all write this key. onEvent passes its value to
        // KeyManager.initUserKey and saveNicknameFlag builds a per-user key from it.
        return GlobalDataStore.getInstance().getString("key_internalUserID", true, false);
    }

    @Override
    public String getSessionId() {
        return GlobalDataStore.getInstance().getString("key_sid", true, false);
    }

    @Override
    public String getFacebookAccount() {
        return GlobalDataStore.getInstance().getString("key_facebook_account", true, false);
    }

    @Override
    public String getFacebookName() {
        return GlobalDataStore.getInstance().getStoredString("key_facebook_name");
    }

    @Override
    public boolean isLoggedIn() {
        // A session counts as present when key_sid is non-empty. doLogin sets the key, bindAccount
        // may replace it, and clearLocalSession deletes it.
        return !StringUtils.isEmpty(GlobalDataStore.getInstance().getStoredString("key_sid"));
    }

    /**
     * Every login path in this class goes through here, so forceLogin is always true when doLogin
     * is reached.
     */
    private void loginWithType(TaskRequest taskRequest, String accountOrPhoneNum, String password,
                                         int pswType, String accountType) {
        doLogin(taskRequest, accountOrPhoneNum, password, pswType, accountType, true);
    }

    /**
     * Routes the request to "login" before the command is built, then sends one MusicUserLoginReq.
     * All session bookkeeping happens in the callback's adjust.
     */
    private void doLogin(final TaskRequest taskRequest, final String phoneNum, final String password,
                         final int pswType, final String accountType, final boolean forceLogin) {
        dispatchTo(taskRequest, "login");
        new Command() {
            @Override
            protected void doExecute(Object... args) {
                // adjust runs when the login response is handled. Its return value is what the
                // caller's callback gets, and on success it also writes the whole session.
                final MusicUserLoginReq musicUserLoginReq = new MusicUserLoginReq(taskRequest, new SDKCallbackBridge(taskRequest) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        MusicUserLoginRsp temResponse = (MusicUserLoginRsp) request.getResponse();
                        // The three valid-service fields are taken from the response before
                        // success is checked, so a failed login still returns them. Nothing is
                        // stored in that case.
                        Object[] ret = new Object[] { temResponse.getValidServiceID(),
                                temResponse.getValidServiceName(), temResponse.getValidServiceDesc() };
                        // On failure the method returns early, so no session key is written,
                        // LoginSuccess is not dispatched and isLoggedIn keeps its previous answer.
                        if (!result.success) {
                            return ret;
                        }

                        // The account type picks which identity key is stored. A Facebook login
                        // stores the account string, a pseudo login stores the number from the
                        // response and the account as its code, and any other type is treated as a
                        // phone login.
                        if (UserID.TYPE_FACEBOOK.equals(accountType)) {
                            GlobalDataStore.getInstance().saveString("key_facebook_account", phoneNum, true, false);
                            GaTool.submitUserId("user:fb");
                        } else if (UserID.TYPE_PSEUDO.equals(accountType)) {
                            // A pseudo login did not send a phone number, so the number shown to
                            // the user comes from the response and the submitted account string is
                            // kept under key_pseudo_code.
                            GlobalDataStore.getInstance().saveString("key_phonenum", temResponse.getPhoneNumber(),
                                    true, true);
                            GlobalDataStore.getInstance().saveString("key_pseudo_code", phoneNum,
                                    true, true);
                            GaTool.submitUserId("user:onestep");
                        } else {
                            // The phone is saved both as the current number and as
                            // key_last_login_phone_number. clearLocalSession deletes only the
                            // first, so the last number used survives logout.
                            GlobalDataStore.getInstance().saveString("key_phonenum", phoneNum, true, true);
                            GlobalDataStore.getInstance().saveString("key_last_login_phone_number", phoneNum, true, true);
                            GaTool.submitUserId("user:phone");
                            // 登录成功后，更新ProjectId
                            updateProjectId(temResponse.getProjectID(), false);
                        }

                        //记录真实登录用户信息
                        UserID id = temResponse.getUserID();
                        // Stores the server's user id and type, or deletes both keys when the
                        // response carries none, so values from an earlier login don't remain.
                        AccountLogic.this.saveRealUserId(id);

                        // 缓存当前用户状态
                        GaTool.submitUid(temResponse.getInternalUserID());
                        // These saves come before dispatch(LoginSuccess). The event handlers read
                        // user_type (isOneStepLogin) and key_internalUserID (initUserKey), so
                        // moving the dispatch earlier would make them see the previous session's
                        // values.
                        GlobalDataStore.getInstance().saveString("user_type", accountType);
                        GlobalDataStore.getInstance().saveString("key_sid", temResponse.getSID());
                        GlobalDataStore.getInstance().saveString(
                                "key_internalUserID", temResponse.getInternalUserID());
                        GlobalDataStore.getInstance().saveString(
                                "key_valid_service_id", temResponse.getValidServiceID());
                        GlobalDataStore.getInstance().saveString("key_valid_service_name", temResponse.getValidServiceName());
                        GlobalDataStore.getInstance().saveString(
                                "key_valid_service_desc", temResponse.getValidServiceDesc());
                        // A direct login clears the SSO flag by storing "false".
                        AccountLogic.this.saveSsoFlag(false);
                        // onEvent handles this event: it fetches the profile unless this was a
                        // one-step login, refreshes counters and loads the user key.
                        AccountLogic.this.dispatch(ScheduleEvent.LoginSuccess);
                        return ret;
                    }
                });
                // The account string goes to the server unchanged; the password and the two type
                // values are set from the arguments, with pswType sent as a decimal string.
                musicUserLoginReq.setAccount(phoneNum);
                musicUserLoginReq.setPswType(String.valueOf(pswType));
                musicUserLoginReq.setAccountPassword(password);
                musicUserLoginReq.setAccountType(accountType);
                // The device id from SystemUtil is attached as the IMEI.
                musicUserLoginReq.setForceLogin(forceLogin);
                musicUserLoginReq.setImei(SystemUtil.getDeviceId());
                musicUserLoginReq.send();
            }
        }.start();
    }

    /**
     * Returns true only when the project actually changed and needSaveSession is true. Every other
     * path returns false: not a hosting version, empty server id, or an id equal to the local one.
     * For example, with local "A" and server "B", "B" is saved and needSaveSession is returned.
     */
    private boolean updateProjectId(String serverProjectId, boolean needSaveSession) {
        Logger2.logDebug(TAG, "updateProjectId(), serverProjectId = " + serverProjectId);
        // Only hosting versions follow the server's project, and an empty id from the server
        // leaves the current project untouched.
        if (!applicationLogic.isHostingVersion() || TextUtils.isEmpty(serverProjectId)) {
            return false;
        }
        ProjectInfo oldProject = applicationLogic.getCurrentProject();
        String localProjectId = "";
        if (oldProject != null) {
            localProjectId = oldProject.getProjectID();
        }

        // With no current project, localProjectId stays "" and cannot equal the non-empty server
        // id, so the server's project is always applied in that case.
        if (localProjectId.equals(serverProjectId)) {
            return false;
        }

        List<ProjectInfo> projects = applicationLogic.getProjectList();
        ProjectInfo projectInfo = new ProjectInfo();
        projectInfo.setProjectID(serverProjectId);

        // The name is copied from the entry with the same id in the application's project list.
        // The loop has no break, so if several entries share the id the last one's name wins. With
        // no match or no list, the saved ProjectInfo has only its id.
        if (null != projects) {
            for (int i = 0; i < projects.size(); i++) {
                if (serverProjectId.equals(projects.get(i).getProjectID())) {
                    projectInfo.setProjectName(projects.get(i).getProjectName());
                }
            }
        }

        // The new project is pushed to GlobalConfig and persisted through the application logic
        // before the method returns.
        GlobalConfig.getInstance().setProjectInfo(projectInfo);
        applicationLogic.saveCurrentProject(projectInfo);

        Logger2.logDebug(TAG, "updateProjectId success, serverProjectId = " + serverProjectId);

        // doLogin passes false and ignores the result. bindAccount passes true, and there a true
        // result stops BindSuccess from being dispatched.
        return needSaveSession;
    }

    public void fetchMsisdn(final TaskRequest taskRequest) {
        new Command() {
            @Override
            protected void doExecute(Object... args) {
                GetMsisdnReq req = new GetMsisdnReq(taskRequest, new SDKCallbackBridge(taskRequest) {
                            @Override
                            protected Object[] adjust(BaseRequest request, ResponseResult result) {
                                GetMsisdnRsp response = (GetMsisdnRsp) request.getResponse();
                                // The account from the response is saved under key_wap_phonenum
                                // and also returned to the caller. No success check is made before
                                // reading it.
                                GlobalDataStore.getInstance().saveString("key_wap_phonenum", response.getAccount(), false, false);
                                return new Object[]{response.getAccount()};
                            }
                        }
                );
                req.send();
            }
        }.start();
    }

    @Override
    public boolean isVip() {
        // Reads key_phonenum with the same flags as getUserId, so it is true exactly when
        // isLoginMethod(PhoneNumber) is.
        return !StringUtils.isEmpty(GlobalDataStore.getInstance().getString("key_phonenum", true, true, false));
    }

    @Override
    public void onEvent(ScheduleEvent evt) {
        if (evt == ScheduleEvent.AppStartup) {
            // The common key is set up on every startup, whether or not a user is signed in. The
            // user key is loaded only when a session exists.
            KeyManager.getInstance().initCommonKey();

            // A session kept from an earlier run is restored here: the profile is refetched,
            // counters are refreshed and the user key is loaded for the stored internal id.
            if (isLoggedIn()) {
                fetchUserInfo(new TaskRequest(null, null));
                this.refreshUserData();

                // 登录时加载用户密钥
                KeyManager.getInstance().initUserKey(getInternalUserId());
            }
        } else if (evt == ScheduleEvent.LoginSuccess) {
            // One-step logins (user_type "10") skip the profile fetch, but counters and the user
            // key are still refreshed.
            if (!isOneStepLogin()) {
                fetchUserInfo(new TaskRequest(null, null));
            }
            this.refreshUserData();

            // 登录时加载用户密钥
            KeyManager.getInstance().initUserKey(getInternalUserId());
        } else if (evt == ScheduleEvent.AddUserScore) {
            // After points are added, the profile is refetched so the score shown is current.
            // One-step logins are skipped, as on LoginSuccess.
            if (!isOneStepLogin()) {
                fetchUserInfo(new TaskRequest(null, null));
            }
        } else if (evt == ScheduleEvent.BindSuccess) {
            // 绑定成功后，重新获取个人信息
            fetchUserInfo(new TaskRequest(null, null));
            // A bind can change what the account is subscribed to, so besides the profile and
            // counters, the orders are reloaded through the subscription logic.
            SubscriptionService subscriptionService = (SubscriptionService) LogicCenter
                    .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
            // 重新加载订单
            subscriptionService.loadOrders(new TaskRequest(null, null));
            this.refreshUserData();
        }
    }

    @Override
    public void modifyNicknameAndSignature(final TaskRequest taskRequest, final String password, final String oldPassword) {
        // The first string becomes the nickname and the second the signature. No phone number is
        // set, unlike in the other profile edits.
        MusicUserInfo userInfo = new MusicUserInfo();
        userInfo.setNickName(password);
        userInfo.setSignature(oldPassword);
        editMusicUserInfo(taskRequest, userInfo);
    }

    /**
     * 用户信息更换头像
     *
     * @param imgType   图片类型
     * @param headFigureByte    头像的数据
     */
    public void updateHeadFigure(final TaskRequest taskRequest, String imgType, byte[] headFigureByte) {
        // The current phone number is read with the same getString flags as getPhoneNumber and is
        // sent with the new head figure.
        MusicUserInfo userInfo = new MusicUserInfo();
        userInfo.setHeadFigure(headFigureByte);
        userInfo.setPhoneNum(GlobalDataStore.getInstance().getString("key_phonenum", true, true, true));
        userInfo.setHeadFigureFileType(imgType);
        editMusicUserInfo(taskRequest, userInfo);
    }

    @Override
    public void uploadAvatar(TaskRequest taskRequest, String imgType, byte[] headFigureByte, String nickName,
                             String countryCode) {
        MusicUserInfo userInfo = new MusicUserInfo();
        // A null image leaves the head figure unset, so only the nickname, region, phone number
        // and file type go to the server.
        if (headFigureByte != null) {
            userInfo.setHeadFigure(headFigureByte);
        }
        userInfo.setPhoneNum(GlobalDataStore.getInstance().getString("key_phonenum", true, true, true));
        userInfo.setNickName(nickName);
        userInfo.setRegionCode(countryCode);
        userInfo.setHeadFigureFileType(imgType);
        editMusicUserInfo(taskRequest, userInfo);
    }

    @Override
    public void modifyProfile(TaskRequest taskRequest, String sex, String region) {
        // Sends only sex and region, together with the current phone number read with the same
        // flags as getPhoneNumber.
        MusicUserInfo userInfo = new MusicUserInfo();
        userInfo.setPhoneNum(GlobalDataStore.getInstance().getString("key_phonenum", true, true, true));
        userInfo.setSex(sex);
        userInfo.setRegionCode(region);
        editMusicUserInfo(taskRequest, userInfo);
    }

    public void editMusicUserInfo(final TaskRequest taskRequest, final MusicUserInfo musicUserInfo) {
        // The edit runs only after the login check. The UserInfoFetcher appended below runs as the
        // next step of the same chain.
        LoginRequiredTask dispatchCmd = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                // Uses the default bridge in ForUpdateCommand mode. Only the success path is
                // overridden, so the response reaches the caller unchanged.
                EditMusicUserInfoReq editMusicUserInfoReq = new EditMusicUserInfoReq(taskRequest, new DefaultSDKCallbackBridge(taskRequest, ResponseResult.CommandType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        // 更新个人信息
                        dispatchTo(taskRequest, "getUserProfile");
                        // Moves the chain on to the appended UserInfoFetcher, which reloads and
                        // stores the edited profile.
                        runNext();
                    }
                });
                editMusicUserInfoReq.setMusicUserInfo(musicUserInfo);
                editMusicUserInfoReq.send();
            }
        };
        // ignoreLogin() is applied to the appended fetcher, and start() begins the chain at the
        // login check.
        dispatchCmd.append(new UserInfoFetcher(taskRequest).ignoreLogin()).start();
    }

    /**
     * 账户绑定
     * @param uId : UID
     * @param phoneNumOrName : 手机或者facebook
     * @param loginAccountType : 登陆账户类型
     * @param bindAccountType ： 绑定账户类型
     * @param validateCode : 验证码
     * */
    private void bindAccount(final TaskRequest taskRequest, final String uId, final String phoneNumOrName,
                             final String loginAccountType, final String bindAccountType, final String validateCode,
                             final String password) {
        // 绑定的情况也需要重新获取个人信息
        LoginRequiredTask bindAccountCmd = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                // adjust runs on the bind response. On success it stores the new identity and may
                // replace the session, and it decides whether BindSuccess is dispatched.
                final BoundUserAccountReq bindFBReq = new BoundUserAccountReq(taskRequest, new SDKCallbackBridge(taskRequest) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        BoundUserAccountRsp temResponse = (BoundUserAccountRsp) request.getResponse();
                        // The fourth slot starts as false and reports to the caller whether the
                        // project changed. A failed bind returns this array with false and stores
                        // nothing.
                        Object[] ret = new Object[]{ temResponse.getValidServiceID(),
                                temResponse.getValidServiceName(), temResponse.getValidServiceDesc(), false };
                        // Failure returns before any save, so the stored identity, internal id and
                        // session id stay as they were.
                        if (!result.success) {
                            return ret;
                        }

                        boolean projectIdUpdate = false;
                        // Binding Facebook stores only the account. Binding a phone also stores
                        // the number and lets the server's project id replace the current one.
                        if (UserID.TYPE_FACEBOOK.equals(bindAccountType)) {
                            GlobalDataStore.getInstance().saveString("key_facebook_account", phoneNumOrName, true,
                                    false);
                        } else {
                            GlobalDataStore.getInstance().saveString("key_phonenum", phoneNumOrName, true, true);
                            // needSaveSession is true here, so this is true exactly when
                            // updateProjectId switched the project. That value is written into the
                            // last slot of the result.
                            projectIdUpdate = updateProjectId(temResponse.getProjectID(), true);
                            ret[ret.length - 1] = projectIdUpdate;
                        }

                        String internalUserID = temResponse.getInternalUserID();
                        // An empty internal id in the response keeps the stored one rather than
                        // blanking it.
                        if (!StringUtils.isEmpty(internalUserID)) {
                            GlobalDataStore.getInstance().saveString("key_internalUserID", internalUserID);
                        }
                        //从账户过来的请求，要使用从服务器返回的userID,所以作特殊处理
                        UserID id = temResponse.getUserID();
                        // The server's user id replaces the stored real user id, or both keys are
                        // deleted when the response has none.
                        AccountLogic.this.saveRealUserId(id);

                        String newSessionId = temResponse.getReplaceSID();
                        // The server may issue a replacement session id. It is stored only when
                        // non-empty, so the current session stays valid otherwise.
                        if (!StringUtils.isEmpty(newSessionId)) {
                            GlobalDataStore.getInstance().saveString("key_sid", newSessionId);
                        }
                        // When the project switched, BindSuccess is not dispatched and the caller
                        // learns of the switch through the true in the last slot.
                        if (!projectIdUpdate) {
                            AccountLogic.this.dispatch(ScheduleEvent.BindSuccess);
                        }
                        return ret;
                    }
                });
                bindFBReq.setUid(uId);
                bindFBReq.setLoginAccountType(loginAccountType);
                bindFBReq.setAccount(phoneNumOrName);
                bindFBReq.setValidateCode(validateCode);
                bindFBReq.setBindAccountType(bindAccountType);
                bindFBReq.setAccountPassword(password);
                bindFBReq.send();
            }
        };
        // Only the bind itself runs behind the login check. The profile reload happens later,
        // through BindSuccess in onEvent.
        bindAccountCmd.start();

    }

    void saveRealUserId(UserID id) {
        // The id and type are stored as a pair or not at all: a null id or a missing part deletes
        // both keys.
        if (id == null || id.getId() == null || id.getType() == null) {
            GlobalDataStore.getInstance().deleteKey("real_user_id");
            GlobalDataStore.getInstance().deleteKey("real_user_type");
            return;
        }

        // The id is saved with the same two true flags used for key_phonenum, while the type is
        // saved with the plain overload.
        GlobalDataStore.getInstance().saveString("real_user_id", id.getId(), true, true);
        GlobalDataStore.getInstance().saveString("real_user_type", id.getType());
    }

    @Override
    public void bindUserAccount(final TaskRequest taskRequest, String uId, String accountOrPhoneNum, boolean isFacebook, String password) {
        // The login and bind account types swap: a Facebook login binds a phone ("0"), and a phone
        // login binds Facebook ("13"). password goes to bindAccount's validateCode parameter and
        // null to its password parameter.
        bindAccount(taskRequest, uId, accountOrPhoneNum, isFacebook ? "13" : "0",
                isFacebook ? "0" : "13", password, null);
    }

    public void unbindAccount(final TaskRequest taskRequest, final String unBoundUserType) {
        Command cmd = new Command() {

            @Override
            protected void doExecute(Object... args) {
                // The unbind response is not read and no local key changes. The caller gets the
                // ResponseResult itself as the only element and must refresh any state it needs.
                UnBoundUserAccountReq request = new UnBoundUserAccountReq(taskRequest, new SDKCallbackBridge(taskRequest) {

                    @Override
                    protected Object[] adjust(BaseRequest request,
                                              ResponseResult result) {
                        return new Object[]{result};
                    }
                });
                request.setUnBoundUserType(unBoundUserType);
                request.send();
            }
        };
        cmd.start();
    }

    @Override
    public void queryUserInfoByContent(final TaskRequest taskRequest, String[] contentCodes, String contentType) {
        Command cmd = new Command() {
            @Override
            protected void doExecute(Object... args) {
                // No login check is made. The caller gets the response's user info as the only
                // element.
                GetUserInfoByContentReq getUserInfoByContentReq = new GetUserInfoByContentReq(taskRequest,
                        new SDKCallbackBridge(taskRequest) {
                            @Override
                            protected Object[] adjust(BaseRequest request, ResponseResult result) {
                                GetUserInfoByContentRsp response = (GetUserInfoByContentRsp) request.getResponse();
                                return new Object[]{response.getUserInfo()};
                            }
                        });
                getUserInfoByContentReq.setContentCodes(contentCodes);
                getUserInfoByContentReq.setContentType(contentType);
                getUserInfoByContentReq.send();
            }
        };
        cmd.start();
    }

    /**
     * 保存sso标志位
     *
     * @param switchFlag sso标志位
     */
    public void saveSsoFlag(boolean switchFlag) {
        // Stored as the string "true" or "false". clearLocalSession and a successful login both
        // write "false" instead of deleting the key.
        GlobalDataStore.getInstance().saveString(
                "sso_flag_key", String.valueOf(switchFlag));

    }

    /**
     * Routes the request to "queryAssetsNum". refreshUserData calls this method after startup,
     * login and bind.
     */
    public void queryAssetsNum(final TaskRequest taskRequest) {
        Logger2.logInfo(TAG, "queryAssetsNum");
        dispatchTo(taskRequest, "queryAssetsNum");

        // The request is sent only once the login check passes. The response is read in adjust
        // below.
        final LoginRequiredTask loginRequiredTask = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                final QueryAssetsNumReq userReq = new QueryAssetsNumReq(taskRequest, new SDKCallbackBridge(taskRequest) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        QueryAssetsNumRsp response = (QueryAssetsNumRsp) request.getResponse();
                        //获取资产数量
                        final Hashtable<String, String> assertNums = response.getAssertNums();
                        // A null map saves nothing, and the caller still gets a one-element array
                        // holding null.
                        if (assertNums != null) {
                            Set<Map.Entry<String, String>> set = assertNums.entrySet();
                            for (Map.Entry<String, String> entry : set) {
                                String key = entry.getKey();
                                String value = entry.getValue();
                                // Six server keys are copied into UserDataStore, and any other key
                                // is ignored. For example, {"song":"5","cart":"2"} sets
                                // key_purchased_song_num to "5" and key_add_to_car_number to "2".
                                if ("song".equals(key)) {
                                    UserDataStore.getInstance().saveString("key_purchased_song_num", value);
                                }
                                if ("gift".equals(key)) {
                                    UserDataStore.getInstance().saveString("key_recieved_song_num", value);
                                }
                                if ("rbt".equals(key)) {
                                    UserDataStore.getInstance().saveString("key_my_rbt_num", value);
                                }
                                if ("cart".equals(key)) {
                                    UserDataStore.getInstance().saveString("key_add_to_car_number", value);
                                }
                                if ("voucher".equals(key)) {
                                    UserDataStore.getInstance().saveString("key_my_voucher_num", value);
                                }
                                if ("credit".equals(key)) {
                                    UserDataStore.getInstance().saveString("key_my_credit_num", value);
                                }
                            }
                        }
                        // The raw map is returned, so callers can also read keys that were not
                        // stored.
                        return new Object[]{assertNums};
                    }
                });
                userReq.send();

            }
        };
        loginRequiredTask.start();

    }

    /**
     * 设置用户nickname和个性签名设置标志
     *
     * @param nicknameFlag 用户是否设置nickname和个性签名
     */
    public void saveNicknameFlag(boolean nicknameFlag) {
        // The flag is stored per user. With internal id "U1" and true, key "key_nickname_flag_U1"
        // becomes "true". With no stored internal id, nothing is written.
        String internalUserID = GlobalDataStore.getInstance().getStoredString("key_internalUserID");
        if (StringUtils.isEmpty(internalUserID)) {
            return;
        }
        GlobalDataStore.getInstance().saveString("key_nickname_flag_"
                + internalUserID, String.valueOf(nicknameFlag));

    }

    @Override
    public void deleteFavorite(final TaskRequest taskRequest, String type) {
        final LoginRequiredTask loginRequiredTask = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                // Sends a SecondaryConfirmReq with the given type after the login check. The
                // answer is read in adjust.
                final SecondaryConfirmReq secondaryConfirmReq = new SecondaryConfirmReq(taskRequest, new SDKCallbackBridge(taskRequest) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        SecondaryConfirmRsp response = (SecondaryConfirmRsp) request.getResponse();
                        Logger2.logDebug(TAG, "onQuerySecondaryConfirm Success.");
                        // A null response leaves the needConfirmed field as it was, so the caller
                        // then receives the previous answer.
                        if (null != response) {
                            needConfirmed = response.getNeedConfirmed();
                            Logger2.logDebug(TAG, "null!=response, needConfirmed = " + needConfirmed);
                        }
                        return new Object[]{needConfirmed};
                    }
                });
                secondaryConfirmReq.setType(type);
                secondaryConfirmReq.send();

            }
        };
        loginRequiredTask.start();

    }

    @Override
    public void scoreSignIn(final TaskRequest taskRequest) {
        // Routes the request to "scoreSignIn". After the sign-in, the appended UserInfoFetcher
        // reloads the profile with its new score.
        dispatchTo(taskRequest, "scoreSignIn");
        LoginRequiredTask dispatchCmd = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                ScoreSignInReq scoreSignInReq = new ScoreSignInReq(taskRequest, new DefaultSDKCallbackBridge(taskRequest, ResponseResult.CommandType.ForUpdateCommand) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        // On failure the default bridge builds the result, and the sign-in time is
                        // not stored.
                        if (!result.success) {
                            return super.adjust(request, result);
                        }
                        // On success the current time in milliseconds is stored as a string.
                        // isSignedInToday passes it to ClockUtil.isToday, so a second call on the
                        // same day sees the stored value.
                        ScoreSignInRsp response = (ScoreSignInRsp) request.getResponse();
                        //保存签到标志
                        UserDataStore.getInstance().saveString("key_score_sign_in_flag",
                                String.valueOf(System.currentTimeMillis()));
                        // The caller gets the score and the count of continuous sign-ins from the
                        // response.
                        return new Object[]{response.getScore(), response.getContinuousTimes()};
                    }

                    @Override
                    protected void postServerSuccess() {
                        // The default success handling runs first, then the request is routed to
                        // "getUserProfile" and the chain moves on to the appended fetcher.
                        super.postServerSuccess();
                        // 重新获取userInfo
                        dispatchTo(taskRequest, "getUserProfile");
                        runNext();
                    }
                });
                scoreSignInReq.send();
            }


        };
        // The chain is the login-checked sign-in followed by the fetcher, with ignoreLogin()
        // applied to the fetcher.
        dispatchCmd.append(new UserInfoFetcher(taskRequest).ignoreLogin()).start();
    }

    // 积分抽奖
    @Override
    public void drawLottery(final TaskRequest taskRequest, String activityID) {
        // Same chain shape as scoreSignIn: a login-checked request, then a profile reload once the
        // server reports success.
        LoginRequiredTask dispatchCmd = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {

                final DrawLotteryReq drawLotteryReq = new DrawLotteryReq(taskRequest, new DefaultSDKCallbackBridge(taskRequest, ResponseResult.CommandType.ForUpdateCommand) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        // Failures go to the default bridge. On success the caller gets the award
                        // item as the only element.
                        if (!result.success) {
                            return super.adjust(request, result);
                        }
                        DrawLotteryRsp response = (DrawLotteryRsp) request.getResponse();
                        Logger2.logDebug(TAG, "AwardItem = " + response.getAwardItem());
                        return new Object[]{response.getAwardItem()};
                    }

                    @Override
                    protected void postServerSuccess() {
                        // After the default success handling, runNext starts the appended
                        // UserInfoFetcher so the profile reflects the draw.
                        super.postServerSuccess();
                        // 重新获取userInfo
                        dispatchTo(taskRequest, "getUserProfile");
                        runNext();
                    }
                });

                drawLotteryReq.setActivityID(activityID);
                drawLotteryReq.send();
            }
        };
        dispatchCmd.append(new UserInfoFetcher(taskRequest).ignoreLogin()).start();

    }

    @Override
    public void queryScoreLog(final TaskRequest taskRequest, String scoreType) {
        // The request is not sent here. It is wrapped in a DataFetcher and submitted to the
        // caller's callback inside a ResponseResult.
        LoginRequiredTask loginRequiredTask = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                // The request is built with a null callback bridge; responses are read through the
                // fetcher's transferData instead.
                final GetUserScoreLogReq getScoreLogReq = new GetUserScoreLogReq(taskRequest, null);
                // An empty or null scoreType leaves the operate type unset in the request.
                if (!StringUtils.isEmpty(scoreType)) {
                    getScoreLogReq.setOperateType(scoreType);
                }
                // The time window comes from ClockUtil's start and end times.
                getScoreLogReq.setStartTime(ClockUtil.getStartTime());
                getScoreLogReq.setEndTime(ClockUtil.getEndTime());
                // The fetcher is built with 30 and taskRequest. transferData copies the response's
                // score entries into a new list and returns an empty list when there are none.
                final DataFetcher<ScoreOperationInfo> scoreLogListFetcher = new DataFetcher<ScoreOperationInfo>(
                        30, taskRequest) {
                    @Override
                    protected ArrayList<ScoreOperationInfo> transferData(BaseRequest request) {
                        GetUserScoreLogRsp getScoreLogRsp = (GetUserScoreLogRsp) request.getResponse();
                        ArrayList<ScoreOperationInfo> dataList = new ArrayList<>();
                        if (null != getScoreLogRsp.getScoreOperationInfos()) {
                            dataList.addAll(getScoreLogRsp.getScoreOperationInfos());
                        }

                        return dataList;
                    }

                };
                scoreLogListFetcher.setRequest(getScoreLogReq);
                ResponseResult result = new ResponseResult(taskRequest);
                result.fetcher = scoreLogListFetcher;
                // Handing the fetcher over through submitResult leaves the fetching of pages to
                // the caller's side.
                taskRequest.getCallback().submitResult(result);

            }
        };

        loginRequiredTask.start();
    }

    @Override
    public void exchangeCommodity(final TaskRequest taskRequest, String itemID, String animId, String itemPrice, boolean hasPhoneNumCheckCmd) {
        // This first step only runs the login check. Its execute calls runNext to pass control on,
        // and checkLogin only logs before deferring to the parent check.
        LoginRequiredTask loginCheckCmd = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                Logger2.logDebug(TAG, "loginCheckCmd | onExecuteAfterCheck");
                // Without this runNext, the chain would stop after a passed login check and the
                // exchange would never be sent.
                runNext();
            }

            @Override
            protected boolean checkLogin() {
                Logger2.logDebug(TAG, "loginCheckCmd | doCheck");
                return super.checkLogin();
            }

        };

        // Same pattern as the login step, for the phone-binding check. It is used only when
        // hasPhoneNumCheckCmd is true.
        PhoneBindRequiredTask phoneBindCheckCmd = new PhoneBindRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                Logger2.logDebug(TAG, "phoneBindCheck | onExecuteAfterCheck");
                runNext();
            }

            @Override
            protected boolean checkLogin() {
                Logger2.logDebug(TAG, "phoneBindCheck | doCheck");
                return super.checkLogin();
            }

        };

        // The exchange itself is a plain Command, because the login and phone checks run as
        // earlier steps of the chain.
        Command exchangeCommodityCmd = new Command() {
            @Override
            protected void doExecute(Object... args) {
                ExchangeCommodityReq exchangeCommodityReq = new ExchangeCommodityReq(taskRequest, new DefaultSDKCallbackBridge(taskRequest, ResponseResult.CommandType.ForUpdateCommand) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        // Delegates to the default bridge, so the caller gets the default result
                        // for this update command.
                        return super.adjust(request, result);
                    }

                    @Override
                    protected void postServerSuccess() {
                        // After the default success handling, the request is routed to
                        // "getUserProfile" and the chain moves on to the profile reload.
                        super.postServerSuccess();
                        //重新获取数据
                        dispatchTo(taskRequest, "getUserProfile");
                        runNext();
                    }

                });
                exchangeCommodityReq.setCommodityID(itemID);
                exchangeCommodityReq.setCommodityType(animId);
                exchangeCommodityReq.setCommodityValue(itemPrice);
                exchangeCommodityReq.send();
            }
        };

        // The two chains differ only in the phone-binding step. Both start at the login check and
        // end with the profile reload.
        if (hasPhoneNumCheckCmd) {
            // 有检测手机号接口
            loginCheckCmd.append(phoneBindCheckCmd).append(exchangeCommodityCmd)
                    .append(new UserInfoFetcher(taskRequest).ignoreLogin()).start();
        } else {
            // 没有检测手机号接口
            loginCheckCmd.append(exchangeCommodityCmd)
                    .append(new UserInfoFetcher(taskRequest).ignoreLogin()).start();
        }

    }

    @Override
    public void queryCommodityInfos(final TaskRequest taskRequest) {

        // Runs as a plain Command with no login check. Like queryScoreLog, it hands a DataFetcher
        // built with 30 and taskRequest to the caller's callback instead of sending the request.
        Command loginRequiredTask = new Command() {
            @Override
            protected void doExecute(Object... args) {
                // The request carries no parameters and no callback bridge, and transferData
                // returns an empty list when the response has no commodity entries.
                final BatchQueryCommodityInfoReq batchQueryCommodityInfoReq = new BatchQueryCommodityInfoReq(taskRequest, null);
                final DataFetcher<CommodityInfo> scoreLogListFetcher = new DataFetcher<CommodityInfo>(
                        30, taskRequest) {
                    @Override
                    protected ArrayList<CommodityInfo> transferData(BaseRequest request) {
                        BatchQueryCommodityInfoRsp batchQueryCommodityInfoRsp = (BatchQueryCommodityInfoRsp) request.getResponse();
                        ArrayList<CommodityInfo> dataList = new ArrayList<CommodityInfo>();
                        if (null != batchQueryCommodityInfoRsp.getCommodityInfos()) {
                            dataList.addAll(batchQueryCommodityInfoRsp.getCommodityInfos());
                        }

                        return dataList;
                    }

                };
                scoreLogListFetcher.setRequest(batchQueryCommodityInfoReq);
                ResponseResult result = new ResponseResult(taskRequest);
                result.fetcher = scoreLogListFetcher;
                // Results reach the caller only through the submitted fetcher. Nothing is stored
                // locally.
                taskRequest.getCallback().submitResult(result);
            }
        };

        loginRequiredTask.start();
    }

    /**
     * Both auto-login keys are deleted before the request, so getAutoLoginInfo cannot return an
     * old pair while the request is pending or after it fails.
     */
    public void queryAutoLoginCode(final TaskRequest taskRequest) {
        // 清除旧的自动登录号码与动态码
        GlobalDataStore.getInstance().deleteKey("KEY_AUTO_LOING_NUMBER");
        GlobalDataStore.getInstance().deleteKey("key_auto_loing_valid_code");
        Command loingCommand = new Command() {
            @Override
            protected void doExecute(Object... args) {
                // adjust derives a key from the response, decrypts the valid code with it and
                // stores the number and code. The caller gets the same pair.
                final QueryAppDynamicValidCodeReq queryAppDynamicValidCodeReq = new QueryAppDynamicValidCodeReq(taskRequest, new SDKCallbackBridge(taskRequest) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        // If the response is null, nothing is stored, the two keys stay deleted
                        // and the caller gets two empty strings.
                        QueryAppDynamicValidCodeRsp response = (QueryAppDynamicValidCodeRsp) request.getResponse();
                        Logger2.logInfo(TAG, "onQueryAppDynamicValidCodeSuccess");
                        String phoneNum = "";
                        String dynamicCode = "";

                        // The decryption key is built from the response: the phone number, the
                        // random code and the phone number again are joined, the UTF-8 bytes are
                        // hashed with HashUtils, and characters 24 to 39 of the hash are
                        // lowercased.
                        if (null != response) {
                            phoneNum = response.getPhoneNumber();
                            String base64mk = "";
                            // 由手机号和随机码生成解密动态码的密钥
                            String rstStr = phoneNum + response.getRandomCode() + phoneNum;
                            String tmpKey = "";
                            try {
                                byte[] userDataUIf8Bytes = rstStr.getBytes("UTF-8");
                                HashUtils encoder = new HashUtils();
                                tmpKey = encoder.digest(userDataUIf8Bytes);
                            } catch (UnsupportedEncodingException e) {
                                Logger2.logError(TAG, e.getMessage());
                            }

                            Logger2.logDebug(TAG, "tmpKey calculated");

                            // A hash shorter than 40 characters, or an empty one from the caught
                            // encoding exception, leaves base64mk as initialized.
                            if (!StringUtils.isEmpty(tmpKey) && tmpKey.length() >= 40) {
                                base64mk = tmpKey.substring(24, 40).toLowerCase(Locale.getDefault());
                            }
                            try {
                                Logger2.logDebug(TAG, "decrypt validCode");
                                // Any exception from decryption is logged and dynamicCode stays
                                // "". The phone number is still stored, together with that empty
                                // code.
                                dynamicCode = AesCrypto.decryptAes(response.getValidCode(), base64mk);
                            } catch (Exception e) {
                                Logger2.logWarnWithThrowable(TAG, "queryAppDynamicValidCode, exception occurs", e);
                            }
                            // These two keys are what getAutoLoginInfo reads back.
                            // clearLocalSession deletes them too.
                            GlobalDataStore.getInstance().saveString("KEY_AUTO_LOING_NUMBER", phoneNum);
                            GlobalDataStore.getInstance().saveString("key_auto_loing_valid_code", dynamicCode);
                        }

                        Logger2.logDebug(TAG, "queryAppDynamicValidCode done");
                        // The same pair is returned to the caller, in the same order as
                        // getAutoLoginInfo: the phone number first, then the dynamic code.
                        return new Object[]{phoneNum, dynamicCode};
                    }
                });
                queryAppDynamicValidCodeReq.send();

            }
        };
        loingCommand.start();
    }

    /**
     * Returns the stored number and code as {phoneNum, dynamicCode}. The pair written by
     * queryAutoLoginCode is returned without any request.
     */
    public String[] getAutoLoginInfo() {
        final String phoneNum = GlobalDataStore.getInstance().getStoredString("KEY_AUTO_LOING_NUMBER");
        final String dynamicCode = GlobalDataStore.getInstance().getStoredString("key_auto_loing_valid_code");
        return new String[]{phoneNum, dynamicCode};
    }

    @Override
    public boolean isSignedInToday() {
        // The stored value is the millisecond timestamp written by scoreSignIn. A missing or empty
        // value means the user has not signed in.
        String signInDay = UserDataStore.getInstance().getStoredString("key_score_sign_in_flag");
        if (StringUtils.isEmpty(signInDay)) {
            // 未签到
            return false;
        } else {
            // Whether the stored time falls on today is left to ClockUtil.isToday. A sign-in from
            // an earlier day returns false.
            return ClockUtil.isToday(signInDay);
        }
    }

    /**
     * Login-checked, and like the other list queries it submits a DataFetcher (built with 30 and
     * taskRequest) to the caller's callback instead of sending the request.
     */
    public void queryNoticeMessages(final TaskRequest taskRequest, final String msgtype) {
        LoginRequiredTask dispatchCmd = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                final QueryNoticeMsgReq queryNoticeMsgReq = new QueryNoticeMsgReq(taskRequest, null);
                final DataFetcher<NoticeMessageInfo> messageListFetcher = new DataFetcher<NoticeMessageInfo>(
                        30, taskRequest) {
                    @Override
                    protected ArrayList<NoticeMessageInfo> transferData(BaseRequest request) {
                        QueryNoticeMsgRsp queryNoticeMsgRsp = (QueryNoticeMsgRsp) request.getResponse();
                        ArrayList<NoticeMessageInfo> dataList = new ArrayList<NoticeMessageInfo>();
                        // The unread count is read from each response and passed to the caller as
                        // a string through setExtraObj, next to the returned list.
                        int unReadNum = queryNoticeMsgRsp.getUnReadNum();
                        if (null != queryNoticeMsgRsp.getNoticeMessageInfoList()) {
                            // A non-null message list sets the inbox flag for its type: msgtype
                            // "2" sets inboxcomment, and any other msgtype sets inboxmention. A
                            // null list leaves both flags as they were.
                            if (commentType.equals(msgtype)) {
                                GlobalDataStore.getInstance().saveString("inboxcomment", commentType);
                            } else {
                                GlobalDataStore.getInstance().saveString("inboxmention", mentionType);
                            }
                            dataList.addAll(queryNoticeMsgRsp.getNoticeMessageInfoList());
                        }
                        this.setExtraObj(String.valueOf(unReadNum));
                        return dataList;
                    }

                };
                // The message type is put on the request before the request is given to the
                // fetcher.
                queryNoticeMsgReq.setMessageType(msgtype);
                messageListFetcher.setRequest(queryNoticeMsgReq);
                ResponseResult result = new ResponseResult(taskRequest);
                result.fetcher = messageListFetcher;
                taskRequest.getCallback().submitResult(result);
            }
        };
        dispatchCmd.start();
    }

    /**
     * Sends one request for the first page of messages of the given type and updates the inbox
     * flags, counters and tips from it. refreshUserData calls it once for comments and once for
     * mentions.
     */
    public void queryNoticeCount(final TaskRequest taskRequest, String msgtype) {

        // Runs as a plain Command with no login check. In the shown code it is only called from
        // refreshUserData, after startup with a session, after login or after a bind.
        Command loginRequiredTask = new Command() {
            @Override
            protected void doExecute(Object... args) {
                final QueryNoticeMsgReq queryNoticeMsgReq = new QueryNoticeMsgReq(taskRequest,
                        new SDKCallbackBridge(taskRequest) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        // The flag for the type reflects whether this page has messages: an empty
                        // or null list deletes it and a non-empty list sets it.
                        QueryNoticeMsgRsp queryNoticeMsgRsp = (QueryNoticeMsgRsp) request.getResponse();
                        Vector<NoticeMessageInfo> noticeMessageInfoList = queryNoticeMsgRsp.getNoticeMessageInfoList();
                        //根据是否有消息更新收件箱标记
                        if (null == noticeMessageInfoList || noticeMessageInfoList.isEmpty()) {
                            // As in queryNoticeMessages, msgtype "2" selects the comment keys and
                            // any other value the mention keys.
                            if (commentType.equals(msgtype)) {
                                GlobalDataStore.getInstance().deleteKey("inboxcomment");
                            } else {
                                GlobalDataStore.getInstance().deleteKey("inboxmention");
                            }
                        } else {
                            if (commentType.equals(msgtype)) {
                                GlobalDataStore.getInstance().saveString("inboxcomment", commentType);
                            } else {
                                GlobalDataStore.getInstance().saveString("inboxmention", mentionType);
                            }

                        }

                        // The unread count drives the red-dot text. Zero or a negative count
                        // leaves the stored count and the tips as they were.
                        int unReadNum = queryNoticeMsgRsp.getUnReadNum();
                        //文字红点显示
                        if (unReadNum > 0) {
                            // For a count of 3 on comments, inboxcommentnum becomes "3" and the
                            // inbox_comment_tip is switched on.
                            if (commentType.equals(msgtype)) {
                                GlobalDataStore.getInstance().saveString("inboxcommentnum", String.valueOf(unReadNum));
                                TipManager.getInstance().setTipStatus(TipManager.TipType.inbox_comment_tip, null, true);
                            } else {
                                GlobalDataStore.getInstance().saveString("inboxmentionnum", String.valueOf(unReadNum));
                                TipManager.getInstance().setTipStatus(TipManager.TipType.inbox_mention_tip, null, true);
                            }

                            // 发广播
                            Intent intent_num_change = new Intent(
                                    "unread_inbox_message_changed");
                            // A local broadcast with action "unread_inbox_message_changed" is sent
                            // only when the unread count is positive, through the context held by
                            // GlobalConfig.
                            LocalBroadcastManager.getInstance(
                                    GlobalConfig.getInstance().getContext())
                                    .sendBroadcast(intent_num_change);
                        }
                        // The caller gets the unread count, read again from the response.
                        return new Object[]{queryNoticeMsgRsp.getUnReadNum()};
                    }
                });
                // The note values are passed as the strings "10" and "1".
                queryNoticeMsgReq.setMessageType(msgtype);
                queryNoticeMsgReq.setNoteNo("10");
                queryNoticeMsgReq.setStartNote("1");
                queryNoticeMsgReq.send();
            }
        };

        loginRequiredTask.start();
    }

    /**
     * Sends one update for all given message ids after the login check. No callback bridge is set
     * and no local flag or counter changes.
     */
    public void markMessagesRead(final TaskRequest taskRequest, List<String> idList) {

        LoginRequiredTask cmdCheckLogin = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                final UpdateMsgStatusReq updateMsgStatusReq = new UpdateMsgStatusReq(taskRequest, null);
                // The ids are copied into a Vector, the type setMessageIDs takes.
                Vector<String> messageIds = new Vector<String>();
                messageIds.addAll(idList);
                updateMsgStatusReq.setMessageIDs(messageIds);

                updateMsgStatusReq.send();

            }
        };
        cmdCheckLogin.start();
    }

    public void queryPushMessages(final TaskRequest taskRequest) {


        // Runs as a plain Command with no login check. The request has no parameters and is handed
        // to the caller through a DataFetcher built with 30 and taskRequest.
        Command getPushMessageReqCommand = new Command() {

            @Override
            protected void doExecute(Object... args) {
                final GetPushMessageReq getPushMessageReq = new GetPushMessageReq(taskRequest, null);
                final DataFetcher<NoticeMessageInfo> messageListFetcher = new DataFetcher<NoticeMessageInfo>(
                        30, taskRequest) {
                    @Override
                    protected ArrayList<NoticeMessageInfo> transferData(BaseRequest request) {
                        GetPushMessageRsp getPushMessageRsp = (GetPushMessageRsp) request.getResponse();
                        ArrayList<NoticeMessageInfo> dataList = new ArrayList<NoticeMessageInfo>();
                        if (null != getPushMessageRsp.getNoticeMessageInfoList()) {
                            dataList.addAll(getPushMessageRsp.getNoticeMessageInfoList());
                        }

                        return dataList;
                    }

                };
                messageListFetcher.setRequest(getPushMessageReq);
                ResponseResult result = new ResponseResult(taskRequest);
                result.fetcher = messageListFetcher;
                // transferData returns an empty list when the push message list is null.
                taskRequest.getCallback().submitResult(result);
            }
        };

        getPushMessageReqCommand.start();
    }

    @Override
    public void queryExchangeCommodityLog(final TaskRequest taskRequest) {
        // Login-checked list query. Its fetcher copies the exchange log entries, or returns an
        // empty list when there are none.
        LoginRequiredTask loginRequiredTask = new LoginRequiredTask(taskRequest.getCallback()) {

            @Override
            protected void execute(Object... args) {
                final QueryExchangeCommodityLogReq queryExchangeCommodityLogReq = new QueryExchangeCommodityLogReq(taskRequest, null);
                final DataFetcher<UserExchangeLog> messageListFetcher = new DataFetcher<UserExchangeLog>(
                        30, taskRequest) {

                    @Override
                    protected ArrayList<UserExchangeLog> transferData(BaseRequest request) {
                        QueryExchangeCommodityLogRsp queryExchangeCommodityLogRsp = (QueryExchangeCommodityLogRsp) request.getResponse();
                        ArrayList<UserExchangeLog> dataList = new ArrayList<UserExchangeLog>();
                        if (null != queryExchangeCommodityLogRsp.getUserExchangeLogs()) {
                            dataList.addAll(queryExchangeCommodityLogRsp.getUserExchangeLogs());
                        }
                        return dataList;
                    }

                };
                messageListFetcher.setRequest(queryExchangeCommodityLogReq);
                ResponseResult result = new ResponseResult(taskRequest);
                result.fetcher = messageListFetcher;
                // Like the other list queries, the request is not sent here. The submitted fetcher
                // carries it to the caller.
                taskRequest.getCallback().submitResult(result);
            }
        };

        loginRequiredTask.start();
    }

    /**
     * Runs behind the login check with no callback bridge, so the caller gets no adjusted result
     * from this request.
     */
    public void updateFcmToken(final TaskRequest taskRequest, final String fcmToken) {
        final LoginRequiredTask loginRequiredTask = new LoginRequiredTask(taskRequest.getCallback()) {
            @Override
            protected void execute(Object... args) {
                UpdateFCMTokenReq req = new UpdateFCMTokenReq(taskRequest, null);
                req.setFcmToken(fcmToken);
                req.send();
            }
        };
        loginRequiredTask.start();
    }

    /**
     * Refreshes everything that depends on the session: the asset counters, both inbox counts and
     * the FCM token. Each request gets a new TaskRequest(null, null).
     */
    private void refreshUserData() {
        //用户信息的时候顺便更新资产数 更新inbox消息的个数
        String fcmToken = GlobalDataStore.getInstance().getString("fcm_refresh_token", true, true, true);
        // These three requests are started one after another without waiting for each other, so
        // their responses may come in any order.
        queryAssetsNum(new TaskRequest(null, null));
        queryNoticeCount(new TaskRequest(null, null), commentType);
        queryNoticeCount(new TaskRequest(null, null), mentionType);
        // The FCM token is sent only when a non-empty one is stored under fcm_refresh_token.
        if (!StringUtils.isEmpty(fcmToken)) {
            updateFcmToken(new TaskRequest(null, null), fcmToken);
        }
    }

    @Override
    public boolean isLoggingOut() {
        // Returns the loggingOut flag, which setLoggingOut sets and
        // logout clears.
        return loggingOut;
    }

    /**
     * logout resets the flag to false once its command has cleared the local session.
     */
    public void setLoggingOut(boolean loggingOut) {
        this.loggingOut = loggingOut;
    }

    /**
     * 用户信息获取
     */
    private class UserInfoFetcher extends LoginRequiredTask {

        /**
         * The request whose callback this fetcher was built on. Every GetMusicUserInfoReq it sends
         * reports through it.
         */
        private TaskRequest command;

        /**
         * The callback is taken from the request, so the profile result goes to the same callback
         * as the operation that appended this fetcher.
         */
        public UserInfoFetcher(TaskRequest command) {
            super(command.getCallback());
            this.command = command;
        }

        /**
         * Sends one profile request after the login check. The response is read in adjust below.
         */
        @Override
        protected void execute(Object... args) {
            // Uses ForQueryCommand mode, unlike the update requests above, which use
            // ForUpdateCommand.
            GetMusicUserInfoReq getMusicUserInfoReq = new GetMusicUserInfoReq(command, new SDKCallbackBridge(command, ResponseResult.CommandType.ForQueryCommand) {
                @Override
                protected Object[] adjust(BaseRequest request, ResponseResult result) {
                    GetMusicUserInfoRsp getMusicUserInfoRsp = (GetMusicUserInfoRsp) request.getResponse();
                    UserInfo userInfo = getMusicUserInfoRsp.getUserInfo();
                    // Nothing is stored unless the call succeeded and carried a profile. Otherwise
                    // the caller gets {null, fromCache}.
                    if (userInfo != null && result.success) {
                        // The cached phone and Facebook values are dropped before the loop, so the
                        // values from the server's id list replace them.
                        GlobalDataStore.getInstance().removeFromCache("key_phonenum");
                        GlobalDataStore.getInstance().removeFromCache("key_facebook_account");

                        // The loop writes the keys for the phone and Facebook ids in the list; ids
                        // of other types are skipped.
                        Vector<UserID> userIDs = userInfo.getUserIDs();
                        if (userIDs != null && !userIDs.isEmpty()) {
                            for (UserID userID : userIDs) {
                                if (UserID.TYPE_PHONENUM.equals(userID.getType())) {
                                    GlobalDataStore.getInstance().saveString(
                                            "key_phonenum", userID.getId(), true, true);
                                } else if (UserID.TYPE_FACEBOOK.equals(userID.getType())) {
                                    GlobalDataStore.getInstance().saveString(
                                            "key_facebook_account", userID.getId(),
                                            true, false);
                                }
                            }
                        }
                        // The internal id must be saved before saveNicknameFlag below, which
                        // builds its per-user key from this stored value.
                        GlobalDataStore.getInstance().saveString("key_internalUserID", userInfo.getInternalUserID());
                        // The result pairs the profile with the response's isFromCache value, so
                        // the caller can tell a cached profile from a fresh one.
                        Object[] ret = new Object[]{userInfo, getMusicUserInfoRsp.isFromCache()};
                        Logger2.logDebug(TAG, "userInfo:" + userInfo);
                        // This bean is what getUserInfo returns, and clearLocalSession deletes it.
                        UserDataStore.getInstance().saveBean("key_user_info", userInfo);

                        // The brand name stays "unknown" when the profile has no music user info
                        // or no brand pair, and that value is still passed to GaTool.
                        String brandName = "unknown";
                        MusicUserInfo musicUserInfo = userInfo.getMusicUserInfo();
                        if (null != musicUserInfo) {
                            // A non-empty nickname sets the per-user nickname flag to "true", and
                            // an empty one sets it to "false".
                            saveNicknameFlag(!StringUtils.isEmpty(musicUserInfo.getNickName()));
                            NamePair namePair = musicUserInfo.getBrandNamePair();
                            if (null != namePair) {
                                brandName = namePair.getName();
                                // 保存brandId
                                UserDataStore.getInstance().saveString("key_user_brandid", namePair.getCode());
                                UserDataStore.getInstance().saveString("key_user_brand_name", brandName);
                            }
                        }
                        // GaTool gets the brand on every successful fetch, even when none was
                        // found.
                        GaTool.submitPhoneBrand(brandName);
                        return ret;
                    }

                    // Failure, or a profile that is null, leaves every stored key untouched.
                    return new Object[]{null, getMusicUserInfoRsp.isFromCache()};
                }
            });
            // Cache strategy 1 is set on the request. The isFromCache value passed to the caller
            // comes from the response.
            getMusicUserInfoReq.setCacheStrategy(1);
            getMusicUserInfoReq.send();
        }

    }
}
