package com.huawei.musiclogic.service.player.listener;

import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;

/**
 * Player events that PlayerListenerRegistry fans out on the main thread; each method is named for
 * the event it reports, like the registry's notify method that sends it.
 */
public interface PlayerListener {
    /** Progress or buffer percent changed. */
    void onProgressChanged();

    /** Play state changed (buffer, play, pause, stop). */
    void onPlayStateChanged();

    /** The current track played to its end. */
    void onComplete();

    /** Playback needs a login and was paused. */
    void onNotLogin();

    /** Music club is not open; playback was paused once. */
    void onNotOpenMusicClub();

    /** The play URL lookup failed. */
    void onGetUrlError(ResponseResult result);

    /** Streaming over mobile data is off; playback was paused. */
    void onNotStreamViaMobileNetwork();

    /** No network and no local cache; playback was paused. */
    void onNoLocalCache();

    /** The engine switched from one track to the next. */
    void onMusicChanged(MusicPlayInfo oldMusicPlayInfo, MusicPlayInfo newMusicPlayInfo);

    /** The track started playing. */
    void onPlaying(MusicPlayInfo musicPlayInfo);

    /** A message from the player; the lyric path, or null when there is no lyric. */
    void onMessage(String message);

    /** A track begins loading. */
    void onMusicLoading(MusicPlayInfo musicPlayInfo);

    /** The network is roaming or gone; playback was paused. */
    void onNetworkRoaming();
}
