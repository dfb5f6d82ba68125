package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager. The stand-in delivers results directly, so no
 * activity result is ever its own.
 */
public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false; the SDK claims its own results.
        return false;
    }

    /**
     * CallbackManager.Factory.
     */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
