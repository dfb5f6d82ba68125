package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: a(Context) is sdkInitialize; the stand-in needs
 * no setup.
 */
public final class m {

    private m() {
    }

    public static void a(Context context) {
    }
}
