/*
 * Reports the end of a MediaPlayer seek to an optional ListenerCallBack, so the callback can act
 * once the new position is in effect.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * 播放引擎的seek完成监听器
 *
 */
public class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener
{
    private ListenerCallBack mCallBack;

    public SeekCompleteListener(ListenerCallBack callBack)
    {
        this.mCallBack = callBack;
    }

    /**
     * 播放引擎进度设置完成回调监听 {@inheritDoc}
     */
    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
        // The MediaPlayer argument is dropped; the callback only learns that a seek finished.
        if(mCallBack != null)
        {
            mCallBack.onSeekComplete();
        }
    }
}
