/*
 * Brings the app to the foreground when its notification is tapped. It reopens whichever activity
 * is on top of the app's own stack, or SlidingMainActivity when that stack is empty.
 */
package com.music.base.reciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger2;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.util.ActivityStackUtil;

public class NotificationToAppReciever extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        launchApplication(context);
    }

    /**
     * Open the music application, if backgroud has been killed the music application, will be onCreate()
     */
    private void launchApplication(Context context) {
        Logger2.logDebug("NotificationToAppReciever", "onReceive launchApplication");

        // if application has been killed, first set SlidingMainActivity as default
        Activity topActivity = ActivityStackUtil.getTopActivity();
        Intent launchIntent = new Intent();
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required when starting from a receiver context. SINGLE_TOP reuses the top
        // activity instead of stacking a copy, and RESET_TASK_IF_NEEDED together with the launcher
        // category makes the start act like a launcher tap.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (topActivity == null) {
            launchIntent.setClass(context.getApplicationContext(), SlidingMainActivity.class);
        } else {
            launchIntent.setClass(context.getApplicationContext(), topActivity.getClass());
        }

        context.startActivity(launchIntent);

    }
}
