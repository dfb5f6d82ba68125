/*
 * Drives audio playback through a separately bound playback service. Callers load a play list or a
 * single Music, and the hub resolves a playable source (temporary local path, local file, remote
 * URL or a cached download) before passing it to the service controller over its binder interface.
 * Resolving a source is often asynchronous, so the ask listeners and the engine callbacks re-enter
 * playCurMusic, seek or prepare once data is ready. Those re-entries only act while the shared
 * PlayerHubState still shows the expected phase. All state is static or held by one eagerly
 * created instance, so init must run and the service must connect before playback calls take
 * effect. LOCK serialises loading, seeking and source setting, and a timer polls the service for
 * the position, which arrives back through onRefreshTime.
 */
package com.huawei.softclient.common.audioplayer.playback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayListImpl;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.permission.PermissionManager;
import com.huawei.softclient.common.audioplayer.playback.ask.AskLocalPath;
import com.huawei.softclient.common.audioplayer.playback.ask.AskLyricFile;
import com.huawei.softclient.common.audioplayer.playback.ask.AskMusicFile;
import com.huawei.softclient.common.audioplayer.playback.ask.AskRemoteUrl;
import com.huawei.softclient.common.audioplayer.playback.callback.AudioPlayerCallbackHub;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.controller.IPlayBackServiceController;
import com.huawei.softclient.common.audioplayer.playback.playerengine.PlayEngineNotify;
import com.huawei.softclient.common.audioplayer.predownload.MusicPredownloader;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;
import com.huawei.softclient.common.audioplayer.utils.RandomUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerHub {
    /**
     * Period in milliseconds between refreshTime polls, so the position is refreshed about four
     * times a second while the timer runs.
     */
    private static final int UPDATE_PLAY_TIME_OFFSET = 250;

    /**
     * Guards loading, list switching, seeking and source setting. The same thread may take it
     * again, for example loadMusic calling playCurMusic, which locks once more in setDataSource;
     * Java monitors are reentrant, so this does not block.
     */
    private static final Object LOCK = new Object();

    private static final int EMPTY_EXTRA_CODE = 0;

    /**
     * Created when the class loads, so it exists before init. Its instance fields such as mContext
     * and mConfig stay null until init stores them.
     */
    private static AudioPlayerHub mInstance = new AudioPlayerHub();

    private static boolean mIsInited;

    private static boolean isPlayerPlaying;

    /**
     * Set by onSeeking and cleared by onSeeked, onSeekFailed, onPlaying, onError, onComplete and
     * every loadMusic call.
     */
    private static boolean sIsSeeking;

    /**
     * Shared by every callback in this class; the ask listeners read it to decide whether a late
     * result should still start playback.
     */
    private static PlayerHubState mCurrentSate = new PlayerHubState();

    /**
     * Target of a seek not yet confirmed by playback, or -1 for none. While it is set,
     * onRefreshTime reports it instead of the engine position. It is cleared by loadMusic,
     * onPlaying, onStoped and onComplete.
     */
    private static int sSeekTime = -1;

    /**
     * Completes initialisation when the service connects and rebinds at once when the connection
     * is lost.
     */
    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.debug("AudioPlayerHub -- onServiceConnected --");
            // Wraps the binder as the generated AIDL proxy; every later call through it may throw
            // RemoteException.
            mInstance.mServiceController = IPlayBackServiceController.Stub.asInterface(service);
            boolean restore = false;
            try {
                // Passes the engine notify object to the service so that engine events come back
                // into PlayEngineNotifyImpl.
                mInstance.mServiceController.init(mInstance.mEngineNotify, mInstance.mConfig.getPlayEngineParams());
                if (mInstance.mConfig.isOpenPlayNotify()) {
                    mInstance.mServiceController
                            .setNotificationClassName(mInstance.mConfig.getPlayNotifySupport().getClass().getName());
                }
                // Only a positive id replaces the service's notification id; zero or a negative
                // value keeps the service's own choice.
                int id = mInstance.mConfig.getCustomePlayNotifiId();
                if (id > 0) {
                    mInstance.mServiceController.setCustomNotifiId(id);
                }
                // On the first connection mIsInited is still false here, so calls made during the
                // restore that check it return at once. After a rebind the flag is already true.
                restore = restoreHubState();
            } catch (RemoteException e) {
                LogUtils.error("AudioPlayerHub ServiceConnection", e);
            }
            // Set after the try block, whether or not the remote calls above succeeded; the init
            // callback then reports whether a previous playback state was restored.
            mIsInited = true;
            mInstance.mCallBack.onAudioPlayerInitSuccess(restore);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.debug("AudioPlayerHub -- onServiceDisconnected --");
            mInstance.mServiceController = null;
            // The new connection runs onServiceConnected again, which may restore the state the
            // service reports.
            bindSerivce();
        }
    };

    /**
     * Receives remote URL lookups started by getDataSource. A ready URL restarts playCurMusic only
     * while the hub is still preparing, so a result that arrives after the hub has left that state
     * starts nothing.
     */
    private static AskRemoteUrl.AskRemoteUrlListener mQueryRemoteUrlCallBack = new AskRemoteUrl.AskRemoteUrlListener() {

        @Override
        public void onError(Music remoteMusic, int extra) {
            LogUtils.debug("AskRemoteUrlListener -- onError -- ");
            mInstance.mEngineNotify.notifyError(8009, extra);
            mInstance.mCallBack.onAskRemoteUrlError(remoteMusic);
        }

        @Override
        public void onReady(Music remoteMusic, String remoteUrl) {
            LogUtils.debug("AudioPlayerHub -- AskRemoteUrlListener -- onReady ");
            mInstance.mCallBack.onAskRemoteUrlReady(remoteMusic);
            LogUtils.debug("AudioPlayerHub -- AskRemoteUrlListener -- onReady " + ""
                    + "mCurrentSate.isPreparing() = " + mCurrentSate.isPreparing() + ", "
                    + "mCurrentSate.getState() = " + mCurrentSate.getState());
            if (mCurrentSate.isPreparing()) {
                LogUtils.debug("AudioPlayerHub -- AskRemoteUrlListener -- " + "isPreparing ");
                playCurMusic();
            }
        }

        @Override
        public void onCanceled(Music remoteMusic) {
            mInstance.mCallBack.onAskRemoteUrlCanceled(remoteMusic);
        }
    };

    /**
     * Receives temp path lookups started by getDataSource. When ready, playCurMusic runs
     * getDataSource again, which returns the temp path if one is now set on the Music.
     */
    private static AskLocalPath.AskLocalPathListener mAskLocalPathCallBack = new AskLocalPath.AskLocalPathListener() {

        @Override
        public void onError() {
            LogUtils.debug("AskLocalPathListener -- onError -- ");
            mInstance.mEngineNotify.notifyError(8009, -1);
        }

        @Override
        public void onReady(Music music, String tempPath) {
            LogUtils.debug("AudioPlayerHub -- AskLocalPathListener -- onReady ");
            if (mCurrentSate.isPreparing()) {
                LogUtils.debug("AudioPlayerHub -- AskLocalPathListener -- " + "isPreparing ");
                playCurMusic();
            }
        }
    };

    /**
     * Listener for the cache download; its callbacks drive the buffering, freezing and resume
     * logic in AskMusicListenerImpl.
     */
    private static AskMusicFile.AskMusicListener mMusicDownloadCallBack = new AskMusicListenerImpl();

    private static AskLyricFile.LyricReadyCallback mLyricReadyCallBack = new AskLyricFile.LyricReadyCallback() {

        @Override
        public void onReady(String fullPath) {
            mInstance.mCallBack.onLyricReady(fullPath);
        }

        @Override
        public void onError() {
            // Reports a lyric failure with code 8013 against whatever music is current when it
            // arrives.
            mInstance.mCallBack.onError(mInstance.mCurMusic, 8013, -1);
        }
    };

    /**
     * Every outward notification goes through this one callback hub instance.
     */
    private AudioPlayerCallbackHub mCallBack;

    private PlayEngineNotify mEngineNotify;

    private Context mContext;

    private AudioPlayerConfig mConfig;

    /**
     * Reset and replaced by loadMusic, set directly by restorePlayList, and cleared by
     * delCurPlaylist.
     */
    private Music mCurMusic;

    /**
     * Key into PlayListHub; null means single-track playback, so next and prev do nothing.
     */
    private String mCurPlayListName;

    /**
     * Null until the service connects and again after a disconnect. Most callers check it before
     * use.
     */
    private IPlayBackServiceController mServiceController;

    /**
     * The timer and its task are replaced on every startUpdateTime.
     */
    private Timer mTimer;

    private MyTimerTask mTimerTask;

    /**
     * The music that was current when delCurPlaylist cleared the list. The next loadMusic uses it
     * once as the previous music and then drops it.
     */
    private Music mLastListMusic;

    /**
     * Set by AskMusicListenerImpl.onError when a download fails while the hub is neither buffering
     * nor preparing.
     */
    private Music mDownloadBreakedMusic;

    /**
     * private constructor
     */
    private AudioPlayerHub() {
        // The engine notify is an inner class, so its callbacks reach this instance's fields
        // directly.
        mCallBack = AudioPlayerCallbackHub.getInstance();
        mEngineNotify = new PlayEngineNotifyImpl();
    }

    /**
     * release some resource
     */
    public static void release() {
        // Stops the timer first so no poll reaches the service during teardown. stopService, which
        // unbinds, only runs if a connection had completed.
        LogUtils.debug("AudioPlayerHub -- release -- ");
        mInstance.stopUpdateTime();
        if (mIsInited) {
            stopService();
        }
        mIsInited = false;
    }

    /**
     * Initialize audio player hub
     *
     * @param configuration audio player configuration
     * @param context android context application
     */
    public static void init(AudioPlayerConfig configuration, Context context) {
        LogUtils.debug("AudioPlayerHub -- init --");
        // Without a context nothing can bind, so init reports failure with code 8014 and leaves
        // the config unset.
        if (context == null) {
            mInstance.mCallBack.onAudioPlayerInitFailed(8014, -1);
            return;
        }
        // The context and config must be stored before bindSerivce, which reads both.
        PermissionManager.checkPermissions(context, configuration);
        mInstance.mContext = context;
        mInstance.mConfig = configuration;
        bindSerivce();
    }

    /**
     * if sdk is inited
     *
     * @return <code>true</code> if sdk is inited , otherwise return <code>false</code>
     */
    public static boolean isInited() {
        // Needs both a completed connection and a stored context; release clears only the flag.
        return mIsInited && mInstance != null && mInstance.mContext != null;
    }

    /**
     * get current music
     *
     * @return current music model
     */
    public static Music getCurMusic() {
        return mInstance.mCurMusic;
    }

    /**
     * get config set by user for example
     * {@link AudioPlayerHub#init(AudioPlayerConfig, Context)}
     *
     * @return the configuration set by the user
     */
    public static AudioPlayerConfig getConfig() {
        return mInstance.mConfig;
    }

    /**
     * get current play list
     *
     * @return play list
     */
    public static PlayListImpl getCurPlayList() {
        // The list is looked up by name in PlayListHub on every call. The result is null when no
        // list is loaded, for example after loadMusic with clearPlayList set.
        if (mInstance.mCurPlayListName == null) {
            return null;
        }
        return PlayListHub.getPlayList(mInstance.mCurPlayListName);
    }

    /**
     * get player status
     *
     * @return the player state
     * @see PlayerHubState
     */
    public static int getPlayerState() {
        return mCurrentSate.getState();
    }

    /**
     * Restores only when the hub's own state is -1 and the service reports a positive raw state; a
     * failed remote read leaves rawState at 0 and ends the restore. The raw state is translated,
     * the play list is optionally restored through the config's support object, and the current
     * Music takes the service's elapsed time and duration. Returns true only when all of this
     * happened.
     */
    private static boolean restoreHubState() {
        LogUtils.debug("AudioPlayerHub restoreHubState");
        int hubState = mCurrentSate.getState();
        int rawState = 0;
        int elapsedTime = 0;
        int duration = 0;
        try {
            rawState = mInstance.mServiceController.getPlayState();
            elapsedTime = mInstance.mServiceController.getElapsedTime();
            duration = mInstance.mServiceController.getDuration();
        } catch (Exception e) {
            LogUtils.debug("AudioPlayerHub restoreHubState failed");
        }
        if (hubState != -1 || rawState <= 0) {
            return false;
        }
        hubState = translateRawStateToHubState(rawState);
        LogUtils.debug("AudioPlayerHub intHubState " + "translated hub state:" + hubState);
        if (mInstance.mConfig.isOpenRestorePlayList()) {
            mInstance.mConfig.getRestorePlayListSupport().restorePlayList();
        }
        // getCurMusic is set only by loadMusic or restorePlayList. Without a current music, the
        // translated state is never stored.
        Music music = getCurMusic();
        if (music == null) {
            return false;
        }
        mCurrentSate.setState(hubState);
        music.setLastPlayTime(elapsedTime);
        music.setDuration(duration);
        if (mCurrentSate.isPlaying()) {
            mInstance.mCallBack.onPlaying(music);
        }
        mInstance.notifyServiceStateChange(hubState);
        handleNextStepByRawState(rawState);
        return true;
    }

    /**
     * Picks the follow-up by raw state. 7 plays the current music again, 27 restarts position
     * polling, and 523 repeats the song in SONG_REPEAT mode or else advances with pre-buffering.
     * Any other state needs no action.
     */
    private static void handleNextStepByRawState(int rawState) {
        switch (rawState) {
            case 7:
                playCurMusic();
                break;
            case 27:
                mInstance.startUpdateTime();
                break;
            case 523:
                PlayListImpl playList = getCurPlayList();
                if (playList.getPlayMode() == PlayMode.SONG_REPEAT) {
                    playCurMusic();
                } else {
                    next(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * close play notification
     */
    public static void closePlayNotification() {
        if (mInstance == null) {
            return;
        }
        // Before the controller is connected there is no foreground service to leave, so nothing
        // happens.
        if (mInstance.mServiceController == null) {
            return;
        }
        try {
            mInstance.mServiceController.stopServiceForeground();
        } catch (RemoteException e) {
            LogUtils.error("", e);
        }
    }

    /**
     * get error code
     *
     * @return the error code generated by the player
     */
    public static int getErrorCode() {
        return mCurrentSate.getErrorCode();
    }

    /**
     * get current play list name
     *
     * @return name of current play list
     */
    public static String getCurPlayListName() {
        return mInstance.mCurPlayListName;
    }

    private static void bindSerivce() {
        LogUtils.debug("AudioPlayerHub -- bindSerivce --");
        // Binds with BIND_AUTO_CREATE and also starts the service, so it keeps running after an
        // unbind until stopService. From API 26, startForegroundService is used, and the service
        // must then promote itself to the foreground within the platform's time limit.
        mInstance.mContext.bindService(new Intent(mInstance.mContext.getApplicationContext(), PlayBackService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mInstance.mContext.startForegroundService(new Intent(mInstance.mContext, PlayBackService.class));
        } else {
            mInstance.mContext.startService(new Intent(mInstance.mContext, PlayBackService.class));
        }
    }

    /**
     * Cancels every pending ask for the current music, releases the engine in the service,
     * unbinds, and finally stops the started service, in that order. The local path ask is cleared
     * only when that feature is enabled in the config.
     */
    private static void stopService() {
        LogUtils.debug("AudioPlayerHub -- stopService --");
        AskMusicFile.cancelAsk(mInstance.mCurMusic, mInstance.mConfig);
        AskRemoteUrl.clearAsk(mInstance.mCurMusic, mInstance.mConfig);
        AskLyricFile.cancelPrepare(mInstance.mCurMusic, mInstance.mConfig);
        if (mInstance.mConfig.isOpenAskLocalPath()) {
            AskLocalPath.clearAsk(mInstance.mCurMusic, mInstance.mConfig);
        }
        try {
            if (mInstance.mServiceController != null) {
                mInstance.mServiceController.release();
            }
        } catch (RemoteException e) {
            LogUtils.error("AudioPlayerHub stopService", e);
        }
        unBindSerivce();
        Intent intent = new Intent(mInstance.mContext, PlayBackService.class);
        boolean result = mInstance.mContext.stopService(intent);
        LogUtils.debug("AudioPlayerHub -- stopService result: --" + result);
    }

    private static void unBindSerivce() {
        LogUtils.debug("AudioPlayerHub -- unBindSerivce --");
        mInstance.mContext.unbindService(mServiceConnection);
    }

    /**
     * init playlist
     *
     * @param name play list name
     * @param selectedIndex the position of selected music
     * @param autoPlay enable auto play
     */
    public static void loadPlayList(String name, int selectedIndex, boolean autoPlay) {
        LogUtils.debug("AudioPlayerHub loadPlayList begin");
        Music curMusic;
        synchronized (LOCK) {
            // An empty name changes nothing. Otherwise the name is stored before the lookup, so an
            // unknown name still replaces mCurPlayListName before the method returns.
            if (StringUtils.isEmpty(name)) {
                return;
            }
            if (!name.equals(mInstance.mCurPlayListName)) {
                mInstance.mCurPlayListName = name;
            }
            PlayListImpl playList = getCurPlayList();

            if (playList == null) {
                LogUtils.error("loadPlayList play list is null");
                return;
            }

            // In shuffle mode the random order is rebuilt from the list size and the chosen index
            // before any music is picked.
            if (playList.getPlayMode() == PlayMode.PLAY_LIST_SHUFFLE) {
                RandomUtils.init(playList.getCount(), selectedIndex);
            }

            // Index -1 means no explicit choice: shuffle takes the next random entry without
            // pre-buffering, and other modes keep the list's selected music.
            if (selectedIndex != -1) {
                curMusic = playList.markSelectedMusic(selectedIndex);
            } else if (playList.getPlayMode() == PlayMode.PLAY_LIST_SHUFFLE) {
                curMusic = playList.getNextMusic(false);
            } else {
                curMusic = playList.getSelectedMusic();
            }
            // clearPlayList is false so the list name stored above survives the load.
            loadMusic(curMusic, false, autoPlay);
        }
        LogUtils.debug("AudioPlayerHub loadPlayList end");
    }

    /**
     * restore play list
     *
     * @param name play list name
     * @param selectedIndex the position of selected music
     */
    public static void restorePlayList(String name, int selectedIndex) {
        LogUtils.debug("AudioPlayerHub restorePlayList begin");
        // Unlike loadPlayList, this only selects the music and informs listeners and the
        // notification; nothing is loaded or played. The random order is rebuilt in every play
        // mode.
        synchronized (LOCK) {
            mInstance.mCurPlayListName = name;
            PlayListImpl playList = PlayListHub.getPlayList(name);

            if (playList == null) {
                LogUtils.error("restorePlayList playlist is null");
                return;
            }

            RandomUtils.init(playList.getCount(), selectedIndex);

            Music curMusic;
            if (selectedIndex != -1) {
                curMusic = playList.markSelectedMusic(selectedIndex);
            } else if (playList.getPlayMode() == PlayMode.PLAY_LIST_SHUFFLE) {
                curMusic = playList.getNextMusic(false);
            } else {
                curMusic = playList.getSelectedMusic();
            }
            // Set directly, so the reset of play time, paths and sizes done by loadMusic does not
            // happen here.
            mInstance.mCurMusic = curMusic;
            mInstance.mCallBack.onChange(null, curMusic);
            if (mInstance.mConfig.isOpenPlayNotify()) {
                try {
                    mInstance.mServiceController.onChange(getCurPlayListName(), curMusic);
                } catch (RemoteException e) {
                    LogUtils.error("AudioPlayerHub restorePlayList", e);
                }
            }
        }
        LogUtils.debug("AudioPlayerHub restorePlayList end");
    }

    /**
     * load music
     *
     * @param music music
     * @param clearPlayList clear the current play list name
     * @param autoPlay enable auto play after load music
     */
    public static void loadMusic(Music music, boolean clearPlayList, boolean autoPlay) {
        loadMusic(music, clearPlayList, autoPlay, false);
    }

    /**
     * load music
     *
     * @param music music
     * @param clearPlayList clear the current play list name
     * @param autoPlay enable auto play after load music
     * @param isNeedKeepRetryTimes keep the retry times of the last music
     */
    public static void loadMusic(Music music, boolean clearPlayList, boolean autoPlay, boolean isNeedKeepRetryTimes) {
        // for clean  status
        Music lastMusic;
        // Seek state is cleared before the null check, so even a call with null music drops any
        // pending seek.
        synchronized (LOCK) {
            sIsSeeking = false;
            sSeekTime = -1;
            if (music == null) {
                LogUtils.error("AudioPlayerHub loadMusic music is null");
                return;
            }
            LogUtils.debug("AudioPlayerHub -- loadMusic --");
            // The previous music is normally the current one. After delCurPlaylist it is the music
            // saved in mLastListMusic, which is consumed here so it serves only once.
            lastMusic = mInstance.mCurMusic;
            if (lastMusic == null) {
                lastMusic = mInstance.mLastListMusic;
                mInstance.mLastListMusic = null;
            }
            // Returns the service to idle and stops polling before any source for the new music is
            // set.
            readyPlayer();
            // A different previous music has its file download cancelled. Reloading the same
            // instance keeps the download, and the clear and cancel calls and listeners below
            // receive lastMusic.clone() instead of the object about to be reset.
            if (music != lastMusic) {
                AskMusicFile.cancelAsk(lastMusic, mInstance.mConfig);
            } else {
                lastMusic = lastMusic.clone();
            }
            AskRemoteUrl.clearAsk(lastMusic, mInstance.mConfig);
            AskLyricFile.cancelPrepare(lastMusic, mInstance.mConfig);
            MusicPredownloader.cancelOnLoadMusic(music);
            if (mInstance.mConfig != null && mInstance.mConfig.isOpenAskLocalPath()) {
                AskLocalPath.clearAsk(lastMusic, mInstance.mConfig);
            }
            // Passing true makes the hub play a single track outside any list, so next and prev
            // find no list.
            if (clearPlayList) {
                mInstance.mCurPlayListName = null;
            }
            // Resets per-load progress so play() starts from zero and the size checks in
            // AskMusicListenerImpl start from a new download.
            music.setLastPlayTime(0);
            music.setLocalTempPath(null);
            music.setDuration(0);
            music.setTotalSize(0);
            music.setDownloadedSize(0);
            mInstance.mCurMusic = music;

            // A listener that returns true stops the load here. mCurMusic has already switched,
            // but no notification update, lyric request or playback follows.
            boolean isCallBackIntercepted = mInstance.mCallBack.onBeginLoadMusic(lastMusic, music);
            if (isCallBackIntercepted) {
                return;
            }
            LogUtils.debug("AudioPlayerHub isLocalMusic = " + music.isLocalMusic());
            if (mInstance.mConfig.isOpenPlayNotify() && mInstance.mServiceController != null) {
                try {
                    mInstance.mServiceController.onChange(getCurPlayListName(), music);
                } catch (RemoteException e) {
                    LogUtils.error("AudioPlayerHub loadMusic", e);
                }
            }
            // The previous music's retry counts are restored unless the caller asks to keep them.
            if (lastMusic != null && !isNeedKeepRetryTimes) {
                lastMusic.restoreRetryTimes();
            }
            mInstance.mCallBack.onChange(lastMusic, music);
            // Lyrics are requested on every load that is not intercepted; the result arrives
            // through mLyricReadyCallBack.
            AskLyricFile.prepare(music, mInstance.mConfig, mLyricReadyCallBack);
            if (autoPlay) {
                playCurMusic();
            }
        }
    }

    /**
     * Used when the engine has run past the downloaded data. It stops polling, marks the engine
     * idle, resets the service and sets the source again, leaving the hub preparing if no source
     * is ready. Playback continues later through a seek once the download catches up.
     */
    private static void freezeAndResetSource() {
        LogUtils.debug("AudioPlayerHub -- freezeAndResetSource  ");
        mInstance.stopUpdateTime();
        try {
            setPlayerPlaying(false);
            mInstance.mServiceController.ready();
            mCurrentSate.setPreparing();
            setDataSource();
        } catch (RemoteException e) {
            LogUtils.error("AudioPlayerHub freezeAndResetSource", e);
        }
    }

    /**
     * Polling always stops. Nothing else happens before init or when already in the original
     * state, so repeated calls are cheap. Otherwise the engine is marked not playing, the service
     * is reset if connected, and the hub moves to the original state.
     */
    private static void readyPlayer() {
        LogUtils.debug("AudioPlayerHub readyPlayer");
        mInstance.stopUpdateTime();
        if (!mIsInited) {
            return;
        }
        if (mCurrentSate.isOriginal()) {
            return;
        }
        try {
            setPlayerPlaying(false);
            if (mInstance.mServiceController != null) {
                mInstance.mServiceController.ready();
            }
            mCurrentSate.setOriginal();
        } catch (RemoteException e) {
            LogUtils.error("AudioPlayerHub readyPlayer", e);
        }
    }

    /**
     * play current music
     */
    public static void playCurMusic() {
        LogUtils.debug("AudioPlayerHub -- playCurMusic --");
        if (!mIsInited) {
            LogUtils.error("AudioPlayerHub -- playCurMusic -- not inited");
            return;
        }
        // Preparing is set first so that async source results (remote URL, temp path, download)
        // find the hub waiting for them. If the source is not ready yet, play is skipped and a
        // listener calls back into this method.
        mCurrentSate.setPreparing();
        boolean result = setDataSource();
        if (result) {
            play();
        }
    }

    /**
     * Returns true when the service holds a source for the current music, and returns true at once
     * if already prepared. A null or empty source means it is being fetched or an error was
     * raised; the hub then stays preparing.
     */
    private static boolean setDataSource() {
        LogUtils.debug("AudioPlayerHub -- playCurMusic -- dataSource:" + mCurrentSate.getState());
        String dataSource = null;
        if (!mIsInited) {
            LogUtils.debug("AudioPlayerHub -- not inited");
            return false;
        }
        if (mCurrentSate.isPrepared()) {
            LogUtils.debug("AudioPlayerHub -- isPrepared");
            return true;
        }

        mCurrentSate.setPreparing();
        synchronized (LOCK) {
            Music music = mInstance.mCurMusic;
            if (music == null) {
                return false;
            }
            dataSource = mInstance.getDataSource(music);
            LogUtils.debug("AudioPlayerHub -- dataSource:" + dataSource);
            if (TextUtils.isEmpty(dataSource)) {
                return false;
            }

            // A local track is fully available, so 100 percent buffering is reported and the
            // pre-download of the next track can start at once.
            if (music.isLocalMusic()) {
                LogUtils.debug("AudioPlayerHub -- playCurMusic -- dataSource is local");
                mInstance.mCallBack.onTotalBuffering(music, 100);
                preDownloadNextMusic();
            }

            // The total size is zero after loadMusic until a download reports one; it is passed to
            // the service with the source.
            long totalSize = music.getTotalSize();
            try {
                LogUtils.debug("AudioPlayerHub -- playCurMusic -- dataSource = " + dataSource);
                if (mInstance.mServiceController != null && dataSource != null) {
                    mInstance.mServiceController.setDataSource(dataSource, totalSize);
                    mCurrentSate.setPrepared();
                    return true;
                }
            } catch (RemoteException e) {
                LogUtils.error("AudioPlayerHub -- playCurMusic -- setDataSource", e);
            }
            return false;
        }
    }

    /**
     * Checks sources in a fixed order: an asynchronous temp path, an existing local file, a remote
     * URL lookup, then the local cache download or direct remote play. Returns null whenever the
     * answer must be fetched, in which case a listener later calls playCurMusic again.
     */
    private String getDataSource(Music music) {
        String dataSource = null;
        if (music == null) {
            return dataSource;
        }
        LogUtils.debug("AudioPlayerHub -- getDataSource -- getLocalPath = " + music.getLocalPath());
        if (music.isAsyncGetLocalPath()) {
            // The getLocalTempPath flag stops a second ask while one is outstanding. Once a temp
            // path is present, the flag is cleared and the path is returned.
            if (music.getLocalTempPath() == null) {
                if (music.isGetLocalTempPath()) {
                    return null;
                }
                music.setGetLocalTempPath(true);
                AskLocalPath.ask(music, mConfig, mAskLocalPathCallBack);
                return null;
            } else {
                music.setGetLocalTempPath(false);
                LogUtils.debug("AudioPlayerHub -- getDataSource " + "-- local temp path:" + music.getLocalTempPath());
                return music.getLocalTempPath();
            }
        }

        // A local file is used only when local file play is on, the file exists and no cache
        // download has failed. After a download error, the cache branch below handles the file
        // instead.
        if (mConfig != null && mConfig.isOpenLocalFilePlay() && FileUtils.isFileExist(music.getLocalPath())
                && !AskMusicFile.isDownloadError()) {
            LogUtils.debug("AudioPlayerHub -- getDataSource -- openLocalFilePay, local " + "path = "
                    + music.getLocalPath());
            dataSource = music.getLocalPath();
            return dataSource;
        }
        LogUtils.debug("AudioPlayerHub -- getDataSource -- getRemoteUrl = " + music.getRemoteUrl());
        // A remote track with no URL yet starts a lookup and returns null; mQueryRemoteUrlCallBack
        // resumes playback when the URL arrives.
        if (mInstance.mConfig.isOpenRequestRemoteUrl()) {
            if (music.getRemoteUrl() == null && !music.isLocalMusic()) {
                LogUtils.debug("AudioPlayerHub -- getDataSource -- openRequestRemoteUrl, " + "remoteUrl is null, "
                        + "start to ask remoteUrl");
                music.setRemoteUrl(null);
                mCallBack.onAskRemoteUrlBegin(music);
                AskRemoteUrl.ask(music, mInstance.mConfig, mQueryRemoteUrlCallBack);
                return null;
            }
        }

        // With no URL there is no remote source, which also covers local music whose file was not
        // usable above.
        if (music.getRemoteUrl() == null) {
            LogUtils.debug("AudioPlayerHub -- getDataSource -- openRequestRemoteUrl, " + "remoteUrl is null, return");
            mEngineNotify.notifyError(8009, -1);
            return null;
        }
        // With caching on and storage available, a failed download is restarted and the file at
        // the local path is played if it exists; otherwise a new download begins and null is
        // returned, leaving AskMusicListenerImpl to drive playback. Without caching, the URL is
        // streamed if remote play is allowed. If neither option is on, error 8009 is raised.
        if (mConfig.isOpenLocalCache() && FileUtils.checkSDCardavailable()) {
            if (AskMusicFile.isDownloadError()) {
                LogUtils.debug("AudioPlayerHub -- getDataSource -- openLocalCache, " + "downloadError start to re ask");
                AskMusicFile.reAsk(music, mConfig);
                if (FileUtils.isFileExist(music.getLocalPath())) {
                    return music.getLocalPath();
                }
            } else {
                LogUtils.debug("AudioPlayerHub -- getDataSource -- openLocalCache, start to ask");
                AskMusicFile.ask(music, mConfig, mMusicDownloadCallBack);
            }
        } else if (mConfig.isOpenRemoteFilePlay()) {
            LogUtils.debug(
                    "AudioPlayerHub -- getDataSource " + "-- openRemoteFilePlay, remoteUrl = " + music.getRemoteUrl());
            dataSource = music.getRemoteUrl();
        } else {
            mEngineNotify.notifyError(8009, -1);
        }
        return dataSource;
    }

    /**
     * play
     */
    public static void play() {
        // A stopped track restarts from zero; otherwise playback starts by seeking to the last
        // play time with isFirst true, so the paused check in doSeek does not block it. Example:
        // lastPlayTime 45000 leads to seek(45000, true, true), while 0 leads to seek(0, false,
        // true).
        LogUtils.debug("AudioPlayerHub -- play");
        Music music = mInstance.mCurMusic;
        if (music == null) {
            return;
        }
        if (mCurrentSate.hasStoped()) {
            music.setLastPlayTime(0);
        }
        if (music.getLastPlayTime() > 0) {
            seek(music.getLastPlayTime(), true, true);
        } else {
            seek(music.getLastPlayTime(), false, true);
        }
    }

    /**
     * True when the engine has no usable source: the original state, preparing, or an error other
     * than 8015 and 8008, the two codes set by the download listener. Those two codes are handled
     * by pausing the service instead.
     */
    private static boolean isNeedResetPlayer() {
        return mCurrentSate.isOriginal() || mCurrentSate.isPreparing()
                || (mCurrentSate.hasError() && mCurrentSate.getErrorCode() != 8015
                && mCurrentSate.getErrorCode() != 8008);
    }

    /**
     * pause player
     */
    public static void pause() {
        LogUtils.debug("AudioPlayerHub -- pause " + "state:" + mCurrentSate.getState());
        Music music = getCurMusic();
        // The cache download pauses along with playback only when the config enables it; otherwise
        // it keeps filling the cache.
        if (AskMusicFile.isAsking() && mInstance.mConfig.isPauseCacheEnabled()) {
            AskMusicFile.pauseAsk(music, mInstance.mConfig);
        }
        if (isNeedResetPlayer()) {
            LogUtils.debug("AudioPlayerHub -- pause 0");
            readyPlayer();
            mInstance.mCallBack.onPaused(music);
            mInstance.mEngineNotify.notifyPaused();
        } else {
            if (mInstance.mServiceController != null) {
                try {
                    LogUtils.debug("AudioPlayerHub -- pause 2");
                    mInstance.mServiceController.pause();
                    mCurrentSate.setPaused();
                    mInstance.mCallBack.onPaused(music);
                } catch (RemoteException e) {
                    LogUtils.error("AudioPlayerHub pause", e);
                }
            }
            // Requests one refresh at the pause point; onRefreshTime drops the result if the timer
            // has already stopped by then.
            mInstance.updateTime();
        }
    }

    /**
     * play the prev music in the play list
     */
    public static void prev() {
        LogUtils.debug("AudioPlayerHub -- prev");
        PlayListImpl playList = getCurPlayList();
        if (playList != null) {
            loadMusic(playList.getPrevMusic(true), false, true);
        }
    }

    /**
     * play the next music in the play list
     *
     * @param perBuffering passed to the play list when getting the next music
     */
    public static void next(boolean perBuffering) {
        LogUtils.debug("AudioPlayerHub -- next");
        PlayListImpl playList = getCurPlayList();

        if (playList != null) {
            // The flag is passed to the list. When the list returns no next music, error 8012 is
            // raised instead of loading.
            Music music = playList.getNextMusic(perBuffering);
            if (music == null) {
                mInstance.mEngineNotify.notifyError(8012, -1);
            } else {
                loadMusic(music, false, true);
            }
        }
    }

    /**
     * stop player
     */
    public static void stop() {
        LogUtils.debug("AudioPlayerHub -- stop");
        // Each pending ask is cancelled only if its feature is on in the config, whereas release
        // cancels all of them. The hub is marked stopped even if the service call fails, and
        // play() then restarts from zero.
        if (mInstance.mConfig.isOpenLocalCache()) {
            AskMusicFile.cancelAsk(mInstance.mCurMusic, mInstance.mConfig);
        }
        if (mInstance.mConfig.isOpenRemoteFilePlay()) {
            AskRemoteUrl.clearAsk(mInstance.mCurMusic, mInstance.mConfig);
        }
        if (mInstance.mConfig.isOpenLyricDownload()) {
            AskLyricFile.cancelPrepare(mInstance.mCurMusic, mInstance.mConfig);
        }
        if (mInstance.mConfig.isOpenAskLocalPath()) {
            AskLocalPath.clearAsk(mInstance.mCurMusic, mInstance.mConfig);
        }
        LogUtils.debug("AudioPlayerHub -- stop state:" + mCurrentSate.getState());
        LogUtils.debug("AudioPlayerHub -- mCurrentSate.hasPaused :" + mCurrentSate.hasPaused());
        if (mInstance.mServiceController != null) {
            try {
                mInstance.mServiceController.stop();
            } catch (RemoteException e) {
                LogUtils.error("AudioPlayerHub stop", e);
            }
        }
        mCurrentSate.setStoped();
    }

    /**
     * prepare player
     */
    public static void prepare() {
        LogUtils.debug("AudioPlayerHub -- prepare 1");
        // Acts only when connected and not yet prepared. Once the source is set, the service
        // prepares and polling starts, but nothing plays. AskMusicListenerImpl uses this while the
        // duration is still unknown.
        if (mInstance.mServiceController != null && !mCurrentSate.isPrepared()) {
            try {
                LogUtils.debug("AudioPlayerHub -- prepare 2");
                boolean result = setDataSource();
                if (result) {
                    LogUtils.debug("AudioPlayerHub -- prepare 3");
                    mInstance.mServiceController.prepare();
                    mInstance.startUpdateTime();
                }
            } catch (RemoteException e) {
                LogUtils.error("AudioPlayerHub prepare", e);
            }
        }
    }

    /**
     * seek player
     *
     * @param pos seek position
     * @param isUserSeek whether the seek is a user seek
     */
    public static void seek(int pos, boolean isUserSeek) {
        synchronized (LOCK) {
            doSeek(pos, isUserSeek, false);
        }
    }

    /**
     * seek and play
     *
     * @param pos seek position
     * @param isUserSeek whether the seek is a user seek
     */
    public static void seekAndPlay(int pos, boolean isUserSeek) {
        synchronized (LOCK) {
            doSeek(pos, isUserSeek, true);
        }
    }

    /**
     * With isFirst true, the paused user-seek check in doSeek is skipped; play() relies on this
     * when it starts a track.
     */
    public static void seek(int pos, boolean isUserSeek, boolean isFirst) {
        synchronized (LOCK) {
            doSeek(pos, isUserSeek, isFirst);
        }
    }

    /**
     * Stores the target as the last play time and as the pending seek. The remaining steps,
     * checked in order, either keep it stored, restart playback, wait for the download, or ask the
     * service to seek.
     */
    private static void doSeek(int pos, boolean isUserSeek, boolean isFirst) {
        LogUtils.debug("AudioPlayerHub -- seek -- pos " + pos + "|" + mCurrentSate.getState());
        Music musicCur = mInstance.mCurMusic;
        if (musicCur == null) {
            return;
        }
        // Values above the duration become the duration and values below -1 become 0, so -1 itself
        // passes through. Example: with duration 200000, pos 250000 gives 200000 and pos -7 gives
        // 0.
        if (pos > musicCur.getDuration()) {
            pos = musicCur.getDuration();
        }
        if (pos < -1) {
            pos = 0;
        }
        // Seeking to the very end when the track is already there completes it instead. Example:
        // duration 200000 and lastPlayTime 200000, with pos 250000 clamped to 200000, calls
        // notifyPlayComplete(200000).
        if (pos > 0 && pos == musicCur.getDuration() && pos == musicCur.getLastPlayTime()) {
            mInstance.mEngineNotify.notifyPlayComplete(pos);
            return;
        }
        sSeekTime = pos;
        mInstance.mCurMusic.setLastPlayTime(pos);
        // While paused, a user seek only stores the position, and play() seeks there later.
        if (mCurrentSate.hasPaused() && isUserSeek && !isFirst) {
            return;
        }
        // The original state has no source, so the track is started instead, and play() then seeks
        // to the stored position.
        if (mCurrentSate.isOriginal()) {
            LogUtils.debug("AudioPlayerHub -- seek -- isOriginal");
            playCurMusic();
            return;
        }
        // A failed URL lookup is cleared and retried by starting playback again.
        if (AskRemoteUrl.isError()) {
            AskRemoteUrl.clearAsk(musicCur, mInstance.mConfig);
            playCurMusic();
            return;
        }

        // While downloading, a position not yet in the file freezes the engine and reports zero
        // buffering; AskMusicListenerImpl.onReady seeks there once data reaches it.
        if (AskMusicFile.isAsking() && !AskMusicFile.isDownloadError()) {
            LogUtils.debug("AudioPlayerHub -- seek -- isAsking ");

            if (!AskMusicFile.isBuffered(pos, isUserSeek)) {
                LogUtils.debug("AudioPlayerHub -- seek -- not Buffered  ");
                freezeAndResetSource();
                mCurrentSate.setBuffering();
                mInstance.mCallBack.onBuffering(0);
                return;
            } else {
                LogUtils.debug("AudioPlayerHub -- seek -- isBuffered ");
                mCurrentSate.clearBuffering();
            }
        }

        // A paused download is resumed, and playback waits in the buffering state for its data.
        if (AskMusicFile.isPaused()) {
            mCurrentSate.setPlaying();
            mCurrentSate.setBuffering();
            AskMusicFile.resume(musicCur, mInstance.mConfig);
            return;
        } else if (AskMusicFile.isDownloadError()) {
            LogUtils.debug("AudioPlayerHub -- seek -- download error ");
            // After a download error, an unbuffered position restarts the download, while a
            // buffered one falls through to the service seek with the hub marked playing and
            // buffering.
            if (!AskMusicFile.isBuffered(pos, isUserSeek)) {
                LogUtils.debug("AudioPlayerHub -- seek -- download error -- not Buffered");
                mCurrentSate.setPlaying();
                mCurrentSate.setBuffering();
                mInstance.mCallBack.onBuffering(0);
                AskMusicFile.reAsk(mInstance.mCurMusic, mInstance.mConfig);
                return;
            } else {
                LogUtils.debug("AudioPlayerHub -- seek -- download error -- isBuffered");
                mCurrentSate.setPlaying();
                mCurrentSate.setBuffering();
            }
        }
        // Local music in error 8009 or 8015 has the error cleared and is restarted from its source
        // rather than seeked.
        if (musicCur != null && musicCur.isLocalMusic()) {
            if (mCurrentSate.hasError() && (mCurrentSate.getErrorCode() == 8009
                    || mCurrentSate.getErrorCode() == 8015)) {
                mCurrentSate.clearError();
                playCurMusic();
                return;
            }
        }
        // Reached only when no case above returned; the service performs the actual seek.
        if (mInstance.mServiceController != null) {
            try {
                mInstance.mServiceController.seek(pos);
            } catch (RemoteException e) {
                LogUtils.error("AudioPlayerHub doSeek", e);
            }
        }
    }

    /**
     * set volume
     *
     * @param volume volume to set on the music stream
     */
    public static void setVolume(int volume) {
        // Sets the system music stream directly and shows the platform volume UI; the accepted
        // range is that of the device's music stream.
        AudioManager am = (AudioManager) mInstance.mContext.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * set player playing
     *
     * @param isPlaying <code>true</code> if player is playing, otherwise <code>false</code>
     */
    public static void setPlayerPlaying(boolean isPlaying) {
        LogUtils.debug("AudioPlayerHub setPlayerPlaying:" + isPlaying);
        isPlayerPlaying = isPlaying;
    }

    /**
     * get current volume
     *
     * @return music player volume
     */
    public static int getVolume() {
        AudioManager am = (AudioManager) mInstance.mContext.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Cancels any previous timer first so only one poller runs. The new timer fires at once and
     * then every 250 ms, calling updateTime on the timer's own thread.
     */
    private void startUpdateTime() {
        stopUpdateTime();
        LogUtils.debug("AudioPlayerHub startUpdateTime");
        Timer timer = new Timer();
        MyTimerTask timerTask = new MyTimerTask();
        timer.schedule(timerTask, 0, UPDATE_PLAY_TIME_OFFSET);
        mTimer = timer;
        mTimerTask = timerTask;
    }

    /**
     * TimerTask.cancel does not stop a run already in progress, so the isCanceled flag is also
     * set. onRefreshTime checks it and the null task to drop late results.
     */
    private synchronized void stopUpdateTime() {
        LogUtils.debug("AudioPlayerHub stopUpdateTime");
        if (mTimerTask != null) {
            mTimerTask.isCanceled = true;
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * stop update player time
     */
    public static void stopUpdateTimePublic() {
        mInstance.stopUpdateTime();
    }

    /**
     * Asks the service to refresh; the position comes back asynchronously through onRefreshTime.
     */
    private void updateTime() {
        if (mInstance.mServiceController != null) {
            try {
                mInstance.mServiceController.refreshTime();
            } catch (RemoteException e) {
                LogUtils.error("AudioPlayerHub updateTime", e);
            }
        }
    }

    /**
     * Skipped when the config disables pre-download, when no list is loaded, when the list has no
     * next music, or when the next music is the current one. A null config counts as allowed.
     */
    private static void preDownloadNextMusic() {
        if (mInstance.mConfig != null && !mInstance.mConfig.isOpenPreDownload()) {
            LogUtils.debug("AudioPlayerHub -- preDownloadNextMusic not support " + "predownload");
            return;
        }
        PlayListImpl playList = getCurPlayList();
        if (playList == null) {
            LogUtils.debug("AudioPlayerHub -- preDownloadNextMusic curPlayList is null");
            return;
        }

        Music nextMusic = playList.obtainNextMusic();
        if (nextMusic == null) {
            LogUtils.debug("AudioPlayerHub -- preDownloadNextMusic next music is null");
            return;
        }

        if (nextMusic == mInstance.mCurMusic) {
            LogUtils.debug("AudioPlayerHub -- preDownloadNextMusic next music is cur " + "music");
            return;
        }

        MusicPredownloader.preDownload(nextMusic);
    }

    /**
     * check if the media player is playing
     *
     * @return <code>true</code> if the media player is playing, otherwise return <code>false</code>
     */
    public static boolean isMediaPlayerPlaying() {
        return isPlayerPlaying;
    }

    /**
     * check if in seek state
     *
     * @return <code>true</code> if mediaplayer is in the seek stage, otherwise return <code>false</code>
     */
    public static boolean isSeeking() {
        return sIsSeeking;
    }

    /**
     * get the music whose download broke off
     *
     * @return music if download failed, otherwise return null
     */
    public static Music getDownloadBreakedMusic() {
        return mInstance == null ? null : mInstance.mDownloadBreakedMusic;
    }

    /**
     * delete the current play list
     */
    public static void delCurPlaylist() {
        LogUtils.debug("AudioPlayerHub delCurPlayList");
        synchronized (LOCK) {
            stop();
            // Keeps the current music in mLastListMusic so the next loadMusic still cancels its
            // pending asks while mCurMusic is null.
            mInstance.mLastListMusic = mInstance.mCurMusic;
            mInstance.mCurMusic = null;
            mInstance.mCurPlayListName = null;
            readyPlayer();
            mInstance.notifyServiceStateChange(0);
        }
    }

    private void notifyServiceStateChange(int state) {
        notifyServiceStateChange(state, 0);
    }

    /**
     * The notification hears about a state only after init, with a connected controller and play
     * notifications on. extra is 0 except for the 8015 interruption case in onError.
     */
    private void notifyServiceStateChange(int state, int extra) {
        if (!mIsInited) {
            LogUtils.error("notifyServiceStateChange hub not inited");
            return;
        }
        if (mServiceController == null) {
            LogUtils.error("notifyServiceStateChange mServiceController is null");
            return;
        }
        if (mInstance.mConfig.isOpenPlayNotify()) {
            try {
                mServiceController.onStateChange(state, extra);
            } catch (RemoteException e) {
                LogUtils.error("", e);
            }
        }
    }

    /**
     * True while a track is being prepared or played, or is prepared without being paused or
     * stopped.
     */
    private static boolean isPlayingState() {
        return mCurrentSate.hasPreparing() || mCurrentSate.hasPlaying() || (mCurrentSate.hasPrepared()
                && !mCurrentSate.hasPaused() && !mCurrentSate.hasStoped());
    }

    /**
     * Several raw states share one hub state: 3 and 11 give 7, and 27 and 267 give 8. 1 and any
     * value not listed give 0. Example: raw 43 gives 23.
     */
    private static int translateRawStateToHubState(int rawState) {
        int hubState = 0;
        switch (rawState) {
            case 1:
                hubState = 0;
                break;
            case 3:
            case 11:
                hubState = 7;
                break;
            case 7:
                hubState = 3;
                break;
            case 27:
            case 267:
                hubState = 8;
                break;
            case 43:
                hubState = 23;
                break;
            case 67:
                hubState = 39;
                break;
            case 139:
                hubState = 64;
                break;
            default:
                hubState = 0;
                break;
        }
        return hubState;
    }

    private class MyTimerTask extends TimerTask {
        private boolean isCanceled;

        @Override
        public void run() {
            // Checks the flag set by stopUpdateTime, so a run that starts after cancel still does
            // nothing.
            if (!isCanceled) {
                updateTime();
            }
        }
    }

    /**
     * Receives engine events from the service and keeps PlayerHubState, the seek flags, the timer
     * and the notification in step before forwarding to the callback hub. isInterrputed is set
     * only in onComplete and changes how a later 8015 error is handled.
     */
    private final class PlayEngineNotifyImpl extends PlayEngineNotify {
        /**
         * A completion reported at least this many milliseconds before the known duration is
         * treated as an interruption rather than the end of the track.
         */
        private static final int ASSERT_COMPLETE_THRESHOLD_IN_MS = 2000;

        private boolean isInterrputed = false;

        /**
         * Clears any pending seek so onRefreshTime reports real positions again. A positive
         * duration from the engine replaces the stored one, and polling starts.
         */
        @Override
        protected void onPlaying(int dur) {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onPlaying -- dur  " + dur);
            if (!mIsInited) {
                return;
            }
            setPlayerPlaying(true);
            mCurrentSate.setPlaying();
            sIsSeeking = false;
            sSeekTime = -1;
            Music music = mInstance.mCurMusic;
            if (music == null) {
                return;
            }
            if (dur > 0) {
                music.setDuration(dur);
            }
            notifyServiceStateChange(8);
            mInstance.mCallBack.onPlaying(music);
            mInstance.startUpdateTime();
        }

        /**
         * The state becomes paused only if the player had a usable source. In the original,
         * preparing or resettable error states it is left unchanged, so a later play resets the
         * player.
         */
        @Override
        protected void onPaused() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onPaused --  ");
            setPlayerPlaying(false);
            if (!isNeedResetPlayer()) {
                mCurrentSate.setPaused();
            }
            mInstance.stopUpdateTime();
            notifyServiceStateChange(23);
            mInstance.mCallBack.onPaused(mInstance.mCurMusic);
        }

        @Override
        protected void onSeeking() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onSeeking --  ");
            sIsSeeking = true;
        }

        @Override
        protected void onSeeked() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onSeeked --  ");
            sIsSeeking = false;
        }

        @Override
        protected void onSeekFailed() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onSeekFailed --  ");
            sIsSeeking = false;
        }

        /**
         * Clears the pending seek and stops polling so no stale position follows the stopped
         * state.
         */
        @Override
        protected void onStoped() {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onStoped --  ");
            setPlayerPlaying(false);
            mCurrentSate.setStoped();
            sSeekTime = -1;
            mInstance.stopUpdateTime();
            notifyServiceStateChange(39);
            mInstance.mCallBack.onStoped(mInstance.mCurMusic);
        }

        /**
         * Any error ends an unconfirmed seek. The error is recorded in the hub state and sent to
         * the notification and listeners, apart from the 8015 interruption case below.
         */
        @Override
        protected void onError(int errorId, int extra) {
            LogUtils.error("AudioPlayerHub -- mEngineNotify -- onError -- id = " + errorId + "|"
                    + mCurrentSate.hasPlaying() + "|" + mCurrentSate.getState());
            sIsSeeking = false;
            Music music = getCurMusic();
            if (music == null) {
                return;
            }
            // For 8015 while not stopped: if the duration is known and onComplete has flagged an
            // interruption, the player pauses and the error goes out with the code as extra,
            // leaving the hub state unchanged. Otherwise polling restarts and the error is
            // recorded below.
            if (errorId == 8015 && !mCurrentSate.hasStoped()) {
                if (music.getDuration() > 0 && isInterrputed) {
                    pause();
                    notifyServiceStateChange(128, errorId);
                    mInstance.mCallBack.onError(music, errorId, extra);
                    return;
                } else {
                    mInstance.startUpdateTime();
                }
            }
            // Without network, remote music played through the local cache is paused before the
            // error is recorded.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                if (!music.isLocalMusic()) {
                    if (mConfig.isOpenLocalCache() && !mCurrentSate.hasStoped()) {
                        pause();
                    }
                }
            }
            mCurrentSate.setError(errorId, extra);
            notifyServiceStateChange(128);
            mInstance.mCallBack.onError(mCurMusic, errorId, extra);
        }

        /**
         * Separates a real end of track from a stop caused by missing data. Example: duration
         * 180000 and lastPlayTime 120000 leave 60000 ms, at least the 2000 threshold, so this
         * counts as early; at 179000 only 1000 remain and the track completes normally. A
         * lastPlayTime of 0 always counts as a real completion.
         */
        @Override
        protected void onComplete(int lastPlayTime) {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onComplete -- pos:" + lastPlayTime);
            if (!mIsInited) {
                return;
            }
            sIsSeeking = false;
            sSeekTime = -1;
            setPlayerPlaying(false);
            mCurrentSate.clearPlaying();
            Music curMusic = mInstance.mCurMusic;
            if (curMusic == null) {
                return;
            }
            long remainTime = curMusic.getDuration() - lastPlayTime;
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onComplete -- remainTime:" + remainTime);
            if (remainTime >= ASSERT_COMPLETE_THRESHOLD_IN_MS && lastPlayTime != 0) {
                // For a remote track played through the cache: without network it pauses and, if
                // already in error, raises 8015 with extra 1002 and flags the interruption. With
                // an 8008 download break or no error at all, it seeks back to the reached position
                // to continue.
                if (!curMusic.isLocalMusic() && mConfig.isOpenLocalCache()) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        pause();
                        if (mCurrentSate.hasError()) {
                            isInterrputed = true;
                            mInstance.mEngineNotify.notifyError(8015, 1002);
                            mCurrentSate.clearBuffering();
                            mCurrentSate.setError(8015, 1002);
                        }
                        return;
                    }
                    if (mCurrentSate.hasError() && mCurrentSate.getErrorCode() == 8008) {
                        isInterrputed = true;
                        seek(lastPlayTime, false);
                        return;
                    }
                    if (!mCurrentSate.hasError()) {
                        LogUtils.debug("AudioPlayerHub -- mEngineNotify" + " -- onComplete model:" + Build.MODEL);
                        seek(lastPlayTime, false);
                        return;
                    }
                }
                // Music with an asynchronous local path resumes from its last play time instead of
                // completing.
                if (curMusic.isAsyncGetLocalPath()) {
                    seek(curMusic.getLastPlayTime(), false);
                    return;
                }
            }
            mInstance.stopUpdateTime();

            // With the download still running, the engine has run out of downloaded data. The
            // source is reset, and the hub waits as playing and buffering until onReady seeks on.
            if (AskMusicFile.isAsking()) {
                curMusic.setLastPlayTime(curMusic.getLastPlayTime());
                freezeAndResetSource();
                mCurrentSate.setPlaying();
                mCurrentSate.setBuffering();
                mInstance.mCallBack.onBuffering(0);
            } else {
                // A real completion in error state ends here without advancing. Otherwise the
                // track is marked stopped at its full duration, listeners and the notification are
                // told, and the list advances.
                if (mCurrentSate.hasError()) {
                    LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onComplete " + "-- hasError");
                    return;
                }
                mCurrentSate.setStoped();
                curMusic.setLastPlayTime(curMusic.getDuration());
                mCallBack.onComplete(curMusic);
                notifyServiceStateChange(1);
                PlayList playList = getCurPlayList();
                // A local track of zero duration in song repeat, or in list repeat with a single
                // track, is not followed by another load, and playback stays stopped.
                if (curMusic != null && curMusic.getDuration() == 0 && curMusic.isLocalMusic()) {
                    if (playList != null && (playList.getPlayMode() == PlayMode.SONG_REPEAT
                            || (playList.getPlayMode() == PlayMode.PLAY_LIST_REPEAT && playList.getCount() == 1))) {
                        LogUtils.debug("AudioPlayerHub onComplete meet 0 dur music and song repeat");
                        return;
                    }
                }
                next(false);
            }
        }

        /**
         * Results arriving after the timer stopped are dropped. The position is clamped to the
         * duration; elapsedTime keeps the engine value while lastPlayTime and the reported
         * position use any pending seek target. Example: after a seek to 90000 with the engine
         * still at 30000, elapsedTime is 30000 but listeners see 90000 until onPlaying clears
         * sSeekTime.
         */
        @Override
        protected void onRefreshTime(int pos, int dur) {
            if (mTimerTask == null || mTimerTask.isCanceled) {
                return;
            }

            Music music = mCurMusic;
            if (pos > dur) {
                pos = dur;
            }
            if (music != null) {
                music.setElapsedTime(pos);
                if (sSeekTime >= 0) {
                    pos = sSeekTime;
                }
                LogUtils.debug("AudioPlayerHub onRefreshTime:" + pos);
                music.setLastPlayTime(pos);
                if (dur > 0) {
                    music.setDuration(dur);
                }
            }
            mCallBack.onProcess(music, pos, dur);
        }

        /**
         * Below 100 percent the hub enters buffering, unless it is still preparing, and informs
         * listeners; at 100 buffering is cleared. Events in the original state or with no current
         * music are ignored.
         */
        @Override
        protected void onBuffering(boolean isNeedLoading, int perBuffering) {
            if (!mIsInited) {
                return;
            }
            Music music = mInstance.mCurMusic;
            if (music == null) {
                return;
            }
            if (mCurrentSate.isOriginal()) {
                return;
            }
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onBuffering -- percent = " + perBuffering);
            if (perBuffering < 100) {
                if (isNeedLoading) {
                    setPlayerPlaying(false);
                }
                // When the engine needs data, the download has failed, the hub is playing and no
                // seek is pending, the track is ended at its last play time through onComplete,
                // which treats it as an interruption.
                if (isNeedLoading && AskMusicFile.isDownloadError() && mCurrentSate.hasPlaying() && sSeekTime == -1) {
                    onComplete(music.getLastPlayTime());
                    return;
                }
                if (!mCurrentSate.hasPreparing()) {
                    mCurrentSate.setBuffering();
                }
                notifyServiceStateChange(64);
                mCallBack.onBuffering(perBuffering);
            } else {
                mCurrentSate.clearBuffering();
            }
            // For streamed remote tracks without caching, total progress is estimated as the play
            // position plus perBuffering times 10 ms, as a percent of the duration. Example:
            // lastPlayTime 30000, perBuffering 50 and duration 60000 give (30000 + 500) * 100 /
            // 60000 = 50 with integer division.
            if (mInstance.mConfig != null && mInstance.mConfig.isOpenRequestRemoteUrl()) {
                if (music.getRemoteUrl() != null && !music.isLocalMusic() && !mInstance.mConfig.isOpenLocalCache()) {
                    int totalPercent = 0;
                    if (music.getDuration() > 0) {
                        totalPercent = ((music.getLastPlayTime() + ((perBuffering * 1000) / 100)) * 100
                                / music.getDuration());
                    }
                    mCallBack.onTotalBuffering(music, totalPercent);
                }
            }
        }

        /**
         * Pre-download of the next track starts only once the current track's downloaded size
         * reaches 153600; this check repeats on every progress event.
         */
        @Override
        protected void onTotalBuffering(Music music, int percent) {
            LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onTotalBuffering:" + percent);
            mCallBack.onTotalBuffering(music, percent);
            if (music.getDownloadedSize() < 153600L) {
                LogUtils.debug("AudioPlayerHub -- mEngineNotify -- onTotalBuffering "
                        + "downloadsize < threshold");
                return;
            }
            preDownloadNextMusic();

        }
    }

    /**
     * Turns cache download events into playback decisions, using the shared hub state to tell
     * preparing, playing, paused and buffering apart.
     */
    private static final class AskMusicListenerImpl implements AskMusicFile.AskMusicListener {

        /**
         * Called when the download has data at pos. Example: duration 0, total size 5000000,
         * downloaded 1000000 and not finished only calls prepare(). Once the duration is known,
         * the file is complete or the download has finished, playCurMusic starts playback.
         */
        @Override
        public void onReady(int pos, boolean isDownloadFinish) {
            LogUtils.debug("AudioPlayerHub -- AskMusicListener -- onReady "
                    + "-- pos = " + pos + "|" + mCurrentSate.getState());
            Music music = getCurMusic();
            if (music == null) {
                return;
            }
            if ((mCurrentSate.hasPreparing() || mCurrentSate.hasPrepared()) && !mCurrentSate.hasPaused()) {
                LogUtils.debug("AudioPlayerHub -- AskMusicListener -- onReady " + "-- isPreparing");
                if (music.getDuration() != 0 || music.getTotalSize() <= music.getDownloadedSize()
                        || isDownloadFinish) {
                    playCurMusic();
                } else {
                    prepare();
                }
            } else if ((mCurrentSate.hasPrepared() || mCurrentSate.hasPlaying()) && mCurrentSate.hasBuffering()
                    && !mCurrentSate.hasPaused() && music.getDuration() > 0) {
                // Playback that was frozen for buffering resumes by seeking to the position that
                // is now ready.
                LogUtils.debug("AudioPlayerHub -- AskMusicListener -- " + "onReady -- seek");
                seek(pos, false);
            } else if (music.getDuration() > 0) {
                // In the remaining cases, for example while paused, a track with a known duration
                // only drops the buffering flag.
                mCurrentSate.clearBuffering();
            }
        }

        /**
         * A failure while buffering or preparing becomes error 8015 through the engine notify.
         * Otherwise the music is remembered as broken and error 8008 is set; isNeedResetPlayer
         * does not treat that code as needing a reset.
         */
        @Override
        public void onError(int extra) {
            LogUtils.debug("AudioPlayerHub -- AskMusicListener -- onError : " + extra);
            if (mCurrentSate.hasBuffering() || mCurrentSate.isPreparing()) {
                mInstance.mEngineNotify.notifyError(8015, extra);
                mCurrentSate.clearBuffering();
                mCurrentSate.setError(8015, extra);
            } else {
                mInstance.mDownloadBreakedMusic = mInstance.mCurMusic;
                mCurrentSate.clearBuffering();
                mCurrentSate.setError(8008, extra);
                mInstance.mCallBack.onError(mInstance.mCurMusic, 8008, extra);
            }
        }

        /**
         * Progress while preparing is forwarded without any state change. While playing, it may
         * freeze the engine as described below, then marks the hub buffering.
         */
        @Override
        public void onBuffering(int perBuffering) {
            LogUtils.debug("AudioPlayerHub AskMusicListener " + " onBuffering:" + perBuffering
                    + "|" + mCurrentSate.getState());
            if (mCurrentSate.isOriginal()) {
                return;
            }
            if (mCurrentSate.hasPreparing()) {
                mInstance.mEngineNotify.notifyBuffering(false, perBuffering);
                return;
            }
            // The first time the engine plays past the downloaded data, the current position is
            // pinned in sSeekTime so the displayed progress holds, and the engine is frozen until
            // onReady seeks.
            if (isMediaPlayerPlaying() && !mCurrentSate.hasBuffering() && !mCurrentSate.hasError()) {
                if (mInstance != null && mInstance.mCurMusic != null) {
                    sSeekTime = mInstance.mCurMusic.getLastPlayTime();
                }
                freezeAndResetSource();
            }
            mCurrentSate.setBuffering();
            if (mCurrentSate.hasPlaying()) {
                mInstance.mEngineNotify.notifyBuffering(false, perBuffering);
            }
            LogUtils.debug("AudioPlayerHub -- AskMusicListener -- isBuffering " + "end");
        }

        /**
         * Cache progress is routed through the engine notify rather than straight to the callback
         * hub.
         */
        @Override
        public void onTotalBuffering(Music music, int percent) {
            mInstance.mEngineNotify.notifyCacheProgress(music, percent);
        }

    }
}
