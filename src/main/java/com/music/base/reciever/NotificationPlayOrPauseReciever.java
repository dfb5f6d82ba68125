/*
 * Toggles playback from a notification button and gates resuming live content. All three logic
 * objects are fetched from LogicCenter on each broadcast.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.subscription.SubscriptionService;

/**
 * Notification play/pause action; playOrPause runs for every case except resuming with conditions
 * unmet.
 */
public class NotificationPlayOrPauseReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.logDebug("NotificationPlayOrPauseReciever", "playOrPause");
        AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        SubscriptionService subLogic = (SubscriptionService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
        PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // The gate applies only when live content is paused. Pausing live content, or any toggle
        // of other content, goes straight to playOrPause.
        if (playerLogic.isLiveContent() && !playerLogic.isPlaying()) {
            // from pause to play
            if ((accountLogic.isLoggedIn() && subLogic.needsCheck())) {
                playerLogic.playOrPause();
            }
        } else {
            playerLogic.playOrPause();
        }
    }
}
