/*
 * Adapts a native PEPlayer engine to the IMyPlayer interface. It turns engine events into
 * MyPlayListener callbacks while keeping its own MyPlayerState. Error, completion, buffer-finish
 * and buffer-update events are passed to a one-thread executor, so those callbacks run off the
 * engine's calling thread and in arrival order. The control methods setDataSource, start, pause,
 * seek and stop lock on mLock. While the engine is still preparing or seeking, they store a
 * deferred action in the listener, which onPrepared or onSeekComplete later carries out. The usual
 * call order is setDataSource, then start or prepare, then pause, seek or stop, and finally exit
 * to release the engine.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.PEPlayerInterface.OnPEPlayerEventListener;
import com.huawei.PEPlayerInterface.OnPEPlayerSubtitleListener;
import com.huawei.PEPlayerInterface.PEError;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.PEVolume;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One engine instance is created per object and kept until exit nulls it. After that, only stop,
 * setVolume and handleBufferUpdate check for the missing engine.
 */
public class MyPEPlayer implements IMyPlayer {
    /**
     * Buffered amount that counts as ready in handleBufferUpdate. Buffering percent is 100 *
     * bufferTime / threshold, so 400 gives 40.
     */
    private static final int SINGLE_BUFFER_TIME_FOR_STREAM = 1000;

    private static final int SINGLE_BUFFER_TIME_FOR_LOCAL = 1000;

    /**
     * Sent to the engine as the fade-out parameter, but only when the params enabled fade-out.
     */
    private static final int AUDIO_FADE_OUT_TIME = 2000;

    private static final int PLAY_TYPE_LOCAL = 0;

    private static final int PLAY_TYPE_STREAM = 1;

    private static final int PLAY_TYPE_VFILE = 2;

    /**
     * setVolume scales volume by 10000, so this default becomes 5000 on the engine.
     */
    private static final float DEFAULT_VOLUME = 0.5f;

    private static boolean sIsLibraryLoaded = false;

    private MyListenerCallBack mListenerCallBack = new MyListenerCallBack();

    private PEPlayer mPlayer;

    /**
     * A single worker keeps queued engine events in order, so a buffer-finish is never handled
     * before an earlier buffer update.
     */
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(1);

    /**
     * Cached position, updated by the position-change event. It is zeroed by reset and replaced by
     * the seek target when playback resumes after a seek.
     */
    private int mPlayingTime;

    /**
     * Seek target saved by doSeek and used once by start after a seek. -1 means it has already
     * been used.
     */
    private int mSeekTime;

    /**
     * When false and the state is not paused, getCurrentPosition and getDuration return 0 instead
     * of asking the engine.
     */
    private boolean isPEPlayerPrepared = false;

    private MyPlayListener mPlayCallback;

    /**
     * Last buffer value from the engine's update event, used to drop repeats. Integer.MIN_VALUE
     * means none yet, so the next report always gets through.
     */
    private int mLastPEBufferTime = Integer.MIN_VALUE;

    /**
     * 播放引擎是否开启日志
     */
    private boolean mIsOpenEngineLog;

    /**
     * 播放引擎日志等级
     */
    private int mEngineLogLevel;

    /**
     * 播放引擎日志文件路径，相对sd卡根目录路径
     */
    private String mEngineLogDir;

    /**
     * Lifecycle state checked by every control method and listener callback. Most changes happen
     * under mLock.
     */
    private MyPlayerState mState = MyPlayerState.getPlayerState();

    /**
     * Previous buffer value seen by handleBufferUpdate. It lets the ready-percent callback fire
     * only when the threshold is crossed from below.
     */
    private int mLastBufferTime;

    /**
     * Last seek target. When it is 0, a later seek(0) calls start instead of seeking again.
     */
    private int mLastSeekPos;

    /**
     * URL after setDataSource adds its prefix. It is used again by resetDataSourceAndSeek and to
     * spot a repeated setDataSource call.
     */
    private String mPlayPath;

    private float mVolume = DEFAULT_VOLUME;

    private boolean mIsAudioFadeOutEnabled;

    private int mPlayType;

    /**
     * Guards the engine, the state and the buffer trackers between caller threads and the
     * executor. The code relies on synchronized being reentrant, because onPrepared and
     * onSeekComplete call start, pause and seek while the lock is held.
     */
    private Object mLock = new Object();

    // *********** 自定义监听****************/
    private class MyListenerCallBack implements OnPEPlayerEventListener, OnPEPlayerSubtitleListener {

        /**
         * What onPrepared does once buffering is enough. -1 means nothing is pending and is
         * handled the same as PREPARED_START.
         */
        private static final int PREPARED_SEEK = 0;

        private static final int PREPARED_PAUSE = 1;

        private static final int PREPARED_STOP = 2;

        private static final int PREPARED_START = 3;

        private static final int PREPARED_DO_NOTHING = 4;

        /**
         * What onSeekComplete does next. Any value other than SEEKED_PAUSE, including -1, leads to
         * start.
         */
        private static final int SEEKED_PAUSE = 1;

        private static final int SEEKED_START = 2;

        /**
         * Seek position to apply on prepare, or -1 if there is none. A PREPARED_SEEK with -1
         * matches no branch in onPrepared, so it stays pending.
         */
        private int nextSeekPos = -1;

        private int preparedAction = -1;

        private int seekedAction = -1;

        public void onBuffering(int percent) {
            mPlayCallback.onBuffering(percent);
        }

        /**
         * Marks the state completed and reports the cached position. Because getDuration returns 0
         * while unprepared and not paused, a track that never prepared also gets error 1 first
         * when the end is abnormal.
         */
        public void onCompletion(boolean isNormal) {
            LogUtils.debug("MyPlayer -- onCompletion  ");

            mState.setCompleted();
            LogUtils.debug("MyPlayer -- getCurrentPosition:" + getCurrentPosition());
            LogUtils.debug("MyPlayer -- getDuration:" + getDuration());

            // 非正常结束且时长为0时先上报错误
            if (!isNormal && getDuration() == 0) {
                mPlayCallback.onError(1, 0);
            }

            mPlayCallback.onComplete(getCurrentPosition());
        }

        /**
         * Engine codes become player codes through mapPE2AudioPlayerErrorCode, and unknown codes
         * become 1.
         */
        public void onError(int what, int extra) {
            LogUtils.debug("MyPlayer -- onError -- what = " + what + "|extra =" + extra);
            mPlayCallback.onError(mapPE2AudioPlayerErrorCode(what), extra);
        }

        /**
         * Reached from the buffer-finish event or from handleBufferUpdate once enough is buffered.
         * It sets the prepared state, then carries out and clears the pending action. While paused
         * it does nothing, so buffering can't restart a paused track.
         */
        public void onPrepared() {
            LogUtils.debug("MyPlayer -- onPrepared -- preparedAction = " + preparedAction);
            if (mState.isPaused()) {
                // 已暂停时忽略准备完成
                return;
            }

            mState.setPrepared();

            if (preparedAction == PREPARED_SEEK && nextSeekPos != -1) {
                preparedAction = -1;
                // seek runs while the state is prepared, so it takes seek's
                // started/paused/prepared branch, and the stored position is cleared afterwards.
                seek(nextSeekPos);
                nextSeekPos = -1;
            } else if (preparedAction == PREPARED_PAUSE) {
                preparedAction = -1;
                pause();
            } else if (preparedAction == PREPARED_STOP) {
                preparedAction = -1;
                stop();
            } else if (preparedAction == PREPARED_START || preparedAction == -1) {
                preparedAction = -1;
                start();
                // The flag is set after start, so getDuration in start's onStarted callback still
                // depends on whether the engine's prepared event already set it.
                isPEPlayerPrepared = true;
            } else if (preparedAction == PREPARED_DO_NOTHING) {
                preparedAction = -1;
                isPEPlayerPrepared = true;
            }
        }

        /**
         * After the seek-complete callback, it pauses if a pause was queued during the seek.
         * Otherwise it calls start, which in the seeked state plays and takes the seek target as
         * the position.
         */
        public void onSeekComplete() {
            LogUtils.debug("MyPlayer -- onSeekComplete -- seekedAction = " + seekedAction);
            mState.setSeeked();
            mPlayCallback.onSeekComplete();
            if (seekedAction == SEEKED_PAUSE) {
                seekedAction = -1;
                pause();
            } else if (seekedAction == SEEKED_START) {
                seekedAction = -1;
                start();
            } else {
                seekedAction = -1;
                start();
            }
        }

        @Override
        public void onPEPlayerEvent(int what) {

            switch (what) {
            // 初始化完成事件
            case 443610766 :
                // Only sets the flag. Deferred actions wait for the buffer events.
                isPEPlayerPrepared = true;
                LogUtils.debug("MyPlayer OnPEPlayerEvent PE_EVENT_PREPARED");
                break;

            // 错误事件
            case 259114588 :
                // Clears the repeat filter so the first buffer report after the error is not
                // dropped.
                mLastPEBufferTime = Integer.MIN_VALUE;
                // The error is read on the event thread before queueing, so the task reports this
                // error and not a later one.
                final PEError error = (PEError) mPlayer.PEPlayer_GetLastError();
                LogUtils.error("MyPlayer OnPEPlayerEvent PE_EVENT_ERROR:" + error.code);

                mThreadPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        onError(error.code, 0);
                    }
                });

                break;

            // 播放结束事件
            case 442041560 :
                mLastPEBufferTime = Integer.MIN_VALUE;

                mThreadPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        // Always passes false, so onCompletion's error check applies whenever
                        // duration reads 0 at the end.
                        onCompletion(false);
                    }
                });

                break;

            // 播放缓冲结束事件
            case 205587672 :
                mLastPEBufferTime = Integer.MIN_VALUE;
                mThreadPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (mLock) {
                            LogUtils.debug("MyPlayer OnPEPlayerEvent PE_EVENT_BUFFER_FINISH:" + mState.getCode());
                            // One buffer-finish event stands for both cases: it ends a seek if one
                            // is running, and otherwise it counts as the prepare being done.
                            if (mState.isSeeking()) {
                                mListenerCallBack.onSeekComplete();
                            } else {
                                mListenerCallBack.onPrepared();
                            }

                        }
                    }
                });

                break;

            // 播放缓冲状态刷新事件
            case 205649550 :
                // The buffer amount is read here on the event thread. Only the int value is passed
                // to the queued task.
                final int bufferTime = (int) mPlayer.PEPlayer_GetInfo(209520535);

                // Repeated values are dropped. For example, 300 after 300 queues nothing, and only
                // a changed value reaches handleBufferUpdate.
                if (mLastPEBufferTime == 0 && bufferTime == 0) {
                    return;
                } else if (mLastPEBufferTime == bufferTime) {
                    return;
                }

                LogUtils.debug("MyPlayer OnPEPlayerEvent PE_EVENT_BUFFERING_UPDATE:" + bufferTime);
                mLastPEBufferTime = bufferTime;
                mThreadPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        handleBufferUpdate(bufferTime);
                    }
                });

                break;

            // 播放位置变更事件
            case 443864209 : {
                mLastPEBufferTime = Integer.MIN_VALUE;
                // Stored only. getCurrentPosition returns it once the prepared flag is set or the
                // state is paused.
                final int playPos = (int) mPlayer.PEPlayer_GetInfo(442120087);
                if (playPos == 0) {
                    LogUtils.debug("[music switch test]MyPlayer OnPEPlayerEvent PE_EVENT_PLAYPOS_CHANGE start play:"
                            + playPos);
                }
                mPlayingTime = playPos;
                break;
            }

            default :
                break;
            }
        }

        public void setNextSeekPos(int nextSeekPos) {
            this.nextSeekPos = nextSeekPos;
        }

        public void setPreparedAction(int i) {
            LogUtils.debug("MyPlayer -- setPreparedAction  i = " + i);
            this.preparedAction = i;
        }

        public void setSeekedAction(int seekedAction) {
            this.seekedAction = seekedAction;
        }

        /**
         * Compares buffered time with the play type's threshold. With 1000, a value of 400 reports
         * 40 and moves a started player back to preparing. A later 1000 reports 100 and runs
         * onPrepared, or onSeekComplete when seeking.
         */
        private void handleBufferUpdate(final int bufferTime) {
            synchronized (mLock) {
                LogUtils.debug("MyPlayer -- handleBufferUpdate begin:" + bufferTime);
                if (mPlayer == null) {
                    return;
                }
                final int singleBufferTime = getSingleBufferTime();
                if (bufferTime >= singleBufferTime) {

                    // The 100% callback fires only when crossing up from below. It is skipped when
                    // prepare() asked for PREPARED_DO_NOTHING.
                    if (mLastBufferTime < singleBufferTime && preparedAction != PREPARED_DO_NOTHING) {
                        onBuffering(100 * bufferTime / singleBufferTime);
                    }

                    int state = mPlayer.PEPlayer_GetState();

                    LogUtils.debug("MyPlayer -- handleBufferUpdate peState:" + state);

                    // && binds tighter than ||, so preparing is always ready. Started counts as
                    // ready only when the engine state is neither 5 nor 4.
                    boolean isReady =
                            mState.isPreparing()
                                    || mState.isStarted()
                                    && state != 5 && state != 4;

                    if (isReady) {
                        onPrepared();
                    } else if (mState.isSeeking()) {
                        LogUtils.debug("MyPlayer handleBufferUpdate -- 2 state:" + mPlayer.PEPlayer_GetState());
                        mListenerCallBack.onSeekComplete();
                    }
                } else {
                    if (mState.isStarted()) {
                        // 缓冲不足时回到准备状态
                        mState.setPreparing();
                    }
                    onBuffering(100 * bufferTime / singleBufferTime);
                }
                mLastBufferTime = bufferTime;
            }
            LogUtils.debug("MyPlayer -- handleBufferUpdate end");
        }

        @Override
        public void onPEPlayerSubtitle() {
        }

    }

    /**
     * VFILE and any unknown type use the local threshold.
     */
    private int getSingleBufferTime() {

        switch (mPlayType) {
        case PLAY_TYPE_STREAM :
            return SINGLE_BUFFER_TIME_FOR_STREAM;

        case PLAY_TYPE_VFILE :
        default :
            return SINGLE_BUFFER_TIME_FOR_LOCAL;
        }
    }

    @Override
    public int getPlayState() {
        return mState.getCode();
    }

    /**
     * With null params, engine logging and fade-out stay off. The fields are set before
     * initListeners because it reads them to configure the engine.
     */
    public MyPEPlayer(MyPlayListener listener, PlayEngineParams params) {
        mPlayCallback = listener;
        if (null != params) {
            this.mIsOpenEngineLog = params.isOpenLog;
            this.mEngineLogLevel = params.logLevel;
            this.mEngineLogDir = params.logDir;
            mIsAudioFadeOutEnabled = params.isAudioFadeOutEnabled;
        }

        mPlayer = new PEPlayer();
        initListeners(mPlayer);
    }

    @Override
    public void exit() {
        synchronized (mLock) {

            if (mPlayer != null) {
                isPEPlayerPrepared = false;
                mPlayer.PEPlayer_Release();
                mPlayer = null;
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        synchronized (mLock) {
            if (!isPEPlayerPrepared && !mState.isPaused()) {
                LogUtils.debug("getCurrentPosition not prepared");
                return 0;
            } else {
                return mPlayingTime;
            }
        }
    }

    @Override
    public int getPlayBPS() {
        final Integer intValue = (Integer) mPlayer.PEPlayer_GetInfo(442118945);
        if (intValue != null) {
            return intValue.intValue();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        synchronized (mLock) {
            if (!isPEPlayerPrepared && !mState.isPaused()) {
                LogUtils.debug("getDuration not prepared");
                return 0;
            } else {
                return ((Integer) (mPlayer.PEPlayer_GetInfo(243122910))).intValue();
            }
        }
    }

    @Override
    public void pause() {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- pause:" + mState.getCode());
            if (mState.isPreparing()) {
                LogUtils.debug("MyPlayer -- pause 1");
                // waiting pepleyer
                mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_PAUSE);
                return;
            } else if (mState.isSeeking()) {
                mListenerCallBack.setSeekedAction(MyListenerCallBack.SEEKED_PAUSE);
                LogUtils.debug("MyPlayer -- pause 2");
                return;
            } else if (!mState.isStarted() && !mState.isSeeked()) {
                // 有可能，MyPlayer调用pause的时候状态还停留在Idel
                LogUtils.debug("MyPlayer -- pause 3:" + mState.getCode());
                return;
            }

            try {
                LogUtils.debug("MyPlayer -- pause 4");
                mPlayer.PEPlayer_Pause();
                mState.setPaused();
                mPlayCallback.onPause();
            } catch (Exception e) {
                LogUtils.error("MyPlayer pause", e);
                mPlayCallback.onError(8004, -1);
            }
        }
    }

    @Override
    public void ready() {
        synchronized (mLock) {
            int peState = mPlayer.PEPlayer_GetState();
            LogUtils.debug("MyPlayer -- ready pe state:" + peState);
            if (peState != 0 && peState != 7) {
                LogUtils.debug("MyPlayer -- pe stop begin");
                mPlayer.PEPlayer_Stop();
                LogUtils.debug("MyPlayer -- pe stop end");
            }

            isPEPlayerPrepared = false;
            mLastPEBufferTime = Integer.MIN_VALUE;
            mLastSeekPos = 0;

            mState.setIdel();

            LogUtils.debug("MyPlayer -- ready end");
        }
    }

    @Override
    public void seek(int time) {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- seek " + time);
            if (mState.isSeeking()) {
                LogUtils.debug("MyPlayer -- is seeking");
                doSeek(time);
            } else if (mState.isPreparing() && (getCurrentPosition() > time) && mPlayType == PLAY_TYPE_VFILE) {
                LogUtils.debug("MyPlayer -- vfile is preparing");
                // local play cache
                doSeek(time);
            } else if (!mState.hasStarted() && !mState.hasPaused() && !mState.isPrepared()) {
                LogUtils.debug("MyPlayer -- seek not started or paused:" + mState.getCode());
                // From initialized or stopped, the seek is stored and start begins preparing, so
                // onPrepared later performs it. While already preparing, only the target is
                // stored.
                if (mState.isInitialized() || mState.isStoped()) {
                    mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_SEEK);
                    mListenerCallBack.setNextSeekPos(time);
                    start();
                } else if (mState.isPreparing()) {
                    // 使用preparing的参数设置过去
                    mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_SEEK);
                    mListenerCallBack.setNextSeekPos(time);
                }
            } else {
                // 跳转前防错处理
                if (time < 0) {
                    time = 0;
                }
                if (time > this.getDuration()) {
                    time = this.getDuration();
                }
                // 暂停状态下跳到当前位置时直接回调跳转完成
                if (getCurrentPosition() == time && time > 0 && mState.isPaused()) {
                    LogUtils.debug("MyPlayer -- seek resume");
                    mListenerCallBack.onSeekComplete();
                    // 再次seek到0的进度应该重新播放
                } else if (time == 0 && mLastSeekPos == 0) {
                    start();
                } else {
                    doSeek(time);
                }
            }
        }
    }

    /**
     * Saves the old state code before setting seeking. If the engine returns -1, that code is
     * restored and onSeekFailed fires. The buffer trackers are reset so the next buffer report
     * counts from zero and is not dropped as a repeat.
     */
    private void doSeek(int time) {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- doSeek:" + time);
            try {
                mSeekTime = time;
                int tmpState = mState.getCode();
                mState.setSeeking();
                mPlayCallback.onSeeking(time);
                int ret = mPlayer.PEPlayer_SeekTo(time);
                if (ret == -1) {
                    mState.setState(tmpState);
                    LogUtils.error("MyPlayer doSeek failed");
                    mPlayCallback.onSeekFailed();
                }
                mLastSeekPos = time;

                mLastBufferTime = 0;
                mLastPEBufferTime = Integer.MIN_VALUE;
            } catch (Exception e) {
                LogUtils.error("MyPlayer -- seek", e);
                mPlayCallback.onError(8006, time);
            }
        }
    }

    /**
     * seek之前先重设
     */
    @Override
    public void resetDataSourceAndSeek(int time) {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- resetDataSourceAndSeek:" + time);
            reset();

            try {
                mPlayer.PEPlayer_SetUrl(mPlayPath);
                doSeek(time);
            } catch (Exception e) {
                LogUtils.error("MyPlayer resetDataSourceAndSeek", e);
                mPlayCallback.onError(8001, -1);
            }
        }
    }

    @Override
    public void setDataSource(String url, long ecID) {
        synchronized (mLock) {
            if (url.startsWith("/")) {

                if (ecID > 0) {
                    mPlayType = PLAY_TYPE_VFILE;
                    url = "vfile://" + ecID + "@" + url;
                } else {
                    mPlayType = PLAY_TYPE_LOCAL;
                    url = "file://" + url;
                }
            } else if (url.startsWith("http://")) {
                mPlayType = PLAY_TYPE_STREAM;
            } else {
                mPlayType = PLAY_TYPE_LOCAL;
            }

            LogUtils.debug("MyPlayer -- setDataSource  path = " + url);
            int state = mPlayer.PEPlayer_GetState();

            // The same prefixed URL while the engine reports state 1 only marks the state
            // initialized and skips the reset.
            if (mPlayPath != null && mPlayPath.equals(url) && state == 1) {
                LogUtils.debug("MyPlayer -- setDataSource data source already set");
                mState.setInitianlized();
                return;
            }
            reset();
            try {
                mPlayer.PEPlayer_SetUrl(url);
                mState.setInitianlized();
                // The path is stored only after the engine accepted it, so a failed call leaves
                // the previous path for resetDataSourceAndSeek.
                mPlayPath = url;
            } catch (Exception e) {
                LogUtils.error("MyPlayer setDataSource", e);
                mPlayCallback.onError(8001, -1);
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        synchronized (mLock) {
            mVolume = volume;
            if (mPlayer != null) {
                PEVolume pev = new PEVolume();
                pev.volume = (int) (mVolume * 10000);
                LogUtils.debug("MyPlayer -- setVolume:" + pev.volume);
                mPlayer.PEPlayer_SetParam(543516631, pev);
            }
        }
    }

    @Override
    public void prepare() {
        LogUtils.debug("MyPlayer -- prepare 0");
        if (mState.isInitialized()) {
            LogUtils.debug("MyPlayer -- prepare 1");
            mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_DO_NOTHING);
            mPlayer.PEPlayer_Start();
            if (mVolume != -1) {
                setVolume(mVolume);
            }
            mState.setPreparing();
            mPlayCallback.onPreparing();
        }
    }

    @Override
    public void start() {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- start ");
            if (mState.isIdel()) {
                return;
            } else if (mState.isStarted()) {
                return;
            } else if (mState.isPreparing()) {
                return;
            } else if (mState.isSeeking()) {
                mListenerCallBack.setSeekedAction(MyListenerCallBack.SEEKED_START);
                return;
            }
            try {
                if (mState.isPaused()) {
                    LogUtils.debug("MyPlayer -- start 1");

                    mPlayer.PEPlayer_Play();
                    mState.setStarted();
                    mPlayCallback.onStarted(getDuration());

                    isPEPlayerPrepared = true;
                } else if (mState.isSeeked()) {
                    LogUtils.debug("MyPlayer -- start 2");

                    mPlayer.PEPlayer_Play();
                    mState.setStarted();

                    // 以跳转目标作为当前播放位置
                    if (mSeekTime >= 0) {
                        mPlayingTime = mSeekTime;
                        mSeekTime = -1;
                    }
                    mPlayCallback.onStarted(getDuration());
                    isPEPlayerPrepared = true;
                } else if (mState.isPrepared()) {
                    LogUtils.debug("MyPlayer -- start 3");

                    mPlayer.PEPlayer_Play();
                    mState.setStarted();
                    mPlayCallback.onStarted(getDuration());

                    isPEPlayerPrepared = true;
                } else {
                    LogUtils.debug("MyPlayer -- start 4");

                    // A queued action such as a pending seek is kept. A -1 action already works
                    // like PREPARED_START in onPrepared.
                    if (mListenerCallBack.preparedAction == -1 && mListenerCallBack.nextSeekPos == 0) {
                        mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_START);
                    }

                    mPlayer.PEPlayer_Start();
                    if (mVolume != -1) {
                        setVolume(mVolume);
                    }

                    mState.setPreparing();
                    mPlayCallback.onPreparing();
                }

            } catch (Exception e) {
                LogUtils.error("MyPlayer -- start", e);
                mPlayCallback.onError(8003, -1);
            }
        }
    }

    @Override
    public void stop() {
        synchronized (mLock) {
            LogUtils.debug("MyPlayer -- stop state:" + mState.getCode());

            if (mState.isStoped()) {
                return;
            }

            if (mPlayer == null) {
                return;
            }
            try {
                mPlayer.PEPlayer_Stop();
                mState.setStoped();

                mPlayCallback.onStop();

            } catch (Exception e) {
                LogUtils.error("MyPlayer -- stop", e);
                mPlayCallback.onError(8005, mState.getCode());
            }

        }
    }

    /**
     * The same object is registered as both the event and the subtitle listener. OPENSLES output
     * is chosen from SDK 14 on, except for one excluded model string, and AUDIOTRACK otherwise.
     * Fade-out and logging are set only as the constructor's params allow.
     */
    private void initListeners(PEPlayer player) {
        if (!sIsLibraryLoaded) {
            sIsLibraryLoaded = true;
        }
        player.PEPlayer_Init(mListenerCallBack, mListenerCallBack);

        // 判断是否采用OPENSLES方式播放
        int sdkVerion = SystemUtil.getSdkVersion();
        String model = Build.MODEL;
        String playType;
        if (sdkVerion >= 14 && !"U9500".equals(model)) {
            playType = "OPENSLES";

        } else {
            playType = "AUDIOTRACK";
        }

        player.PEPlayer_SetParam(188318423, playType);

        if (mIsAudioFadeOutEnabled) {
            player.PEPlayer_SetParam(188848094, AUDIO_FADE_OUT_TIME);
        }
        initPELog(player);
    }

    /**
     * Needs logging enabled, a non-empty directory and an external storage path. mEngineLogDir is
     * appended with no separator, so "/pelog" gives "<root>/pelog". If the directory can't be
     * created, logging stays off.
     */
    private void initPELog(PEPlayer player) {

        if (!mIsOpenEngineLog) {
            return;
        }
        if (TextUtils.isEmpty(mEngineLogDir)) {
            return;
        }

        File f = Environment.getExternalStorageDirectory();
        if (f == null) {
            return;
        }

        String path = f.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path + mEngineLogDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return;
            }
        }
        player.PEPlayer_SetParam(375722908, dir.getAbsolutePath());
        player.PEPlayer_SetParam(375723424, translateLogLevelFromApp2PE(mEngineLogLevel));
    }

    /**
     * VERBOSE and DEBUG map to 15, INFO to 14, WARN to 12, and ERROR or any other level to 8.
     */
    private static int translateLogLevelFromApp2PE(int logLevel) {
        switch (logLevel) {
        case Log.VERBOSE :
        case Log.DEBUG : {
            return 15;
        }

        case Log.INFO : {
            return 14;
        }

        case Log.WARN : {
            return 12;
        }
        case Log.ERROR : {
            return 8;
        }
        }
        return 8;
    }

    /**
     * When the engine reports state 1 it is started before stopping. Any state other than 0 or 7
     * is stopped. Exceptions are only logged, so callers go on to set a new URL anyway.
     */
    private void reset() {
        synchronized (mLock) {
            try {
                int state = mPlayer.PEPlayer_GetState();
                LogUtils.debug("MyPlayer -- reset begin pe state:" + state);
                if (state == 1) {
                    mPlayer.PEPlayer_Start();
                }
                if (state != 0 && state != 7) {
                    mPlayer.PEPlayer_Stop();
                }
                mState.setIdel();
                mPlayingTime = 0;
                mLastBufferTime = 0;
                mLastPEBufferTime = Integer.MIN_VALUE;

                mLastSeekPos = 0;
                isPEPlayerPrepared = false;
            } catch (Exception e) {
                LogUtils.error("MyPlayer -- reset", e);
            }
            LogUtils.debug("MyPlayer -- reset end");
        }
    }

    /**
     * Two engine codes map to 8010 and two map to 8015. Every other code becomes 1.
     */
    private int mapPE2AudioPlayerErrorCode(int error) {
        int extErrorCode;
        switch (error) {
        case 325386966 :
        case 325445081 :
            extErrorCode = 8010;
            break;
        case 325429021 :
        case 439207759 :
            extErrorCode = 8015;
            break;
        default :
            extErrorCode = 1;

        }

        return extErrorCode;
    }

}
