/*
 * Carries one playback failure into MusicRetryTool and its RetryAction. It holds the music whose
 * retry counter is read and updated, the error code and extra that DefaultRetryAction uses to
 * choose between reload and resume, and whether playback was in the playing state.
 */
package com.huawei.softclient.common.audioplayer.playback;

import com.huawei.softclient.common.audioplayer.model.Music;

/**
 * 重试缘由
 *
 */
public class RetryCause {

    /*
     * 音乐
     */
    private Music music;

    /*
     * 错误码
     */
    private int errorCode;

    /*
     * 错误扩展码
     */
    private int extra;

    /*
     * 当前播放状态
     */
    private boolean isPlayingState;

    /**
     * Values are stored as given; music must not be null, since MusicRetryTool and
     * DefaultRetryAction call methods on it directly.
     */
    public RetryCause(Music music, int errorCode, int extra, boolean isPlayingState) {
        this.music = music;
        this.errorCode = errorCode;
        this.extra = extra;
        this.isPlayingState = isPlayingState;
    }

    /**
     * 获取音乐
     *
     * @return the music
     */
    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    /**
     * 获取code
     *
     * @return the code
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the extra
     */
    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    /**
     * @return the isPlayingState
     */
    public boolean isPlayingState() {
        // A false value sends MusicRetryTool straight to its error path.
        return isPlayingState;
    }

    public void setPlayingState(boolean isPlayingState) {
        this.isPlayingState = isPlayingState;
    }

}
