package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Facebook SDK's ShareDialog. The
 * share goes through the ShareApi stand-in, so it is cancelled unless a test set a post id.
 * As in the SDK, where results reach the callback registered with the activity's callback
 * manager, a dialog shown later for the same activity reports to the callback registered for it.
 */
public class ShareDialog {

    private static final Map<Activity, FacebookCallback<Sharer.Result>> REGISTERED =
            new WeakHashMap<Activity, FacebookCallback<Sharer.Result>>();

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> shareCallback) {
        // The callback manager is ignored; the callback is kept per activity instead, weakly
        // keyed.
        REGISTERED.put(activity, shareCallback);
    }

    public void show(ShareLinkContent content) {
        // No dialog appears.
        ShareApi.share(content, REGISTERED.get(activity));
    }
}
