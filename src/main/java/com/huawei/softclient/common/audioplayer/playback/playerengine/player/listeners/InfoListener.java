/*
 * Passes MediaPlayer info events, with their code and extra value, on to an optional
 * ListenerCallBack.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * info事件监听器
 *
 */
public class InfoListener implements MediaPlayer.OnInfoListener
{
    private ListenerCallBack mCallBack;

    public InfoListener(ListenerCallBack callBack)
    {
        this.mCallBack = callBack;
    }

    /**
     * 播放引擎info回调监听 {@inheritDoc}
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        if(mCallBack != null)
        {
            mCallBack.onInfo(what, extra);
        }
        // MediaPlayer is always told the info was not handled; the callback cannot change that,
        // since its onInfo returns nothing.
        return false;
    }
}
