/*
 * Shared base for pages that run a Facebook login or a share through the Facebook SDK. onCreate
 * initialises the SDK and registers two CallbackManagers, one with LoginManager and one with a
 * ShareDialog; onActivityResult then routes each result to the login manager or to
 * handleShareResult, depending on the subclass's getFacebookAction. A successful login stores the
 * token in facebookToken. Once a Profile is available, either at once or later through a
 * ProfileTracker, onProfileLoaded saves the name and hands the profile id and token to the
 * onFacebookAccountInfo hook. A successful share by a logged-in user asks ApplicationLogic to add
 * score and then refreshes the sliding menus.
 */
package com.music.base.ui.account.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.util.ToastUtil;

import java.util.List;

/**
 * Facebook Base Activity.
 */
public abstract class FacebookBaseActivity extends MusicBaseActivity {
  private static final String TAG = "FacebookBaseActivity";

  /**
   * Static, so it is looked up once when the class is initialised and shared by all instances.
   */
  private static AccountLogic accountLogic = (AccountLogic) LogicCenter
      .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

  /**
   * Set from the login result here, or from the SDK's current access token in
   * FacebookLoginActivity; it is passed on to onFacebookAccountInfo.
   */
  protected String facebookToken; // facebook token

  /**
   * The share fields are read by shareByFacebook; nothing in this class assigns them, so they stay
   * null unless a subclass sets them.
   */
  protected String shareTitle; // facebook share title

  protected String shareDescription; // facebook share description

  protected String shareContentUrl; // facebook share contentUrl

  protected String shareImageUrl; // facebook share imageUrl

  /**
   * Set in onCreate by hasProvider; true when an installed package publishes the Facebook platform
   * provider authority.
   */
  private boolean facebookInstalled;

  private CallbackManager uiLifecycleHelper; // facebook login callback manager

  private CallbackManager facebookShareUiHelper; // facebook share callback manager

  /**
   * Read from ApplicationLogic's isFromSNSLogin flag after a login; when it is true, the stored
   * Facebook account key is deleted.
   */
  private boolean fromSnsLogin;

  protected ApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter
      .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

  private ProfileTracker profileTracker;

  /**
   * Interface holder for constants used.
   *
   */
  public interface FacebookConstants {

    /**
     * Subclasses return one of these from getFacebookAction, which decides how onActivityResult
     * routes results and which failure text onError shows.
     */
    public enum FacebookAction {
      login, share
    }
  }


  /**
   * facebook action handled by this page .
   *
   * @return FacebookAction
   */
  protected abstract FacebookConstants.FacebookAction getFacebookAction();

  protected boolean isFacebookInstalled() {
    return facebookInstalled;
  }

  /**
   * doGetFacebookAccountInfoSuccess.
   *
   * @param accountName facebookAccount
   * @param token       facebookToken
   */
  protected void onFacebookAccountInfo(String accountName, String token) {
    // default implementation ignored
  }

  /**
   * share link content by the facebook share dialog .
   *
   * @param activity access activity
   */
  protected void shareByFacebook(Activity activity) {
    try {
      ShareDialog shareDialog = new ShareDialog(activity);
      ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
      // Each field is set on the builder only when it is non-empty, so missing values are left out
      // of the link content instead of being passed as empty strings.
      if (!StringUtils.isEmpty(shareTitle)) {
        builder.setContentTitle(shareTitle);
      }
      if (!StringUtils.isEmpty(shareDescription)) {
        builder.setContentDescription(shareDescription);
      }
      if (!StringUtils.isEmpty(shareContentUrl)) {
        builder.setContentUrl(Uri.parse(shareContentUrl));
      }
      if (!StringUtils.isEmpty(shareImageUrl)) {
        builder.setImageUrl(Uri.parse(shareImageUrl));
      }
      ShareLinkContent linkContent = builder.build();
      shareDialog.show(linkContent);
    } catch (Exception e) {
      Logger2.logError(TAG, "shareByFacebook,Exception: " + e);
    }
  }

  /**
   * setup facebook call back.
   *
   * @param shareDialog share dialog
   */
  private void setupFacebookCallbacks(ShareDialog shareDialog) {
    uiLifecycleHelper = CallbackManager.Factory.create();
    // Login results reach this callback only through uiLifecycleHelper.onActivityResult, which
    // onActivityResult calls only for login pages.
    LoginManager.getInstance().registerCallback(uiLifecycleHelper, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        Logger2.logDebug(getTag(), "facebook login success");
        // A null result shows the login-failed text from ConfigManager and closes the page.
        if (null == loginResult) {
          Logger2.logDebug(getTag(), "loginResult is null");
          String facebookLoginFailed = ConfigManager.getInstance().getString(
              "login_failed");
          ToastUtil.showToast(facebookLoginFailed);
          finish();
          return;
        }
        facebookToken = loginResult.getAccessToken().getToken();

        // When the SDK has no current profile yet, a ProfileTracker is set up so that
        // onCurrentProfileChanged can deliver it later.
        Profile profile = Profile.getCurrentProfile();
        if (null != profile) {
          onProfileLoaded(profile);
          fromSnsLogin = applicationLogic.getFlag(
              "isFromSNSLogin", false);
          // When the app flag marks the login as coming from the SNS path, the stored Facebook
          // account key is deleted. Only the local field is reset afterwards; the ApplicationLogic
          // flag is not changed here.
          if (fromSnsLogin) {
            GlobalDataStore.getInstance()
                .deleteKey("key_facebook_account");
            fromSnsLogin = false;
          }
        } else {
          initProfileTracker();
        }
      }

      @Override
      public void onCancel() {
        Logger2.logDebug(getTag(), "facebook login cancel");
        finish();
      }

      @Override
      public void onError(FacebookException error) {
        Logger2.logInfo(getTag(), "SessionStatusCallback state=" + error);
        if (null != error) {
          Logger2.logError(getTag(),
              "SessionStatusCallback, exception = " + error.getMessage());
          String exceptionTipBar = ConfigManager.getInstance().getString(
              "login_failed");
          // Share pages show the share-failed text instead of the login-failed text.
          if (getFacebookAction() == FacebookConstants.FacebookAction.share) {
            exceptionTipBar = ConfigManager.getInstance().getString("share_failed");
          }
          ToastUtil.showToast(exceptionTipBar);
          finish();
          return;
        }
      }
    });
    facebookShareUiHelper = CallbackManager.Factory.create();
    shareDialog.registerCallback(facebookShareUiHelper, new FacebookCallback<Sharer.Result>() {

      @Override
      public void onSuccess(Sharer.Result result) {
        Logger2.logDebug(getTag(), "shareDialog, onComplete, result:" + result);
        if (result != null) {
          String postId = result.getPostId();
          Logger2.logDebug(getTag(), "shareDialog, onComplete, post_id: " + postId);
          // Score is added only for a logged-in user, and the page finishes after every successful
          // share, whether or not a result object arrived.
          if (accountLogic.isLoggedIn()) {
            addShareScore();
          }
        }
        finish();
      }

      @Override
      public void onError(FacebookException error) {

        Logger2.logDebug(getTag(), "shareDialog, FacebookException, result:" + error);
      }

      @Override
      public void onCancel() {
        // default implementation ignored

      }
    });
  }

  /**
   * track facebook profile changes .
   */

  private void initProfileTracker() {
    // At most one tracker is created for each page, and onDestroy stops it.
    if (null == profileTracker) {
      profileTracker = new ProfileTracker() {
        @Override
        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
          Logger2.logDebug(getTag(), "onCurrentProfileChanged");
          // A null current profile closes the page without calling onProfileLoaded.
          if (null == currentProfile) {
            Logger2.logDebug(getTag(), "onCurrentProfileChanged | currentProfile is null");
            finish();
            return;
          }
          onProfileLoaded(currentProfile);
        }

      };
    }
  }

  /**
   * add user score after a facebook share .
   */

  private void addShareScore() {
      // The request carries no tag. On success the sliding menus are refreshed; on failure the
      // response goes to the inherited handleLogicError.
      applicationLogic.addUserScore(
              new TaskRequest(null,
                      new SimpleHostedLogicCallback() {
                          @Override
                          public void onResult(CommandResult result, Object... arg) {
                              ResponseResult responseResult = (ResponseResult) result;
                              if (responseResult.success) {
                                  SlidingMenuManager.getInstance().refreshMenus();
                              } else {
                                  FacebookBaseActivity.this.handleLogicError(responseResult);
                              }
                          }
                      }), 3);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The provider check and SDK setup run before super.onCreate, so the callbacks exist before
    // the subclass's initData can start a login.
    facebookInstalled = hasProvider("com.facebook.katana.provider.PlatformProvider");
    FacebookSdk.sdkInitialize(getApplicationContext());
    ShareDialog shareDialog = new ShareDialog(this);
    setupFacebookCallbacks(shareDialog);
    super.onCreate(savedInstanceState);
  }

  /**
   * check facebook apk .
   *
   * @param name provider authority
   * @return boolean
   */
  public boolean hasProvider(String name) {
    // Scans every installed package together with its providers and returns true at the first
    // provider whose authority equals name. It returns false when nothing matches, and packages
    // with no providers are skipped.
    List<PackageInfo> packs = getPackageManager().getInstalledPackages(
        PackageManager.GET_PROVIDERS);
    for (PackageInfo p : packs) {
      ProviderInfo[] providers = p.providers;
      if (providers != null) {
        for (ProviderInfo provider : providers) {
          if (provider != null) {
            if ((provider.authority != null) && provider.authority.equals(name)) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onStop() {
    super.onStop();

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // The tracker is stopped before the base teardown, so profile changes no longer reach this
    // page.
    if (profileTracker != null) {
      profileTracker.stopTracking();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    FacebookConstants.FacebookAction facebookType = getFacebookAction();
    Logger2.logDebug(getTag(), "onActivityResult, requestCode:" + requestCode
        + "resultCode:" + resultCode + ", facebookType: " + facebookType);
    // Login pages pass the result to the login callback manager and share pages go through
    // handleShareResult; any other action value gets only the super call.
    if (facebookType == FacebookConstants.FacebookAction.login) {
      uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    } else if(facebookType == FacebookConstants.FacebookAction.share ){
        handleShareResult(requestCode, resultCode, data);
    }
  }

  /**
   * on profile loaded .
   *
   * @param profile profile
   */


  protected void onProfileLoaded(Profile profile) {
    // Saves the display name under key_facebook_name, then passes the profile id, not the name,
    // together with the stored token, to the hook.
    Logger2.logDebug(getTag(), "facebookAccount=" + profile.getName());
    GlobalDataStore.getInstance().saveString("key_facebook_name", profile.getName());
    onFacebookAccountInfo(profile.getId(), facebookToken);
  }

    private void handleShareResult(int requestCode, int resultCode, Intent data) {
        // The share callback manager sees the result first, so its onSuccess may already have
        // called finish. The page finishes in both branches here, and a code other than RESULT_OK
        // also shows the share-failed toast.
        facebookShareUiHelper.onActivityResult(requestCode, resultCode, data);
        Logger2.logInfo(getTag(), "onActivityResult ..resultCode = " + resultCode);
        if (RESULT_OK == resultCode) {
            Logger2.logInfo(getTag(), "onActivityResult doShare()");
            finish();
        } else {
            String shareFailedTipBar = ConfigManager.getInstance().getString("share_failed");
            ToastUtil.showToast(shareFailedTipBar);
            finish();
        }
    }

  @Override
  protected String getTag() {
    return TAG;
  }
}
