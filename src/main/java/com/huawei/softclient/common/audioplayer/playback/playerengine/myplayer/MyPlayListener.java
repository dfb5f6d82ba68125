/*
 * Receives MyPlayer's playback events: preparing, buffering percent, seeking, start with duration,
 * pause, stop, completion position and error codes.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

public interface MyPlayListener {
    void onComplete(int pos);

    void onBuffering(int percent);

    void onError(int what, int extra);

    void onPause();

    void onPreparing();

    void onSeekComplete();

    void onSeekFailed();

    void onSeeking(int msec);

    void onStarted(int duration);

    void onStop();

}
