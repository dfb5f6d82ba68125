/*
 * Relays the MediaPlayer end-of-playback event to a ListenerCallBack, which may be null. The
 * callback interface has one method for each listener in this package.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * 播放完成监听器
 *
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener
{
    private ListenerCallBack mCallBack;

    public CompletionListener(ListenerCallBack callBack)
    {
        this.mCallBack = callBack;
    }

    /**
     * 音乐播放完成会回调此方法 {@inheritDoc} 
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // Without a callback the event is ignored.
        if(mCallBack != null)
        {
            mCallBack.onCompletion();
        }
    }
}
