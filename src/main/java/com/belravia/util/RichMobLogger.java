/*
 * Static wrappers over android.util.Log that write under one fixed tag and drop every message
 * unless the shared logEnable flag is true.
 */
package com.belravia.util;

import android.util.Log;

public class RichMobLogger {

    private static final String TAG = "BelraVia";

    /**
     * Global switch read by all four methods; it starts false, so nothing logs until it is set.
     */
    public static boolean logEnable = false;

    public static void d(String content) {
        if (logEnable) {
            Log.d(TAG, content);
        }
    }

    public static void i(String content) {
        if (logEnable) {
            Log.i(TAG, content);
        }
    }

    public static void w(String content) {
        if (logEnable) {
            Log.w(TAG, content);
        }
    }

    public static void e(String content) {
        if (logEnable) {
            Log.e(TAG, content);
        }
    }

}
