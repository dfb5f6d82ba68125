/*
 * Sends a tagged message to the Android log at debug level through Log.d.
 */
package org.welvavan.log;

import android.util.Log;

/**
 * Logger of the platform: writes to the android log.
 */
public class Log2 {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
