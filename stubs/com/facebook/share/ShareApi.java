package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareApi. There is no Facebook
 * service here: a share is cancelled unless a test has set the post id the next share gives
 * (setNextPostId). Results are posted to the main thread.
 */
public final class ShareApi {

    private static String nextPostId;

    private ShareApi() {
    }

    /**
     * The post id the next share gives; null makes it cancel.
     */
    public static void setNextPostId(String postId) {
        nextPostId = postId;
    }

    public static void share(ShareLinkContent content, final FacebookCallback<Sharer.Result> callback) {
        // The content is never read or checked; the outcome depends only on setNextPostId.
        final String postId = nextPostId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (postId == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new Sharer.Result(postId));
                }
            }
        });
    }
}
