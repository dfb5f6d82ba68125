/*
 * Holds one eagerly created PlayerEngine and exposes static methods that forward playback commands
 * to its IMyPlayer, which init chooses by comparing the device SDK level with a threshold. A
 * static callback set in init receives player events through MyPlayListenerImpl and the time
 * report from refreshTime. Each of these calls is wrapped so that a RemoteException is only
 * logged. The sIsReleased flag guards the forwarding methods: after exit they log an error or
 * return 0 instead of touching the player. init must run before any command, because sIsReleased
 * starts false while mPlayer is still null, and most methods do not check the player for null.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine;

import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceCallBack;
import com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer.IMyPlayer;
import com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer.MyPEPlayer;
import com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer.MyPlayListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer.MyPlayer;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 播放实现
 */
public class PlayerEngine {

    /**
     * Created at class load, so the listener built in the constructor exists before any init
     * creates a player.
     */
    private static PlayerEngine mInstance = new PlayerEngine();

    /**
     * Static and shared by every player event and by refreshTime; once exit clears it, listener
     * events are dropped without any report.
     */
    private static IPlayBackServiceCallBack mMsgSender;

    /**
     * Starts false, is set by exit and is cleared again by init, so the engine can be reused after
     * exit.
     */
    private static boolean sIsReleased = false;

    /**
     * 不同安卓版本播放器选择MyPEPlayer或MyPlayer
     */
    private IMyPlayer mPlayer;

    private MyPlayListener mPlayListener;

    public static void exit() {
        LogUtils.debug("PlayerEngine -- exit " );
        if (mMsgSender != null) {
            mMsgSender = null;
        }

        // The player is released and set to null so that a later init builds a fresh one, which
        // may be the other type if the threshold or SDK check gives a different result.
        if (mInstance.mPlayer != null) {
            mInstance.mPlayer.exit();
            mInstance.mPlayer = null;
        }

        sIsReleased = true;
    }

    public static boolean isReleased() {
        return sIsReleased;
    }

    /**
     * Returns 0 after exit instead of querying the released player; getPlayBPS and getPlayTime
     * follow the same rule.
     */
    public static int getDuration() {
        if (!sIsReleased) {
            return mInstance.mPlayer.getDuration();
        }
        return 0;
    }

    public static int getPlayBPS() {
        if (!sIsReleased) {
            return mInstance.mPlayer.getPlayBPS();
        }
        return 0;
    }

    public static int getPlayTime() {
        if (!sIsReleased) {
            return mInstance.mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public static PlayerEngine init(final IPlayBackServiceCallBack sender, final PlayEngineParams params,
            final Handler handler) {
        mMsgSender = sender;
        // 未指定时默认以 API 24 为分界选择播放器
        int buildVersion = params.buildVersion > 0 ? params.buildVersion : 24;
        // A player is built only when none exists, so repeated init calls keep the current player
        // and ignore the new params and handler for it, while still replacing mMsgSender and
        // clearing sIsReleased.
        if (mInstance.mPlayer == null) {
            LogUtils.debug("init minSDK = " + buildVersion);
            // Example: with buildVersion 0 the threshold is 24, so SDK 23 gets MyPEPlayer and SDK
            // 24 or later gets MyPlayer; with buildVersion 28, SDK 26 still gets MyPEPlayer.
            if (Build.VERSION.SDK_INT < buildVersion) {
                mInstance.mPlayer = new MyPEPlayer(mInstance.mPlayListener, params);
            } else {
                // Only MyPlayer receives the handler; MyPEPlayer is built from the listener and
                // params alone.
                mInstance.mPlayer = new MyPlayer(mInstance.mPlayListener, params, handler);
            }
        }
        sIsReleased = false;
        return mInstance;
    }

    public static void pause() {
        if (!sIsReleased) {
            mInstance.mPlayer.pause();
        } else {
            LogUtils.error("engine is released");
        }
    }

    public static void play() {
        if (!sIsReleased) {
            mInstance.mPlayer.start();
        } else {
            LogUtils.error("engine is released");
        }
    }

    public static int getPlayState() {
        // Besides the released flag, this also checks for a missing player and returns 0 in that
        // case too.
        if (!sIsReleased && mInstance != null && mInstance.mPlayer != null) {
            return  mInstance.mPlayer.getPlayState();
        }
        return 0;
    }

    public static void ready() {
        if (!sIsReleased) {
            mInstance.mPlayer.ready();
        } else {
            LogUtils.error("engine is released");
        }
    }

    /**
     * Reads the position and duration from the player and pushes both to the callback in one
     * notifyPlayTime call; with no callback set, nothing is sent and nothing is logged.
     */
    public static void refreshTime() {
        if (!sIsReleased) {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyPlayTime(getPlayTime(), getDuration());
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine refreshTime", e);
            }
        } else  {
            LogUtils.error("engine is released");
        }
    }

    public static void seek(final int pos) {
        if (!sIsReleased) {
            // A missing player is skipped silently here, with no log entry.
            if (mInstance != null && mInstance.mPlayer != null) {
                mInstance.mPlayer.seek(pos);
            }
        } else {
            LogUtils.error("engine is released");
        }
    }

    public static void prepare() {
        if (!sIsReleased) {
            mInstance.mPlayer.prepare();
        } else {
            LogUtils.error("engine is released");
        }
    }

    public static void resetDataSourceAndSeek(final int pos) {
        if (!sIsReleased) {
            mInstance.mPlayer.resetDataSourceAndSeek(pos);
        } else {
            LogUtils.error("engine is released");
        }
    }

    public static void setDataSource(final String path, final long sessionId) {
        if (!sIsReleased) {
            mInstance.mPlayer.setDataSource(path, sessionId);
        } else {
            LogUtils.error("engine is released");
        }
    }

    public static void setVolume(final float iVoice) {
        if (!sIsReleased) {
            mInstance.mPlayer.setVolume(iVoice);
        } else {
            LogUtils.error("engine is released");
        }
    }

    public static void stop() {
        if (!sIsReleased) {
            mInstance.mPlayer.stop();
        } else {
            LogUtils.error("engine is released");
        }
    }

    private PlayerEngine() {
        super();
        // The single listener passed to whichever player init creates; it outlives exit and later
        // init calls because the instance is never replaced.
        this.mPlayListener = new MyPlayListenerImpl();
    }

    /**
     * Forwards player events to whatever mMsgSender holds at that moment; each method checks for a
     * null sender and logs a RemoteException instead of rethrowing it, so a failed remote call
     * does not propagate back into the player.
     */
    private final class MyPlayListenerImpl implements MyPlayListener {
        @Override
        public void onBuffering(final int iState) {
            try {
                if (mMsgSender != null) {
                    // The player reports only a state value here, so start is always true and
                    // iState is passed as the mask.
                    mMsgSender.notifyBuffering(true, iState);
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onBuffering", e);
            }
        }

        @Override
        public void onComplete(final int duration) {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyPlayComplete(duration);
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onComplete", e);
            }
        }

        @Override
        public void onError(final int iState, final int iErrorCode) {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyError(iState, iErrorCode);
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onError", e);
            }
        }

        @Override
        public void onPause() {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyPaused();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onPause", e);
            }
        }

        @Override
        public void onPreparing() {

        }

        @Override
        public void onSeekComplete() {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifySeeked();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onSeekComplete", e);
            }
        }

        @Override
        public void onSeekFailed() {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifySeekFailed();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onSeekComplete", e);
            }
        }

        @Override
        public void onSeeking(final int duration) {
            // The duration argument is not passed on because notifySeeking takes no parameters.
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifySeeking();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onSeeking", e);
            }

        }

        @Override
        public void onStarted(final int duration) {
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyPlaying(duration);
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onStarted", e);
            }
        }

        @Override
        public void onStop() {
            LogUtils.debug("PlayerEngine -- onStop " );
            try {
                if (mMsgSender != null) {
                    mMsgSender.notifyStoped();
                }
            } catch (RemoteException e) {
                LogUtils.error("PlayerEngine onStop", e);
            }
        }
    }
}
