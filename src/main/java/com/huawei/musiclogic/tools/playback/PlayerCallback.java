package com.huawei.musiclogic.tools.playback;

/**
 * 音频播放回调
 *
 */
public interface PlayerCallback {
    /**
     * 音频播放开始时候回调
     */
    void onStarted();

    /**
     * 音频播放完成时候回调
     */
    void onCompleted();
}
