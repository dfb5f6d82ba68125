/*
 * Restores the player's play list when the audio player requests it, by having the shared
 * PlayerCache load its list, with a debug log before and after the load.
 */
package com.huawei.musiclogic.service.player.support.restore;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.service.player.cache.PlayerCache;
import com.huawei.softclient.common.audioplayer.extrasupport.IRestorePlayListSupport;

public class RestorePlayListSupport implements IRestorePlayListSupport {
    private static final String TAG = "RestorePlayListSupport";

    @Override
    public void restorePlayList() {
        Logger2.logDebug(TAG, "restorePlayList begin");
        PlayerCache.getInstance().loadPlayList();
        Logger2.logDebug(TAG, "restorePlayList end");
    }
}
