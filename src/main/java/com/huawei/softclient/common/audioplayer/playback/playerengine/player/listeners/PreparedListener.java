/*
 * Signals a ListenerCallBack once MediaPlayer has finished preparing its data source, which is
 * when the player can start; a null callback makes this a no-op.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * media player准备好的事件监听器
 *
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener
{
    private ListenerCallBack mCallBack;

    public PreparedListener(ListenerCallBack callBack)
    {
        this.mCallBack = callBack;
    }

    /**
     * prepare回调 {@inheritDoc}
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        if(mCallBack != null)
        {
            mCallBack.onPrepared();
        }
    }
}
