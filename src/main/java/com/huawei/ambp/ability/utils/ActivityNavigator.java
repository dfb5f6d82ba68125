/*
 * Starts another activity from a given one, optionally with a Bundle of extras, optionally for a
 * result, and optionally finishes the caller afterwards.
 */
package com.huawei.ambp.ability.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityNavigator {

    public static void startActivity(Activity fromActivity, Class<?> toActivity, Bundle data,
                                     boolean finishSelf) {
        // Plain start: result is false, so the request code 0 is never used.
        startActivityWithRequestCode(fromActivity, toActivity, data, false, 0, finishSelf);
    }

    public static void startActivityWithRequestCode(Activity fromActivity, Class<?> toActivity,
                                                    Bundle data, boolean result, int requestCode, boolean finishSelf) {
        // A null target returns before anything happens, so the caller is not finished either.
        if (toActivity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fromActivity, toActivity);
        if (data != null) {
            intent.putExtras(data);
        }
        if (result) {
            fromActivity.startActivityForResult(intent, requestCode);
        } else {
            fromActivity.startActivity(intent);
        }
        // finish runs after the start call, so the new activity is already launched when the
        // caller closes.
        if (finishSelf) {
            fromActivity.finish();
        }
    }
}
