/*
 * Handles the notification's next-track action by calling next on the player logic; the intent
 * itself is not read.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;

public class NotificationNextReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.logDebug("NotificationNextReciever", "onReceive");
        // The player logic is looked up from LogicCenter on each broadcast rather than held in a
        // field.
        PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        playerLogic.next();
    }
}
