/*
 * Holds one player's lifecycle as a single int whose bits build up along the lifecycle, so each
 * has* method tests whether a stage's bits are present and each is* method tests for one exact
 * state. Setters overwrite the whole code and log the change.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

import com.huawei.softclient.common.audioplayer.utils.LogUtils;

public final class MyPlayerState {
    /**
     * Bit layout: IDEL sets 0x1, INITIALIZED adds 0x2, PREPARING adds 0x4, and PREPARED adds 0x8
     * to INITIALIZED. STARTED, PAUSED, SEEKING, SEEKED and COMPLETED each add one more bit to
     * PREPARED; STOPPED adds one to INITIALIZED.
     */
    public static final int NOT_INITED = 0x0;

    public static final int IDEL = 0x1;

    public static final int INITIALIZED = 0x3;

    public static final int PREPARING = 0x7;

    public static final int PREPARED = 0xb;

    public static final int STARTED = 0x1b;

    public static final int SEEKING = 0x8b;

    public static final int SEEKED = 0x10b;

    public static final int PAUSED = 0x2b;

    public static final int STOPPED = 0x43;

    public static final int COMPLETED = 0x20b;

    private int mStateCode = NOT_INITED;

    private MyPlayerState() {

    }

    /**
     * Returns a new instance on each call, so players never share state.
     */
    public static MyPlayerState getPlayerState() {
        return new MyPlayerState();
    }

    public int getCode() {
        return mStateCode;
    }

    public boolean hasIdel() {
        return ((mStateCode & IDEL) == IDEL);
    }

    /**
     * True for every listed state except NOT_INITED and IDEL, since all the others contain 0x3.
     */
    public boolean hasInitialized() {
        return ((mStateCode & INITIALIZED) == INITIALIZED);
    }

    public boolean hasPaused() {
        return ((mStateCode & PAUSED) == PAUSED);
    }

    /**
     * Example: STARTED gives 0x1b & 0xb = 0xb, so true; STOPPED gives 0x43 & 0xb = 0x3, so false,
     * as do PREPARING (0x7 & 0xb = 0x3), INITIALIZED and IDEL.
     */
    public boolean hasPrepared() {
        return ((mStateCode & PREPARED) == PREPARED);
    }

    /**
     * Among the listed codes only PREPARING has the 0x4 bit, so this matches isPreparing.
     */
    public boolean hasPreparing() {
        return ((mStateCode & PREPARING) == PREPARING);
    }

    public boolean hasSeeked() {
        return ((mStateCode & SEEKED) == SEEKED);
    }

    public boolean hasSeeking() {
        return ((mStateCode & SEEKING) == SEEKING);
    }

    /**
     * Among the listed codes only STARTED has the 0x10 bit, so this matches isStarted.
     */
    public boolean hasStarted() {
        return ((mStateCode & STARTED) == STARTED);
    }

    public boolean hasStoped() {
        return ((mStateCode & STOPPED) == STOPPED);
    }

    public boolean isIdel() {
        return (mStateCode == IDEL);
    }

    public boolean isInitialized() {
        return (mStateCode == INITIALIZED);
    }

    public boolean isPaused() {
        return (mStateCode == PAUSED);
    }

    public boolean isPrepared() {
        return (mStateCode == PREPARED);
    }

    public boolean isPreparing() {
        return (mStateCode == PREPARING);
    }

    public boolean isSeeked() {
        return (mStateCode == SEEKED);
    }

    public boolean isSeeking() {
        return (mStateCode == SEEKING);
    }

    public boolean isStarted() {
        return (mStateCode == STARTED);
    }

    public boolean isStoped() {
        return (mStateCode == STOPPED);
    }

    public boolean isCompleted() {
        return (mStateCode == COMPLETED);
    }

    /**
     * Accepts any int without checking that it is one of the constants.
     */
    public void setState(int stateCode) {
        LogUtils.debug("MyPlayerState -- setState:" + stateCode);
        mStateCode = stateCode;
    }

    public void setIdel() {
        LogUtils.debug("MyPlayerState -- setIdel");
        mStateCode = IDEL;
    }

    public void setInitianlized() {
        LogUtils.debug("MyPlayerState -- setInitianlized");
        mStateCode = INITIALIZED;
    }

    public void setPaused() {
        LogUtils.debug("MyPlayerState -- setPaused");
        mStateCode = PAUSED;
    }

    public void setPrepared() {
        LogUtils.debug("MyPlayerState -- setPrepared");
        mStateCode = PREPARED;
    }

    public void setPreparing() {
        LogUtils.debug("MyPlayerState -- setPreparing");
        mStateCode = PREPARING;
    }

    public void setSeeked() {
        LogUtils.debug("MyPlayerState -- setSeeked");
        mStateCode = SEEKED;
    }

    public void setSeeking() {
        LogUtils.debug("MyPlayerState -- setSeeking");
        mStateCode = SEEKING;
    }

    public void setStarted() {
        LogUtils.debug("MyPlayerState -- setStarted");
        mStateCode = STARTED;
    }

    public void setStoped() {
        LogUtils.debug("MyPlayerState -- setStoped");
        mStateCode = STOPPED;
    }

    public void setCompleted() {
        LogUtils.debug("MyPlayerState -- setCompleted");
        mStateCode = COMPLETED;
    }
}
