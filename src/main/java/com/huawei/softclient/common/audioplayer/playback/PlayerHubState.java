/*
 * Tracks the player state as an int bit mask in which some constants share bits, so one set or
 * clear can change more than its own flag. The hasX methods test whether all bits of a constant
 * are present, while the isX methods require the state to equal that constant exactly. Setters
 * clear conflicting flags first, then either OR a flag in or overwrite the whole state. Only
 * setError stores the error code and extra, and clearError does not reset them.
 */
package com.huawei.softclient.common.audioplayer.playback;

import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * Music Player当前状态信息
 *
 */
public class PlayerHubState {

    /**
     * -1 has every bit set, so every hasX method returns true until a setter or setState changes
     * the state.
     */
    public static final int NOT_INITED = -1;

    public static final int IDLE = 0;

    public static final int ORIGINAL = 1;

    /**
     * PREPARING (3) includes the ORIGINAL bit and PREPARED (7) includes PREPARING's bits; PAUSED
     * (23) and STOPED (39) both include PREPARED's bits. As a result, hasPreparing is also true
     * whenever the PREPARED, PAUSED or STOPED bits are set.
     */
    public static final int PREPARING = 3;

    public static final int PREPARED = 7;

    public static final int PLAYING = 8;

    public static final int PAUSED = 23;

    public static final int STOPED = 39;

    public static final int BUFFERING = 64;

    public static final int ERROR = 128;

    /*
     * 当前状态
     */
    private int mState = NOT_INITED;

    /*
     * 错误
     */
    private int mErrorCode = 0;

    private int mErrorCodeExtra = 0;

    /**
     * 清空缓存
     */
    public void clearBuffering() {
        // Only the 64 bit is removed; for example, 72 (BUFFERING|PLAYING) becomes 8.
        this.mState = this.mState & (~BUFFERING);
        LogUtils.debug("PlayerHubState#clearBuffering:" + this.mState);
    }

    /**
     * 清空播放
     */
    public void clearPlaying() {
        this.mState = this.mState & (~PLAYING);
    }

    /**
     * 清空错误
     */
    public void clearError() {
        this.mState = this.mState & (~ERROR);
    }

    /**
     * 清空歌曲加载
     */
    public void clearOriginal() {
        this.mState = this.mState & (~ORIGINAL);
    }

    /**
     * 清空歌曲准备
     */
    public void clearPreparing() {
        // Removing 3 also drops the ORIGINAL bit; clearPrepared (~7) and clearPaused (~23)
        // likewise remove the lower bits they share.
        this.mState = this.mState & (~PREPARING);
    }

    /**
     * 清空歌曲已经准备完成
     */
    public void clearPrepared() {
        this.mState = this.mState & (~PREPARED);
    }

    /**
     * 清空暂停
     */
    public void clearPaused() {
        this.mState = this.mState & (~PAUSED);
    }

    /**
     * 获取当前状态
     *
     * @return 当前状态
     */
    public int getState() {
        return mState;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return this.mErrorCode;
    }

    /**
     * 获取错误码扩展
     *
     * @return 错误码的扩展数据
     */
    public int getErrorCodeExtra() {
        return this.mErrorCodeExtra;
    }

    /**
     * 是否处在缓存状态
     *
     * @return true表示缓存 false表示未缓存
     */
    public boolean hasBuffering() {
        return (this.mState & BUFFERING) == BUFFERING;
    }

    /**
     * 是否处在错误状态
     *
     * @return true表示有错误 false表示未发生错误
     */
    public boolean hasError() {
        return (this.mState & ERROR) == ERROR;
    }

    /**
     * 当前需要加载歌曲
     *
     * @return
     */
    public boolean hasOriginal() {
        return (this.mState & ORIGINAL) == ORIGINAL;
    }

    /**
     * 是否处在暂停状态
     *
     * @return true表示播放器处于暂停状况 false表示播放器没有处于暂停状况
     */
    public boolean hasPaused() {
        return (this.mState & PAUSED) == PAUSED;
    }

    /**
     * 是否处在播放状态
     *
     * @return true表示播放器处于播放状态 false表示播放器没有处于播放状态
     */
    public boolean hasPlaying() {
        return (this.mState & PLAYING) == PLAYING;
    }

    /**
     * 是否处在歌曲已经准备完成状态，可以进行播放
     *
     * @return true表示已经准备完成 false表示未准备完成
     */
    public boolean hasPrepared() {
        return (this.mState & PREPARED) == PREPARED;
    }

    /**
     * 是否处在准备状态
     *
     * @return true表示播放器处于准备状况 false表示播放器没有处于准备状况
     */
    public boolean hasPreparing() {
        return (this.mState & PREPARING) == PREPARING;
    }

    /**
     * 是否处于停止状态
     *
     * @return true表示播放器处于停止状况 false表示播放器没有在停止状况
     */
    public boolean hasStoped() {
        return (this.mState & STOPED) == STOPED;
    }

    public boolean isBuffering() {
        return this.mState == BUFFERING;
    }

    public boolean isError() {
        return this.mState == ERROR;
    }

    public boolean isOriginal() {
        return this.mState == ORIGINAL;
    }

    public boolean isPaused() {
        return this.mState == PAUSED;
    }

    public boolean isPlaying() {
        return this.mState == PLAYING;
    }

    /**
     * 当前是否可以播放音乐文件
     *
     * @return true:可以播放音乐文件 false:不可以播放音乐文件
     */
    public boolean isPrepared() {
        return this.mState == PREPARED;
    }

    public boolean isPreparing() {
        return this.mState == PREPARING;
    }

    public boolean isStoped() {
        return this.mState == STOPED;
    }

    public void setBuffering() {
        this.clearPrepared();
        // clearPrepared runs first, so from PREPARED (7) the result is 64, while from PLAYING (8)
        // it is 72.
        this.mState = this.mState | BUFFERING;
        LogUtils.debug("PlayerHubState#setBuffering:" + this.mState);
    }

    /**
     * 设置发生错误状态
     *
     * @param errorCode
     * @param errorCodeExtra
     */
    public void setError(int errorCode, int errorCodeExtra) {
        // ERROR is ORed in and the other flags are kept; for example, PLAYING (8) becomes 136.
        this.mState = this.mState | ERROR;
        this.mErrorCode = errorCode;
        this.mErrorCodeExtra = errorCodeExtra;
        LogUtils.debug(
                "PlayerHubState#setError errorcode:" + errorCode + "|state:" + this.mState);
    }

    /**
     * 设置当前歌曲需要重新加载状态
     * <p>
     * 注：注意这里设置的特殊
     */
    public void setOriginal() {
        // Overwrites every flag, including BUFFERING and ERROR, leaving exactly 1.
        this.mState = ORIGINAL;
        LogUtils.debug("PlayerHubState#setOriginal");
    }

    public void setPaused() {
        this.clearPlaying();
        this.clearPrepared();
        this.clearPreparing();
        // Buffering or error flags survive the pause: BUFFERING|PLAYING (72) clears to 64 and
        // becomes 87. With neither flag, the state becomes exactly 23.
        if (hasBuffering()) {
            mState = mState | PAUSED;
        } else if (hasError()) {
            mState = mState | PAUSED;
        } else {
            mState = PAUSED;
        }
        LogUtils.debug("PlayerHubState#setPaused:" + this.mState);
    }

    public void setPlaying() {
        this.clearPreparing();// 清空preparing
        this.clearOriginal();
        this.clearPrepared();
        this.clearPaused();
        this.clearBuffering();
        this.clearError();
        // After the clears above, a start of 87 (paused while buffering) is 0 here, so the state
        // ends as PLAYING (8).
        if (hasBuffering()) {
            mState = mState | PLAYING;
        } else if (hasError()) {
            mState = mState | PLAYING;
        } else {
            mState = PLAYING;
        }
        LogUtils.debug("PlayerHubState#setPlaying:" + this.mState);
    }

    public void setPrepared() {
        this.clearPreparing();
        // ORing 7 restores the ORIGINAL and PREPARING bits just cleared, so hasPreparing stays
        // true; from BUFFERING (64) the result is 71.
        this.mState = this.mState | PREPARED;
        LogUtils.debug("PlayerHubState#setPrepared:" + this.mState);
    }

    public void setPreparing() {
        this.clearOriginal();
        // From ORIGINAL (1), the bit is cleared to 0 and then ORed back in with 3.
        this.mState = this.mState | PREPARING;
        LogUtils.debug("PlayerHubState#setPreparing:" + this.mState);
    }

    /**
     * Replaces the whole mask with no checks, so any combination of bits can be set, including
     * NOT_INITED.
     */
    public void setState(int state) {
        this.mState = state;
        LogUtils.debug("PlayerHubState#setState:" + this.mState);
    }

    public void setStoped() {
        this.clearPaused();
        this.clearPlaying();
        this.clearPrepared();
        // ERROR|PLAYING (136) keeps 128 after the clears and becomes 167; without buffering or
        // error the state is exactly 39.
        if (hasBuffering()) {
            mState = mState | STOPED;
        } else if (hasError()) {
            mState = mState | STOPED;
        } else {
            mState = STOPED;
        }
        LogUtils.debug("PlayerHubState#setStoped:" + this.mState);
    }
}
