package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager. There is no Facebook service here: a
 * sign-in is cancelled unless a test has set the account the next sign-in gives
 * (setNextLogin); then the current token and profile are set and the callback gets the result.
 * Results are posted to the main thread, as the real SDK delivers them later.
 */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static String nextUserId;

    private static String nextUserName;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The account the next sign-in gives; a null user id makes it cancel.
     */
    public static void setNextLogin(String userId, String userName) {
        nextUserId = userId;
        nextUserName = userName;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        // The callback manager is ignored; results go straight to this callback, not through
        // onActivityResult.
        this.callback = loginCallback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Activity and permissions are ignored, and no sign-in screen is shown.
        final FacebookCallback<LoginResult> target = callback;
        final String userId = nextUserId;
        final String userName = nextUserName;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (userId == null) {
                    target.onCancel();
                    return;
                }
                AccessToken token = new AccessToken("fb-token-" + userId, userId);
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(userId, userName));
                target.onSuccess(new LoginResult(token));
            }
        });
    }
}
