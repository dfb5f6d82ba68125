/*
 * Defines a single-track audio player: building the engine, setting a source, preparing, starting,
 * pausing, seeking, stopping and exiting, plus position, duration, volume and a numeric state
 * code.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

public interface IMyPlayer {
    /**
     * 获取播放位置
     */
    int getCurrentPosition();

    /**
     * 获取音轨总长度
     */
    int getDuration();

    void exit();

    /**
     * 暂停播放器播放
     */
    void pause();

    /**
     * 准备播放器播放
     */
    void prepare();

    void ready();

    /**
     * 从指点的位置开始播放
     */
    void seek(int msec);

    /**
     * Reloads the current source and moves to pos, in milliseconds as passed to seek.
     */
    void resetDataSourceAndSeek(int pos);

    /**
     * 设置播放地址
     */
    void setDataSource(String url, long srcEntityLenth);

    /**
     * 设置音量大小
     */
    void setVolume(float f);

    int getPlayBPS();

    void start();

    void stop();

    int getPlayState();
}
