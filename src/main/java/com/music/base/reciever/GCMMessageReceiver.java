/*
 * Forwards each received broadcast to FCMPushService by retargeting the same intent, and holds a
 * wake lock while the service starts.
 */
package com.music.base.reciever;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.huawei.ambp.ability.log.Logger2;

public class GCMMessageReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.logInfo("GCMMessageReceiver", "onReceive");
        ComponentName comp = new ComponentName(context.getPackageName(), FCMPushService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Reports success to the sender of the ordered broadcast after the service has been
        // started.
        setResultCode(Activity.RESULT_OK);

    }
}
