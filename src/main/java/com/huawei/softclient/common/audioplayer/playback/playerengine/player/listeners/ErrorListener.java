/*
 * Forwards MediaPlayer errors, with their what and extra codes, to a ListenerCallBack when one was
 * given.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners;

import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;

/**
 * 向播放器引擎注册错误监听
 *
 */
public class ErrorListener implements MediaPlayer.OnErrorListener {
    private ListenerCallBack mCallBack;

    public ErrorListener(ListenerCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 播放引擎错误回调监听 {@inheritDoc}
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mCallBack != null) {
            mCallBack.onError(what, extra);
        }
        // Returning false tells MediaPlayer the error was not handled, so by the Android contract
        // the player then calls its OnCompletionListener, if one is set.
        return false;
    }
}
