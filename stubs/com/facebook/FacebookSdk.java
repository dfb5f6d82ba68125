package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk; the stand-in needs no setup.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Does nothing, unlike the SDK's setup.
     */
    public static void sdkInitialize(Context context) {
    }
}
