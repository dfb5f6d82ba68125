package com.huawei.musiclogic.service.player.listener;

import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;

/**
 * Player events that PlayerListenerRegistry fans out on the main thread; each method names the
 * handler that the event reaches in the UI.
 */
public interface PlayerListener {
    /** Progress or buffer percent changed. */
    void onPlayerPrepared();

    /** Play state changed (buffer, play, pause, stop). */
    void onPlayerStart();

    /** The current track played to its end. */
    void checkRateApp();

    /** Playback needs a login and was paused. */
    void showUnloginWelcome();

    /** Music club is not open; playback was paused once. */
    void handlePlayerStop();

    /** The play URL lookup failed. */
    void onAccountResult(ResponseResult result);

    /** Streaming over mobile data is off; playback was paused. */
    void showMobileDataNotSupported();

    /** No network and no local cache; playback was paused. */
    void showCellularDataOff();

    /** The engine switched from one track to the next. */
    void onPlaySwitch(MusicPlayInfo oldMusicPlayInfo, MusicPlayInfo newMusicPlayInfo);

    /** The track started playing. */
    void onPlayInfoUpdated(MusicPlayInfo musicPlayInfo);

    /** A message from the player; the lyric path, or null when there is no lyric. */
    void onPlayerError(String error);

    /** A track begins loading. */
    void onPlayInfoChanged(MusicPlayInfo musicPlayInfo);

    /** The network is roaming or gone; playback was paused. */
    void onNetworkRoaming();
}
