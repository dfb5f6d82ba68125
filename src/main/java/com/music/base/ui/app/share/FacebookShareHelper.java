/*
 * Posts a link to Facebook through ShareApi using the current access token. shareFacebook is the
 * entry point: it returns early when no user token exists and otherwise calls shareLink, logging
 * any exception shareLink throws. shareLink builds the link content and posts it. Its callback
 * reports the outcome with a toast text read from ConfigManager, and it adds share score only for
 * logged-in users. The account logic is held in a static field that is resolved once, when the
 * class loads.
 */
package com.music.base.ui.app.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.util.MusicActionUtil;
import com.music.base.util.ToastUtil;

/**
 * helper tool class of sharing via Facebook
 */
public final class FacebookShareHelper {
    /**
     * Checked exception declared by shareLink and caught by shareFacebook.
     */
    public static class NoPublicPermissionException extends Exception {
    }

    private static AccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * description is logged but never put into the shared content, and message is not used; only
     * name, caption, picture and link are set.
     */
    public static void shareLink(final Activity activity, final AccessToken accessToken,
            String name, String caption, String description, String link,
            String pitureUrl, String message)
            throws NoPublicPermissionException {

        // shareFacebook never reaches this with a null token, because it returns first; direct
        // callers get IllegalArgumentException instead.
        if (accessToken == null) {
            throw new IllegalArgumentException("Session can not be Null");
        }
        Logger2.logDebug("FacebookShare", "AccessToken " + accessToken
                + " name " + name
                + " caption " + caption
                + " desc " + description
                + " Pic " + pitureUrl);
        ShareLinkContent.Builder content = new ShareLinkContent.Builder();
        // Fields map as name to title, caption to description, picture URL to image and link to
        // content URL.
        content.setContentTitle(name);
        content.setContentDescription(caption);
        content.setImageUrl(Uri.parse(pitureUrl));
        content.setContentUrl(Uri.parse(link));
        // Sharing the link
        ShareApi.share(content.build(), new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result share) {
                        Logger2.logDebug("FacebookShare", "ShareApi, onComplete, ShareApi: " + share.getPostId());
                        // Score is added only while a user account is logged in; the success toast
                        // shows either way.
                        if (accountLogic.isLoggedIn()) {
                            MusicActionUtil.addShareScore();
                        }
                        ConfigManager config = ConfigManager.getInstance();
                        // Toast texts come from configuration keys, so the wording is controlled
                        // there.
                        String text = config.getString("share_successed");
                        ToastUtil.showToast(text);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Logger2.logDebug("FacebookShare", "FacebookException, onComplete, error: " + error);
                        ConfigManager config = ConfigManager.getInstance();
                        String text = config.getString("share_failed");
                        ToastUtil.showToast(text);
                    }

                });
    }

    public static void shareFacebook(Activity activity, String message, String shareName,
            String shareCaption, String shareDescription, String shareContentUrl,
            String shareImageUrl) {
        Logger2.logDebug("FacebookShare", "shareFacebook");
        // With no current Facebook token the method returns silently, so nothing is posted and the
        // user sees no message.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return;
        }
        try {
            shareLink(activity, accessToken, shareName, shareCaption, shareDescription,
                    shareContentUrl, shareImageUrl, message);
        } catch (IllegalArgumentException exception) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
            Logger2.logWarnWithThrowable("FacebookShare", "ShareFacebook IllegalArgumentException", exception);
        } catch (NoPublicPermissionException exception) {
            Logger2.logWarnWithThrowable("FacebookShare", "ShareFacebook NoPublicPermissionException",
                    exception);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
    }
}
