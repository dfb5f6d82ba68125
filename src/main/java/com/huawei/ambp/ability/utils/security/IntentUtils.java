/*
 * Fetches an activity's launch intent, failing with an exception when there is none, and reads an
 * int extra with a caller-supplied default.
 */
package com.huawei.ambp.ability.utils.security;

import android.app.Activity;
import android.content.Intent;

public class IntentUtils {
    public static Intent requireIntent(Activity activity) throws Exception {
        Intent intent = null;
        // instanceof is false for a null activity, so a null argument ends in the exception below.
        if (activity instanceof Activity) {
            intent = activity.getIntent();
        }
        if (null != intent) {
            return intent;
        } else {
            throw new Exception("intent can not be empty ");
        }
    }

    public static int getIntExtra(Intent intent, String msisdnType, int defaultsubid) {
        return intent.getIntExtra(msisdnType, defaultsubid);
    }
}
