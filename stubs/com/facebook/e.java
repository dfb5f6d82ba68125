package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager: e.a_2.a() is Factory.create(),
 * a(int, int, Intent) is onActivityResult. The stand-in delivers results directly, so no
 * activity result is ever its own.
 */
public class e {

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * CallbackManager.Factory.
     */
    public static class a_2 {
        public static e a() {
            return new e();
        }
    }
}
