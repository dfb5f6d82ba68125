/*
 * Adapts MediaPlayer buffering updates to the shared ListenerCallBack, passing on only the
 * progress value and dropping the player reference.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * 播放引擎的 缓冲监听器
 *
 */
public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
    private ListenerCallBack mCallBack;

    public BufferingListener(ListenerCallBack callBack)
    {
        this.mCallBack = callBack;
    }

    /**
     * 底层缓冲进度回调 {@inheritDoc}
     */
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress)
    {
        // A null callback is allowed; the update is then dropped instead of throwing.
        if(mCallBack != null)
        {
            mCallBack.onBuffering(bufferingProgress);
        }
    }
}
