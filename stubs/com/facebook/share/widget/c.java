package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.e;
import com.facebook.h;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog: a(e, h) registerCallback, b(content) show. The
 * share goes through the ShareApi stand-in, so it is cancelled unless a test set a post id.
 */
public class c {

    private h<com.facebook.share.c.a_2> callback;

    public c(Activity activity) {
    }

    public void a(e callbackManager, h<com.facebook.share.c.a_2> shareCallback) {
        this.callback = shareCallback;
    }

    public void b(ShareLinkContent content) {
        com.facebook.share.b.a(content, callback);
    }
}
