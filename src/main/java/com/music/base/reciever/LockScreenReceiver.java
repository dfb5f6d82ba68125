/*
 * Shows the player's lock-screen activity when the screen turns off while music is playing.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;
import com.music.base.ui.app.player.PlayerLockScreenActivity;

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.logInfo("LockScreenReceiver", "onReceive begin");
        Intent lockScreenIntent = new Intent();
        lockScreenIntent.setClass(context, PlayerLockScreenActivity.class);
        // A receiver context has no activity task, so the new-task flag is needed for
        // startActivity to launch from here.
        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The null check comes after building lockScreenIntent, so a null intent only costs that unused
        // object.
        if (intent == null) {
            return;
        }
        // Any other action is ignored; only screen-off leads to the lock-screen activity.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Logger2.logDebug("LockScreenReceiver", "onReceive, ACTION_SCREEN_OFF");
            PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
            // Nothing is shown when playback is paused or stopped.
            if (playerLogic.isPlaying()) {
                context.startActivity(lockScreenIntent);
            }
        }
    }
}
