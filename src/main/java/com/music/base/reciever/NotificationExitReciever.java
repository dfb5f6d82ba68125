/*
 * Handles the notification's exit action by asking the application object to quit, without reading
 * the intent.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger2;
import com.music.base.MusicApplication;

public class NotificationExitReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.logDebug("NotificationExitReciever", "onReceive");
        MusicApplication.getInstance().quit();
    }
}
