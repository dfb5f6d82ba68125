/*
 * Wraps one Android MediaPlayer behind IMyPlayer and tracks its own state in MyPlayerState, so a
 * call that arrives at the wrong moment is recorded and run later instead of reaching the engine.
 * ready() must run first to build the engine and attach listeners, then setDataSource(); after
 * that start(), seek() and pause() drive playback, and start() or seek() begin an asynchronous
 * prepare when needed. Engine events go to the inner MyListenerCallBack, which runs any action
 * queued during preparing or seeking and forwards events to the MyPlayListener. Public methods
 * serialize on mLock, and an engine error schedules a reset on a single worker thread.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.BufferingListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.CompletionListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.ErrorListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.InfoListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.PreparedListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.SeekCompleteListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyPlayer implements IMyPlayer {

    /**
     * Receives every engine event through the listener wrappers and holds the actions deferred
     * until preparing or seeking ends.
     */
    private MyListenerCallBack mListenerCallBack = new MyListenerCallBack();

    /**
     * One worker thread, so resets triggered by engine errors run on their own thread, one at a
     * time.
     */
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(1);

    /**
     * Runs on mThreadPool after an engine error; reset() takes mLock, so it waits for any call
     * already in progress.
     */
    private Runnable mResetRunnable = new Runnable() {

        @Override
        public void run() {
            LogUtils.debug("MyPlayer -- mResetRunnable run ");
            reset();
        }

    };

    /**
     * Set only when setDataSource succeeds; reused by resetDataSourceAndSeek and checked by start
     * for the local-proxy prefix.
     */
    private String mPlayPath;

    private MyPlayListener mPlayCallback;

    private MediaPlayer mPlayer;

    /**
     * Each MyPlayer has its own state instance, and every guard here tests this bit code rather
     * than asking the engine.
     */
    private MyPlayerState mState = MyPlayerState.getPlayerState();

    /**
     * -1 means no volume has been set; otherwise start re-applies the stored value after starting
     * the engine.
     */
    private float mVolume = -1;

    /**
     * Taken when prepareAsync is called; start measures the live buffer delay from it.
     */
    private long mStartPrepareTime;

    private PlayEngineParams mEngineParams;

    /**
     * Used only to post the delayed live start.
     */
    private Handler mHandler;

    /**
     * Guards mPlayer and mState across the public calls and the seek-complete callback.
     */
    private Object mLock = new Object();

    private Object mSeekLock = new Object();

    /**
     * Cleared by doSeek before seekTo and set by onSeekComplete; read under mSeekLock to tell
     * whether the seek finished before SEEKING was set.
     */
    private boolean mIsSeekComplete = false;

    /**
     * params may be null, in which case start never delays; the handler is needed only for the
     * delayed start on non-local paths.
     */
    public MyPlayer(MyPlayListener myPlayCallback, PlayEngineParams params, Handler handler) {
        mPlayCallback = myPlayCallback;
        mHandler = handler;
        mEngineParams = params;
    }

    @Override
    public int getCurrentPosition() {
        synchronized (mLock) {

            // Returns 0 while preparing, stopped, idle or before a source is set, since those
            // codes lack the PREPARED bits.
            if (!mState.hasPrepared()) {
                LogUtils.debug("getCurrentPosition not prepared");
                return 0;
            }
            return mPlayer.getCurrentPosition();
        }
    }

    @Override
    public int getDuration() {
        synchronized (mLock) {

            if (!mState.hasPrepared()) {
                return 0;
            }
            return mPlayer.getDuration();
        }
    }

    @Override
    public void exit() {
        synchronized (mLock) {

            // After exit mPlayer is null, so ready() must run again before any call that touches
            // the engine.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    @Override
    public void pause() {
        synchronized (mLock) {

            LogUtils.debug("MyPlayer -- pause , current state = " + mState.getCode());
            // While preparing or seeking the pause is only recorded and run later by onPrepared or
            // onSeekComplete; a start, stop or seek during preparing replaces it, since one slot
            // holds the pending action.
            if (mState.isPreparing()) {
                LogUtils.debug("MyPlayer -- isPreparing");

                mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_PAUSE);
                return;
            }
            if (mState.isSeeking()) {
                LogUtils.debug("MyPlayer -- isSeeking");

                mListenerCallBack.setSeekedAction(MyListenerCallBack.SEEKED_PAUSE);
                return;
            }
            // Only a state of exactly STARTED gets past here; SEEKED or PREPARED return without
            // pausing.
            if (mState.isPaused() || mState.isStoped() || !mState.hasPrepared() || !mState.isStarted()) {
                LogUtils.debug("MyPlayer -- isPaused");
                return;
            }

            // pause the music
            try {
                LogUtils.debug("MyPlayer -- start to set Pause");
                // The state is set before the engine call, so if pause throws the state stays
                // PAUSED and the error is reported.
                mState.setPaused();
                mPlayer.pause();
                mPlayCallback.onPause();
            } catch (Exception e) {
                LogUtils.error("MyPlayer pause", e);
                mPlayCallback.onError(8004, -1);
            }
        }
    }

    /**
     * Empty; preparing goes through prepare(int), which start and seek call with the action to run
     * afterwards.
     */
    @Override
    public void prepare() {
    }

    @Override
    public void ready() {
        synchronized (mLock) {

            LogUtils.debug("MyPlayer -- ready ");

            // release resource before new a MediaPlayer
            if (mPlayer != null) {
                LogUtils.debug("MyPlayer release start:" + System.currentTimeMillis());
                mPlayer.release();
                LogUtils.debug("MyPlayer release end:" + System.currentTimeMillis());
            }

            // Listeners are bound to each new instance, so all of its events reach
            // mListenerCallBack.
            mPlayer = new MediaPlayer();

            initListeners(mPlayer);
            // IDEL makes start() return at once until setDataSource moves the state to
            // INITIALIZED.
            mState.setIdel();
        }
    }

    @Override
    public void resetDataSourceAndSeek(int pos) {
        synchronized (mLock) {

            LogUtils.debug("MyPlayer -- resetDataSourceAndSeek:" + pos);
            // reset player
            reset();

            // Reloads mPlayPath with a blocking prepare instead of prepareAsync, then seeks; this
            // method never sets PREPARED, so the state leaves IDEL only when doSeek or
            // onSeekComplete changes it.
            try {
                mPlayer.setDataSource(mPlayPath);
                mPlayer.prepare();
                doSeek(pos);
            } catch (IOException e) {
                LogUtils.error("MyPlayer -- setDataSource", e);
                mPlayCallback.onError(8010, -1);
            } catch (Exception e) {
                LogUtils.error("MyPlayer resetDataSourceAndSeek", e);
                mPlayCallback.onError(8001, -1);
            }
        }
    }

    @Override
    public void seek(int msec) {
        synchronized (mLock) {

            LogUtils.debug("MyPlayer -- seek " + msec);
            // Before preparation the target is stored and an asynchronous prepare is started, and
            // onPrepared then calls seek again with it; if prepare refuses, for example with no
            // source, the request is dropped.
            if (!mState.hasPrepared()) {
                if (prepare(MyListenerCallBack.PREPARED_SEEK)) {
                    mListenerCallBack.setNextSeekPos(msec);
                }
                return;
            }

            // Clamps to [0, duration]: with a duration of 60000, seek(-500) gives 0 and
            // seek(90000) gives 60000.
            int pos = msec;
            if (pos < 0) {
                pos = 0;
            }
            if (pos > getDuration()) {
                pos = getDuration();
            }
            LogUtils.debug("MyPlayer -- seek, pos " + pos);

            // seeking to the beginning while already there just starts playback
            if (pos > 0 || getCurrentPosition() > 0) {
                doSeek(pos);
            } else {
                start();
            }
        }
    }

    @Override
    public void setDataSource(String url, long srcEntityLenth) {
        synchronized (mLock) {

            LogUtils.debug("MyPlayer -- setDataSource  path = " + url);
            // Resets the engine first, so a new source on a prepared or playing player starts
            // over; mPlayer must already exist, meaning ready() has run.
            reset();

            try {

                mPlayer.setDataSource(url);
                // Path and INITIALIZED are recorded only when the engine accepts the source; on
                // failure the state stays IDEL from reset.
                mPlayPath = url;
                mState.setInitianlized();
            } catch (IOException e) {
                LogUtils.error("MyPlayer -- setDataSource", e);
                // if set datasource throws exception, then directly call onError
                mPlayCallback.onError(8010, -1);
            } catch (Exception e) {
                LogUtils.error("MyPlayer setDataSource", e);
                mPlayCallback.onError(8001, -1);
            }
        }
    }

    /**
     * set volume size
     * 
     */
    public void setVolume(float f) {
        synchronized (mLock) {

            // Stored even when no engine exists, so start can apply it later.
            mVolume = f;

            if (mPlayer != null) {
                mPlayer.setVolume(mVolume, mVolume);
            }
        }
    }

    @Override
    public int getPlayBPS() {
        // Always 0; no bit rate is measured.
        return 0;
    }

    @Override
    public void start() {
        synchronized (mLock) {

            LogUtils.debug("MyPlayer -- start , current state = " + mState.getCode());
            // Guard order matters: IDEL (no source) and STARTED return, any unprepared state
            // starts or joins an asynchronous prepare, and SEEKING hands the start to
            // onSeekComplete.
            if (mState.isIdel()) {
                return;
            }
            if (mState.isStarted()) {
                return;
            }
            if (!mState.hasPrepared()) {
                prepare(MyListenerCallBack.PREPARED_START);
                return;
            }
            if (mState.isSeeking()) {
                mListenerCallBack.setSeekedAction(MyListenerCallBack.SEEKED_START);
                return;
            }

            // after prepared, then start
            try {

                // if play live music, then realy on mEngineParams.liveBufferTime
                if (mPlayPath.startsWith("http://localhost:") || mEngineParams == null) {
                    // Paths on the local proxy, or no engine params, start at once with no buffer
                    // delay.
                    mPlayer.start();
                    if (mVolume != -1) {
                        mPlayer.setVolume(mVolume, mVolume);
                    }
                    mState.setStarted();
                    mPlayCallback.onStarted(getDuration());
                } else {
                    LogUtils.debug("MyPlayer -- start , current is Live Music, liveBufferTime = "
                            + mEngineParams.liveBufferTime);
                    // Example: liveBufferTime 5 and a prepare begun 2000 ms ago post a delay of
                    // 5000 - 2000 = 3000 ms; when mLivePlayRunnable reruns start, the elapsed time
                    // is at least 5000 and playback begins.
                    long current = System.currentTimeMillis();
                    if ((current - mStartPrepareTime) < mEngineParams.liveBufferTime * 1000) {
                        // buffer time not yet elapsed since prepare, so start after the remaining time
                        LogUtils.debug("MyPlayer -- start , start to postDelay");
                        // The state stays PREPARED during the wait, so the later start() passes
                        // every guard again.
                        mHandler.postDelayed(mLivePlayRunnable, mEngineParams.liveBufferTime * 1000
                                - (current - mStartPrepareTime));

                    } else {
                        mPlayer.start();
                        if (mVolume != -1) {
                            mPlayer.setVolume(mVolume, mVolume);
                        }
                        mState.setStarted();
                        mPlayCallback.onStarted(getDuration());
                    }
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

            LogUtils.debug("MyPlayer -- stop ");
            // A stop during preparing is recorded and replayed by onPrepared once preparation
            // ends.
            if (mState.isPreparing()) {
                // stop once preparing has finished
                mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_STOP);
                return;
            }

            // STOPPED lacks the PREPARED bits (0x43 & 0xb is 0x3), so a second stop returns here,
            // as does a stop before any prepare.
            if (!mState.hasPrepared()) {
                return;
            }
            if (!mState.isStoped()) {
                try {
                    mPlayer.stop();
                    mState.setStoped();
                    mPlayCallback.onStop();
                } catch (Exception e) {
                    LogUtils.error("MyPlayer stop", e);
                    mPlayCallback.onError(8005, -1);
                }
            }
        }
    }

    /**
     * Posted by start() to begin live playback once the buffer time has passed; it simply reruns
     * start().
     */
    private Runnable mLivePlayRunnable = new Runnable() {

        @Override
        public void run() {
            LogUtils.debug("MyPlayer -- mLivePlayRunnable run ");
            start();
        }
    };

    /**
     * Routes every engine event to mListenerCallBack, so pending actions and error codes are
     * handled in one place.
     */
    private void initListeners(MediaPlayer player) {

        player.setOnPreparedListener(new PreparedListener(mListenerCallBack));
        player.setOnInfoListener(new InfoListener(mListenerCallBack));
        player.setOnErrorListener(new ErrorListener(mListenerCallBack));
        player.setOnCompletionListener(new CompletionListener(mListenerCallBack));
        player.setOnSeekCompleteListener(new SeekCompleteListener(mListenerCallBack));
        player.setOnBufferingUpdateListener(new BufferingListener(mListenerCallBack));
    }

    /**
     * Returns true when an asynchronous prepare is running and action i is queued for onPrepared.
     * Returns false with no source (state lacks the INITIALIZED bits) or when prepareAsync throws.
     * It takes no lock itself; start and seek call it while holding mLock.
     */
    public boolean prepare(int i) {

        LogUtils.debug("MyPlayer -- prepare ");
        if (!mState.hasInitialized()) {
            return false;
        }

        // A repeated request while preparing only replaces the queued action instead of preparing
        // twice.
        if (mState.isPreparing()) {
            LogUtils.debug("MyPlayer -- isPreparing ");
            mListenerCallBack.setPreparedAction(i);
            return true;
        }

        try {
            // The start time is taken just before prepareAsync, so the live buffer delay in start
            // counts from here.
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mStartPrepareTime = System.currentTimeMillis();
            mPlayer.prepareAsync();

            // The action is recorded only after prepareAsync succeeds, so a failed prepare leaves
            // nothing for onPrepared to run.
            mListenerCallBack.setPreparedAction(i);
            // set player state
            mState.setPreparing();
            mPlayCallback.onPreparing();
        } catch (Exception e) {
            LogUtils.error("MyPlayer prepare", e);
            mPlayCallback.onError(8002, -1);
            return false;
        }

        return true;
    }

    /**
     * Returns the engine to IDEL; exceptions are only logged, leaving the state unchanged. Also
     * runs on the worker thread after an engine error.
     */
    private void reset() {
        synchronized (mLock) {

            LogUtils.debug("MyPlayer -- reset ");
            try {
                mPlayer.reset();
                mState.setIdel();
            } catch (Exception e) {

                LogUtils.error("MyPlayer reset", e);
            }
        }
    }

    /**
     * Bridges engine events to MyPlayer. It holds one pending action per phase (preparing,
     * seeking), with -1 meaning none, and keeps the last engine error for onCompletion.
     */
    private class MyListenerCallBack implements ListenerCallBack {
        /**
         * PREPARED_* and SEEKED_* share values but are stored in separate fields, so they never
         * collide.
         */
        private static final int PREPARED_SEEK = 0;

        private static final int PREPARED_PAUSE = 1;

        private static final int PREPARED_STOP = 2;

        private static final int PREPARED_START = 3;

        private static final int SEEKED_PAUSE = 1;

        private static final int SEEKED_START = 2;

        private int preparedAction = -1;

        private int seekedAction = -1;

        private int nextSeekPos = -1;

        private int errorId = -1;

        private int errorExtra = -1;

        @Override
        public void onBuffering(int percent) {
            mPlayCallback.onBuffering(percent);
        }

        /** called when playing complete */
        @Override
        public void onCompletion() {
            LogUtils.debug("MyPlayer -- onCompletion  ");

            // Completion in STARTED is a normal end and reports the position. In any other state
            // it is treated as the end of a failed playback: the codes saved by onError are
            // forwarded (-1 if none were saved) and then cleared.
            if (mState.isStarted()) {
                LogUtils.debug("MyPlayer onCompletion-- getCurrentPosition:" + getCurrentPosition());
                LogUtils.debug("MyPlayer onCompletion-- getDuration:" + getDuration());
                mPlayCallback.onComplete(getCurrentPosition());

            } else {
                mPlayCallback.onError(errorId, errorExtra);
                errorId = -1;
                errorExtra = -1;
            }
        }

        /** called when info change */
        @Override
        public void onInfo(int what, int extra) {
        }

        /** called when error */
        @Override
        public void onError(int what, int extra) {
            LogUtils.debug("MyPlayer -- onError -- what = " + what + "|extra =" + extra);
            // The reset runs asynchronously on mThreadPool; the codes are kept for onCompletion
            // rather than reported here.
            mThreadPool.execute(mResetRunnable);
            errorId = what;
            errorExtra = extra;
        }

        /** called when prepare complete */
        @Override
        public void onPrepared() {
            LogUtils.debug("MyPlayer -- onPrepared -- preparedAction = " + preparedAction);
            // set player state
            mState.setPrepared();
            if ((preparedAction == PREPARED_SEEK) && (nextSeekPos != -1)) {
                preparedAction = -1;
                // seek clamps nextSeekPos again against the duration, which is now known.
                seek(nextSeekPos);
                nextSeekPos = -1;

            } else if (preparedAction == PREPARED_PAUSE) {
                preparedAction = -1;
                pause();

            } else if (preparedAction == PREPARED_STOP) {
                preparedAction = -1;
                stop();
            } else if (preparedAction == PREPARED_START) {
                preparedAction = -1;
                start();
            }
        }

        /** called when seek complete */
        @Override
        public void onSeekComplete() {
            // Takes mLock before mSeekLock, the same order used when doSeek is reached from seek
            // or resetDataSourceAndSeek, which already hold mLock.
            synchronized (mLock) {
            synchronized (mSeekLock) {
                LogUtils.debug("MyPlayer -- onSeekComplete -- seekedAction = " + seekedAction);
                mIsSeekComplete = true;
                mState.setSeeked();
                mPlayCallback.onSeekComplete();

                // Unless a pause was requested during the seek, playback starts: both SEEKED_START
                // and no action lead to start().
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
            }
        }

        public void setNextSeekPos(int i) {
            nextSeekPos = i;
        }

        public void setPreparedAction(int i) {

            LogUtils.debug("MyPlayer -- setPreparedAction  i = " + i);
            preparedAction = i;
        }

        public void setSeekedAction(int i) {
            seekedAction = i;
        }
    }

    @Override
    public int getPlayState() {
        // Raw bit code from MyPlayerState, for example 0x1b while playing.
        return mState.getCode();
    }

    /**
     * Callers hold mLock. mIsSeekComplete is cleared before seekTo, so a completion arriving
     * during or after the call is detected in the block below.
     */
    private void doSeek(int pos) {
        try {
            mIsSeekComplete = false;
            mPlayer.seekTo(pos);

            synchronized (mSeekLock) {

                LogUtils.debug("MyPlayer -- doSeek , current state = " + mState.getCode() + " , mIsSeekComplete = "
                        + mIsSeekComplete);

                /*
                 * "onSeekComplete" may already have run after seekTo(int); in that case
                 * the player state must not be set to "SEEKING" again
                 */
                if (!mIsSeekComplete) {
                    // set player state
                    mState.setSeeking();
                    mPlayCallback.onSeeking(pos);
                }
            }
        } catch (Exception e) {
            LogUtils.error("MyPlayer -- seek", e);
            // pos is passed as the extra value, so the listener receives the failed target.
            mPlayCallback.onError(8006, pos);
        }
    }
}
