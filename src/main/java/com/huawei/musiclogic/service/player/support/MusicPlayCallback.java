/*
 * Bridges the audio engine's playback callbacks and the remote-URL request callbacks to the player
 * model, playerModel, and to the UI listeners in PlayerListenerRegistry. Most engine events update
 * the play state, buffer percent or progress on playerModel and then notify listeners. Load start
 * decides whether the next track plays from a local file, a download, an offline copy or an online
 * stream. Errors mark failed tracks and then skip or pause. Track changes and completions report
 * listen durations and GaTool events. onDownloadProgress stores downloadedBytes, which feeds the
 * buffer percent and the speed figure in onChange; the shared ProgressTracker supplies the timings
 * for the delay events.
 */
package com.huawei.musiclogic.service.player.support;

import android.text.TextUtils;

import com.huawei.common.util.IdGenerator;
import com.huawei.ambp.ability.executor.Task;
import com.huawei.ambp.ability.executor.TaskExecutor;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.cache.PlayerCache;
import com.huawei.musiclogic.service.player.listener.PlayerListenerRegistry;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.LocalType;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.PlayDataType;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.PlayState;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.player.support.url.PlayerUrlCallback;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ProgressTracker;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.PlayerHubState;
import com.huawei.softclient.common.audioplayer.playback.callback.IAudioPlayerCallback;
import com.huawei.softclient.common.global.NetWorkErrorCodes;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Callback that combine MediaPlayer&#39;s callback and player UI notify
 *
 */
public class MusicPlayCallback extends IAudioPlayerCallback implements PlayerUrlCallback {

    private static final String TAG = "MusicPlayCallback";

    /**
     * Receives state, progress and buffer updates, and is also used to pause, skip and read the
     * play list.
     */
    private PlayerLogic playerModel;

    private SubscriptionService subscriptionLogic;

    private DownloadTaskService downloadLogic;

    private ApplicationService applicationLogic;

    /**
     * Set on the first not-logged-in callback so later calls let playback go on without pausing
     * again; nothing in this class clears it.
     */
    private boolean notLoginShown = false;

    /**
     * Same one-shot rule as notLoginShown, applied to the not-subscribed callback.
     */
    private boolean clubDialogShown = false;

    private boolean remoteUrlAsked = false;

    /**
     * Shared tracker whose start time, end time and active/completed flags drive the delay and
     * speed events; each flag is set once here so each event fires once per cycle.
     */
    private ProgressTracker playTimer = ProgressTracker.getInstance();

    /**
     * Latest total byte count from onDownloadProgress; onChange reads it for the speed event and
     * does not reset it.
     */
    private long downloadedBytes;

    public MusicPlayCallback(PlayerLogic playerModel) {

        this.playerModel = playerModel;
        // Services are looked up once at construction; each cast throws ClassCastException if
        // LogicCenter returns another type for the key.
        subscriptionLogic = (SubscriptionService) LogicCenter.getInstance().getLogic(LogicType.SubscripionLogic);
        downloadLogic = (DownloadTaskService) LogicCenter.getInstance().getLogic(LogicType.DownloadLogic);
        applicationLogic = (ApplicationService) LogicCenter.getInstance().getLogic(LogicType.ApplicationLogic);
    }

    @Override
    protected void onAskRemoteUrlBegin(Music music)
    {
        Logger2.logDebug(TAG, "playerLogicTag, onAskRemoteUrlBegin");
        // Shows buffering while the stream URL is fetched, and tells listeners so the UI can show
        // loading.
        playerModel.setPlayState(PlayState.buffer);
        PlayerListenerRegistry.getInstance().notifyPlayStateChanged();
    }

    @Override
    protected void onAskRemoteUrlCanceled(Music music)
    {
        Logger2.logDebug(TAG, "playerLogicTag, onAskRemoteUrlCanceled");
        // Cancelling returns the state to normal, but no listener is notified here.
        playerModel.setPlayState(PlayState.normal);
    }

    @Override
    protected void onAskRemoteUrlError(Music m)
    {
        Logger2.logDebug(TAG, "playerLogicTag, onAskRemoteUrlError");
        playerModel.setPlayState(PlayState.error);
    }

    @Override
    protected void onAskRemoteUrlReady(Music music) {

        Logger2.logDebug(TAG, "playerLogicTag, onAskRemoteUrlReady");
        Logger2.logVerbose(TAG, "isShowNotOpenClubDialog = " + clubDialogShown);
    }

    @Override
    protected void onAudioPlayerInitFailed(int what, int extra) {
        Logger2.logDebug(TAG, "playerLogicTag, onAudioPlayerInitFailed");
    }

    @Override
    protected void onAudioPlayerInitSuccess(boolean isRestorePlayer) {
        // Only a fresh init reloads the cached play list; a restored player keeps the list it
        // already has.
        if (!isRestorePlayer) {
            PlayerCache.getInstance().loadPlayList();
        }
        
        Logger2.logDebug(TAG, "playerLogicTag, onAudioPlayerInitSuccess, isRestorePlayer: " + isRestorePlayer);
    }

    /**
     * Returns true when the load is handled here, by skipping or pausing, so the engine should not
     * load the track. Returns false after marking the info local so loading goes on. Offline
     * tracks need a package: without one, a club-exclusive track pauses and notifies unless radio
     * is playing, and any other track is skipped. With a package, roaming pauses and notifies;
     * otherwise the track is flagged offline.
     */
    private boolean handleLocalMusic(MusicPlayInfo playInfo, boolean hasPackage){
      
        Logger2.logDebug(TAG, "onBeginLoadLocalMusic | begin , " + playInfo.getLocalType());
        if (playInfo.getLocalType() == LocalType.offline) {
            //play offline music
            if (!hasPackage) {
                if (playInfo.getMusicContent().isClubExclusiveFlag()) {
                    // While radio plays, a club-exclusive track falls through to the skip below
                    // instead of pausing.
                    if (!playerModel.isRadioPlaying()) {
                        playerModel.pause();
                        PlayerListenerRegistry.getInstance().notifyNotOpenMusicClub();
                        return true;
                    }
                }
                AudioPlayerHelper.next();
                return true;
            }

            else {
                if (NetworkOperatorUtil.isNetworkRoaming(GlobalConfig.getInstance().getContext())) {
                    Logger2.logDebug(TAG, "onBeginLoadLocalMusic | isNetworkRoaming true");
                    playerModel.pause();
                    PlayerListenerRegistry.getInstance().notifyNetworkRoaming();
                    return true;
                }
                playInfo.setOffline(true);
            }
        } else if (playInfo.getLocalType() == LocalType.download) {
            playInfo.setDownloaded(true);
        }
        
        playInfo.setIsLocal(true);
        Logger2.logDebug(TAG, "playerLogicTag, onBeginLoadMusic, localmusic, path: " + playInfo.getLocalFilePath());
        return false;
    }

    // Returns true when the music has to be streamed online
    private boolean checkOnlineMusic(MusicPlayInfo playInfo, boolean hasPackage){

        if (hasDownloadMusic(playInfo)) {
            Logger2.logDebug(TAG, "playerLogicTag, onBeginLoadMusic has download music");
            return false;
        }

        if (hasPackage && hasOfflineMusic(playInfo)) {
            Logger2.logDebug(TAG, "playerLogicTag, onBeginLoadMusic has offline music");

            // Even with an offline file, the track still streams when getWhetherIntlCPMusic is "1"
            // and the subscription is off. The caller then clears the isLocal flag that
            // hasOfflineMusic set.
            return "1".equals(playInfo.getMusicContent().getWhetherIntlCPMusic()) && !subscriptionLogic.isEnabled();
        }

        return true;
    }

    /**
     * Runs before the engine loads nextMusic and returns whether the load was handled here. It
     * resets buffer, progress and state, announces the loading track and saves the play index in
     * the background. It clears the seek position and decrypted length so the new track counts
     * from zero.
     */
    @Override
    protected boolean onBeginLoadMusic(Music curMusic, Music nextMusic) {

        boolean handled = false;


        Logger2.logDebug(TAG, "playerLogicTag, onBeginLoadMusic");
        // Stamped only while zero, so the first attempt time survives retries until something else
        // resets it.
        if (playerModel.getTryPlayTime() == 0) {
            playerModel.setTryPlayTime(System.currentTimeMillis());
        }

        playerModel.setBufferPercent(0);
        playerModel.setProgress(0, 0);

        playerModel.setPlayState(PlayState.normal);

        PlayerListenerRegistry.getInstance().notifyMusicLoading((MusicPlayInfo) nextMusic);

        // Runs off the calling thread; saveCurPlayIndex reads the playlist's selected position
        // when the task runs, not when it was submitted.
        TaskExecutor.submit(new Task() {

            @Override
            public void run() {
                saveCurPlayIndex();
            }
        });

        
        // Assumes the engine always passes MusicPlayInfo; any other Music subtype throws
        // ClassCastException.
        MusicPlayInfo curPlayInfo = (MusicPlayInfo) nextMusic;
        curPlayInfo.setSeekPos(0);
        curPlayInfo.setDecryptedLen(0L);

        boolean hasPackage = subscriptionLogic.isMusicPlan();
        Logger2.logDebug(TAG, "playerLogicTag, onBeginLoadMusic, hasOfflinePackage:" + hasPackage);
        if (curPlayInfo.getPlayDataType() == PlayDataType.local) {
            handled = handleLocalMusic(curPlayInfo, hasPackage);
        } else if (checkOnlineMusic(curPlayInfo, hasPackage)) {
            curPlayInfo.setIsLocal(false);
        }

        return handled;
    }

    @Override
    protected void onBuffering(int percent) {
        Logger2.logDebug(TAG, "playerLogicTag, onBuffering, buf: " + percent);
        PlayerHubState playerState = AudioPlayerHelper.getCurrentState();
        // Rebuffering while playing or paused keeps that state; only an idle or loading player is
        // switched to buffer. Listeners are notified either way.
        if (!playerState.hasPlaying() && !playerState.hasPaused()) {
            Logger2.logDebug(TAG, "onBuffering | setUIShowState buffer");
            playerModel.setPlayState(PlayState.buffer);
        }
        PlayerListenerRegistry.getInstance().notifyPlayStateChanged();
    }

    /**
     * Notifies listeners of the track switch, then reports the previous track. It also submits a
     * download speed event for the previous track, and shows buffering if playback goes on.
     */
    @Override
    protected void onChange(Music preMusic, Music nextMusic) {

        MusicPlayInfo curPlayInfo = (MusicPlayInfo) preMusic;
        MusicPlayInfo nextPlayInfo = (MusicPlayInfo) nextMusic;

        Logger2.logDebug(
                TAG,
                "playerLogicTag, onChange, preMusic: " + curPlayInfo
                        + ", nextMusic: " + nextPlayInfo);

        PlayerListenerRegistry.getInstance().notifyMusicChanged(curPlayInfo, nextPlayInfo);

        // GA for play speed
        if (preMusic != null) {
            // A track whose last play time equals its duration skips the end report and speed
            // event here; onComplete reports such tracks.
            if (preMusic.getLastPlayTime() != preMusic.getDuration()) {
                reportPlayEnd(curPlayInfo);
                long currentTime = System.currentTimeMillis();
                long startTime = playTimer.getStartTime();
                boolean first = playTimer.isActive();

                long diff = (currentTime - startTime) / 1000;
                // Elapsed time under one second is clamped to 1 so the speed division cannot
                // divide by zero.
                if (diff <= 0) {
                    diff = 1;
                }
                // Kilobytes per second, truncated to a multiple of 100. Example: 3,584,000 bytes
                // over 10 s gives 3500 / 1000 = 3, times 100 = 300, though the true rate is 350.
                long l = downloadedBytes / 1024 / (diff * 100) * 100;
                // Sent only when the timer was started, bytes were seen and the tracker is not yet
                // active; setting it active limits the event to once per tracker cycle.
                if (startTime != 0 && diff > 0 && downloadedBytes > 0 && !first) {
                        Logger2.logDebug(TAG, "currentTime:" + currentTime + ",startTime:" + startTime);
                        GaTool.submitEventWithLabel("playsongspeed",
                                String.valueOf((int) l),
                                curPlayInfo.getMusicName());
                        playTimer.setActive(true);
                }
            }
        }

        // If playback goes on into the next track, the UI shows buffering until onPlaying switches
        // to play.
        if (playerModel.isPlaying()) {
            playerModel.setPlayState(PlayState.buffer);
            PlayerListenerRegistry.getInstance().notifyPlayStateChanged();
        }
    }

    @Override
    protected void onComplete(Music music) {

        MusicPlayInfo curPlayInfo = (MusicPlayInfo) music;

        Logger2.logDebug(TAG, "playerLogicTag, onComplete: " + curPlayInfo.getMusicName());
        PlayerListenerRegistry.getInstance().notifyComplete();
        // Completion reports the listen even when the track played to its full duration, the case
        // onChange skips.
        reportPlayEnd(curPlayInfo);

    }

    @Override
    protected void onError(Music failedMusic, int wholeInt, int partialInt) {

        Logger2.logDebug(TAG, "playerLogicTag, onError, [" + wholeInt + ":" + partialInt + "]");
        MusicPlayInfo curPlayInfo = (MusicPlayInfo) failedMusic;
        // Skip/pause handling runs before the statistics event; a null failedMusic still reaches
        // it, since markErrorMusic returns early on null.
        playNextAfterError(curPlayInfo, wholeInt);
        
        if (failedMusic != null) {
            GaTool.submitEventWithLabel("playmusic_online_error",
                    buildGAErrorMsg(curPlayInfo.isLocal(), wholeInt, partialInt),
                    curPlayInfo.getMusicName());
        }
    }

    @Override
    protected void onLyricReady(String lyric) {

        Logger2.logDebug(TAG, "playerLogicTag, onLyricReady");
    }

    @Override
    protected void onPaused(Music music) {

        Logger2.logDebug(TAG, "playerLogicTag, onPaused");
        MusicPlayInfo curPlayInfo = (MusicPlayInfo) music;
        // Null music is ignored. So is a pause with a non-zero seek position, which
        // onBeginLoadMusic resets to 0 for each new track; only then does the state become normal.
        if (music == null || curPlayInfo.getSeekPos() != 0) return;
        playerModel.setPlayState(PlayState.normal);
        PlayerListenerRegistry.getInstance().notifyPlayStateChanged();
    }

    @Override
    protected void onPlaying(Music music) {

        Logger2.logDebug(TAG, "playerLogicTag, onPlaying");
        playerModel.setPlayState(PlayState.play);
        playerModel.setPlayerReady(false);
        playerModel.setKeepTryPlayTime(true);
        MusicPlayInfo curPlayInfo = (MusicPlayInfo) music;
        // Marks the play start with IdGenerator.generate(0) for later reporting.
        curPlayInfo.setStartPlayTime(IdGenerator.generate(0));
        PlayerListenerRegistry.getInstance().notifyPlayStateChanged();
        PlayerListenerRegistry.getInstance().notifyPlaying(curPlayInfo);
        // 播放第一片耗时——播放请求至缓存好第一片耗时时长
        long currentTime = System.currentTimeMillis();
        long startTime = playTimer.getStartTime();
        // End time of the first buffered segment, set on the tracker elsewhere; dif below is
        // request-to-first-segment, diff is request-to-playing.
        long fristSegmentTime = playTimer.getEndTime();
        long diff = currentTime - startTime;
        long dif = fristSegmentTime - startTime;
        // Listeners are already notified above; the delay events are sent at most once per tracker
        // completion cycle.
        if (playTimer.isCompleted())
            return;
        if (dif > 0 && diff > 0) {
            playTimer.setCompleted(true);
            // Milliseconds shown as seconds with one decimal, e.g. start 1000 and segment end 2500
            // give "1.5".
            GaTool.submitEventWithLabel("requestsongdelay",
                    String.format(Locale.US, "%.1f", (double) dif / 1000D),
                    curPlayInfo.getMusicName());
            Logger2.logDebug(TAG, "fristSegmentTime:" + fristSegmentTime
                    + ",startTime:" + startTime);
            // GA for play time-consuming
            GaTool.submitEventWithLabel("playsongdelay",
                    String.format(Locale.US,"%.1f",Double.parseDouble(String.valueOf(diff))/500*0.5),
                    curPlayInfo.getMusicName());
            Logger2.logDebug(TAG, "currentTime:" + currentTime + ",startTime:"
                    + startTime);
        }
    }

    @Override
    protected void onProcess(Music music, int curProgress, int totalProgress) {

        // Progress reaches the model and listeners only while isPrepared() is false.
        if (playerModel.isPrepared()==false) {
            playerModel.setProgress(curProgress, totalProgress);
            PlayerListenerRegistry.getInstance().notifyProgressChanged();
        }
    }

    @Override
    protected void onStoped(Music music) {

        Logger2.logDebug(TAG, "playerLogicTag, onStoped");
        playerModel.setPlayState(PlayState.normal);
        PlayerListenerRegistry.getInstance().notifyPlayStateChanged();
    }

    @Override
    protected void onTotalBuffering(Music music, int percent) {

        Logger2.logDebug(TAG, "playerLogicTag, onTotalBuffering: " + percent);
        // Also called by onDownloadProgress with a null music, so this method must not use its
        // music argument.
        playerModel.setBufferPercent(percent);
        PlayerListenerRegistry.getInstance().notifyProgressChanged();
    }

    @Override
    public void onRequestStart() {
        Logger2.logDebug(TAG, "playerLogicTag, onGetUrlWaiting");
        
    }

    @Override
    public void onRequestFailed(ResponseResult result) {
        Logger2.logDebug(TAG, "playerLogicTag, onGetUrlError: ");
        PlayerListenerRegistry.getInstance().notifyGetUrlError(result);
    }

    /**
     * The first call pauses, shows the subscription prompt and returns false to stop the request;
     * later calls return true and play without prompting.
     */
    @Override
    public boolean proceedWhenNotSubscribed() {
        Logger2.logDebug(TAG, "playerLogicTag, onNoOpenMusicClub: " + clubDialogShown);

        if (!clubDialogShown) {
            clubDialogShown = true;

            playerModel.pause();
            PlayerListenerRegistry.getInstance().notifyNotOpenMusicClub();
            return false;
        }
        return true;
    }

    /**
     * One-shot like proceedWhenNotSubscribed, but for the login prompt.
     */
    @Override
    public boolean proceedWhenNotLoggedIn() {
        Logger2.logDebug(TAG, "playerLogicTag, onNotLogin: " + notLoginShown);

        if (!notLoginShown) {
            notLoginShown = true;

            playerModel.pause();
            PlayerListenerRegistry.getInstance().notifyNotLogin();
            return false;
        }
        return true;
    }

    @Override
    public void onMobileNetworkBlocked() {

        Logger2.logDebug(TAG, "playerLogicTag, onNotStreamViaMobileNetwork");

        playerModel.pause();
        PlayerListenerRegistry.getInstance().notifyNotStreamViaMobileNetwork();
    }

    @Override
    public void onNoLocalCache() {

        Logger2.logDebug(TAG, "playerLogicTag, onNotStreamViaMobileNetwork");

        playerModel.pause();
        PlayerListenerRegistry.getInstance().notifyNoLocalCache();
    }

    @Override
    public void onNoNetwork() {
        Logger2.logDebug(TAG, "playerLogicTag, onNetworkRoaming");

        // The no-network case is sent through the roaming notification, not a separate one.
        playerModel.pause();
        PlayerListenerRegistry.getInstance().notifyNetworkRoaming();
    }

    /**
     * Queries download tasks by provision code with no quality filter and looks only at the first
     * result. If its file exists, the track is flagged local and downloaded and gets that path. A
     * null or empty list, or a missing file, returns false and changes no flags.
     */
    private boolean hasDownloadMusic(MusicPlayInfo curMusic) {

        Logger2.logDebug(TAG, "hasDownloadMusic begin");

        List<DownloadTask> downloadTasks = downloadLogic.queryTasksByProvisionQuality(AppTool.getProvisionCode(curMusic.getMusicContent(), curMusic.getMusicType()), null);

        if (downloadTasks != null && !downloadTasks.isEmpty()) {
            DownloadTask task = downloadTasks.get(0);
            if (FileUtils2.isFileExists(task.getLocalPath())) {

                curMusic.setIsLocal(true);
                curMusic.setDownloaded(true);
                curMusic.setLocalFilePath(task.getLocalPath());

                Logger2.logDebug(TAG, "hasDownloadMusic true:" + task.getLocalPath());
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Works like hasDownloadMusic but through queryTasksByProvision, and flags the track offline
     * instead of downloaded.
     */
    private boolean hasOfflineMusic(MusicPlayInfo curMusic) {

        Logger2.logDebug(TAG, "hasDownloadMusic begin");

        List<DownloadTask> downloadTask = downloadLogic.queryTasksByProvision(AppTool.getProvisionCode(curMusic.getMusicContent(), curMusic.getMusicType()),
                (DownloadTask.QualityType) null);

        if (downloadTask != null && !downloadTask.isEmpty()) {
            DownloadTask task = downloadTask.get(0);
            if (FileUtils2.isFileExists(task.getLocalPath())) {

                curMusic.setIsLocal(true);
                curMusic.setLocalFilePath(task.getLocalPath());
                curMusic.setOffline(true);

                Logger2.logDebug(TAG, "hasOfflineMusic true:" + task.getLocalPath());
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Does nothing when the state is already normal. For codes in isPlayErrorCode, it resets in
     * song-repeat mode or when the play index is 1 or less. Otherwise it marks the failed track,
     * resets once every track is marked, and skips if not. Code 8012 only resets, and other codes
     * leave playback alone.
     */
    private void playNextAfterError(MusicPlayInfo failedMusicInfo, int wholeInt) {

        PlayState playerState = playerModel.getPlayerState();
        if (playerState != null && PlayState.normal == playerState) {
            Logger2.logDebug(TAG, "playerLogicTag, doNextWithError, playerState is normal, no need to play next");
            return;
        }

        if (isPlayErrorCode(wholeInt)) {

            if (playerModel.getPlayMode() == PlayMode.SONG_REPEAT) {
                Logger2.logDebug(TAG, "playerLogicTag, doNextWithError, curPlayMode is SONG_REPEAT, no need to play next");

                resetPlayerState();
                return;
            }

            // 如果当前播放列表只有一首歌，不需要循环播放
            if (playerModel.getPlayIndex() <= 1) {
                Logger2.logDebug(TAG, "playerLogicTag, doNextWithError, current playlist size <= 1");
                resetPlayerState();

                return;
            }

            // Every entry with the same music code is marked, so duplicates of the failed track
            // are also treated as failed.
            markErrorMusic(failedMusicInfo);
            /*
             * 如果当前播放列表所有歌曲都不可用，播放暂停，不继续播放下一首
             */
            if (isPlayListAllError()) {
                Logger2.logDebug(TAG, "playerLogicTag, doNextWithError, all musics in playlist are error");

                // Marks are cleared before pausing so the next pass over the list starts with
                // every track playable.
                clearErrorMarks();
                resetPlayerState();

                return;
            }
            playerModel.next();
        } else if (8012 == wholeInt) {
            resetPlayerState();
        }
    }

    /**
     * Advances and then pauses, so the player rests on the following track without playing it.
     */
    private void resetPlayerState() {
        playerModel.next();
        playerModel.pause();
    }

    /**
     * Returns true for an empty list and counts null entries as failed; e.g. [null, failed] is all
     * error, [failed, ok] is not.
     */
    private boolean isPlayListAllError() {

        boolean isAllError = true;
        List<MusicPlayInfo> palyList = playerModel.getPlayList();
        for (MusicPlayInfo musicPlayInfo : palyList) {
            if (musicPlayInfo != null && !musicPlayInfo.isPlayError()){
                Logger2.logDebug(TAG, "playerLogicTag, isPlayListMusicAllError, music is ok:" + musicPlayInfo.getMusicName());
                isAllError = false;
                break;
            }
       }
        return isAllError;
    }

    private void markErrorMusic(MusicPlayInfo failedMusicInfo) {
        if (failedMusicInfo == null) {
            return;
        }
        List<MusicPlayInfo> palyList = playerModel.getPlayList();
        for (MusicPlayInfo palyListMusic : palyList) {
            if (failedMusicInfo.getMusicCode().equals(palyListMusic.getMusicCode())) {
                palyListMusic.setPlayError(true);
            }
       }
    }

    /**
     * Null entries are skipped; every other entry loses its error mark.
     */
    private void clearErrorMarks() {
        List<MusicPlayInfo> palyList = playerModel.getPlayList();
        for (MusicPlayInfo musicPlayInfo : palyList) {
            if(musicPlayInfo==null){
                continue;
            }else{
                musicPlayInfo.setPlayError(false);
            }
       }
    }

    /**
     * Only these whole codes trigger the mark-and-skip path in playNextAfterError.
     */
    private boolean isPlayErrorCode(int wholeCode) {

        if (8015 == wholeCode
                || 8010 == wholeCode
                || 8009 == wholeCode
                || 1 == wholeCode
                || 8007 == wholeCode) {

            return true;
        }

        return false;
    }

    /**
     * Known codes get fixed labels, and 8010 is always labelled local. Any other code gets a
     * "local" or "net" prefix, then the code and the reason. Example: an online failure with code
     * 5 and partial code 2001 gives "net 5_[2001_parse resp xml error]".
     */
    private String buildGAErrorMsg(boolean isLocal, int wholeInt, int partialInt) {

        String gaErrorMsg = "";

        switch (wholeInt) {
            case 8015:
                gaErrorMsg = "ERROR_STREAM_INTERRUPTED";
                break;
            case 8013:
                gaErrorMsg = "ERROR_LYRIC_DOWNLOAD_FAILED";
                break;
            case 8009:
                gaErrorMsg = "ERROR_MUISC_HAVE_NOT_LOCAL_OR_REMOTE_RESOURCE";
                break;
            case 8008:
                gaErrorMsg = "ERROR_MUISC_DOWNLOAD";
                break;
            case 8010:
                gaErrorMsg = "local" + " " + wholeInt + " read file error";
                break;
            case 1:
                gaErrorMsg = "ERROR_UNKNOWN";
               break;
            default:
                if (isLocal) {
                    gaErrorMsg = "local" + " " + wholeInt + "_[" + buildErrorReason(partialInt) + "]";
                } else {
                    gaErrorMsg = "net" + " " + wholeInt + "_[" + buildErrorReason(partialInt) + "]";
                }
                break;
        }

        Logger2.logDebug(TAG, "buildGAErrorMsg:" + gaErrorMsg);

        return gaErrorMsg;
    }

    /**
     * The listed network codes get a text suffix after the number; any other code yields just its
     * decimal digits.
     */
    private String buildErrorReason(int partialInt) {
        String errorReason = "";

        switch (partialInt) {
            case 2001:
                errorReason = partialInt + "_parse resp xml error";
                break;
            case NetWorkErrorCodes.NETWORK_TIMEOUT_ERROR:
                errorReason = partialInt + "_timeout";
                break;
            case NetWorkErrorCodes.NO_NETWORK:
                errorReason = partialInt + "_no network";
                break;
            case NetWorkErrorCodes.CONNECTION_REFUSED:
                errorReason = partialInt + "_refuse";
                break;
            default:
                errorReason = "" + partialInt;
                break;
        }

        return errorReason;
    }

    /**
     * Uploads each stored audition log through ApplicationService with a null first argument, then
     * clears the store in one call after the loop.
     */
    private void reportOfflineLogs() {

        PlayerService mPlayerLogic = (PlayerService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.PlayerLogic);
       final ApplicationService applicationService = (ApplicationService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);

        List<UserAuditionLog> userAuditionLogList = mPlayerLogic.getAuditionLogs();
        //上报离线
        if (userAuditionLogList != null && !userAuditionLogList.isEmpty()) {
	        	for (int i = 0; i < userAuditionLogList.size(); i++) {
	        		Logger2.logInfo(TAG,
	        				"report offline music info, UserAuditionLog = " + userAuditionLogList.get(i).toString()
	        				+ "duration = " + userAuditionLogList.get(i).getDuration());
	
	        		applicationService.uploadAuditionLog(null, userAuditionLogList.get(i));
	        	}
	        	mPlayerLogic.clearAuditionLogs();
        }

    }

    /**
     * Pending offline logs are flushed whenever the network is up, even when musicPlayInfo is
     * null. The listen report needs at least listenDuration seconds. Offline, cached or downloaded
     * tracks report type "2", non-local tracks report "1", and other local files report none. The
     * category event goes out whenever the threshold is met.
     */
    private void reportPlayEnd(MusicPlayInfo musicPlayInfo) {

        PlayerService mPlayerLogic = (PlayerService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.PlayerLogic);
        final ApplicationService applicationService = (ApplicationService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic);

        if (NetworkUtils.isNetworkConnected(GlobalConfig.getInstance().getContext())) {
            reportOfflineLogs();
        }

        if (musicPlayInfo == null) {
            return;
        }

        Logger2.logInfo(TAG, "prepareToReport, musicDetail:" + musicPlayInfo.toString());
        // Converts the last play time to whole seconds; e.g. 45,900 ms becomes 45, which is below
        // the default 60 and sends nothing.
        long duration = TimeUnit.MILLISECONDS.toSeconds(musicPlayInfo.getLastPlayTime());
        Logger2.logInfo(TAG, "prepareToReport preDur = " + duration);

        //1.拿到默认时间
        int listenDuration = 60;

        //2.是否有上传统计接口配置需要调整,有的话就替换
        String durationStr = applicationService.getSysConfig("musicuserlistenduration");
        if (durationStr != null) {
            // The system config value replaces the default and must be an integer string, or
            // Integer.parseInt throws NumberFormatException.
            listenDuration = Integer.parseInt(durationStr);
            Logger2.logInfo(TAG, "prepareToReport, from getSysConfig musicuserlistenduration:" + listenDuration);
        }

        //3.判断播放时长是否大于标准时长
        if (duration < listenDuration) {
            return;
        }

        // 本地音乐播放不上报
        if (musicPlayInfo.isOffline() || musicPlayInfo.isCached() || musicPlayInfo.isDownloaded()) {
            mPlayerLogic.reportListen(duration, "2", musicPlayInfo, true);
        } else {
        	if (!musicPlayInfo.isLocal()) {
                mPlayerLogic.reportListen(duration, "1", musicPlayInfo, true);
			}
		}

        reportPlayCategory(musicPlayInfo);
    }

    /**
     * Checks run in order, local data type first, then offline, downloaded and cached, so a track
     * flagged several ways is counted once under the first match. Online tracks split into ad
     * plays and normal plays; normal plays also add a radio or UGC event.
     */
    private void reportPlayCategory(MusicPlayInfo musicPlayInfo) {

        if (musicPlayInfo == null) {
            return;
        }


        if (PlayDataType.local == musicPlayInfo.getPlayDataType()) {

            GaTool.submitEventWithValue("playmusic_local", musicPlayInfo.getMusicName(),
                    "drive", formatListenSeconds(musicPlayInfo));

        } else if (musicPlayInfo.isOffline()) {

            GaTool.submitEventWithValue("playmusic_local", musicPlayInfo.getMusicName(),
                    "offline", formatListenSeconds(musicPlayInfo));

        } else if(musicPlayInfo.isDownloaded()){
            
            GaTool.submitEventWithValue("playmusic_local", musicPlayInfo.getMusicName(),
                    "download", formatListenSeconds(musicPlayInfo));

        } else if(musicPlayInfo.isCached()){

            GaTool.submitEventWithValue("playmusic_local", musicPlayInfo.getMusicName(),
                    "cache", formatListenSeconds(musicPlayInfo));

        } else {

            if (AppTool.isAd(musicPlayInfo.getMusicContent())) {
                GaTool.submitEventWithLabel("playadmusic",musicPlayInfo.getMusicName(),
                        musicPlayInfo.getMusicContent().getMusicLabel());

            } else {

                GaTool.submitEventWithValue("playmusic_online", musicPlayInfo.getMusicName(),
                        buildDurationGA(musicPlayInfo), formatListenSeconds(musicPlayInfo));
                // Radio takes precedence; the UGC event is sent only when radio is not playing and
                // the content has a UGC user.
                if (playerModel.isRadioPlaying()) {
                    GaTool.submitEventWithValue("playradiomusic", musicPlayInfo.getPlaylistName(),
                            musicPlayInfo.getMusicName(), formatListenSeconds(musicPlayInfo));
                }else if (!TextUtils.isEmpty(musicPlayInfo.getMusicContent().getUgcUser())){
                	GaTool.submitEventWithValue("playugcmusic_online", musicPlayInfo.getMusicName(),
                            buildDurationGA(musicPlayInfo), formatListenSeconds(musicPlayInfo));
                	}
            }
        }
    }

    /**
     * Converts current progress and total size from milliseconds to seconds and lets
     * GaTool.formatRange turn them into a range label.
     */
    private String buildDurationGA(MusicPlayInfo musicPlayInfo) {

        ProgressInfo progressInfo = musicPlayInfo.getProgressInfo();

        long curDur = progressInfo.getCurProgress() / 1000;
        long totalDur = progressInfo.getTotalSize() / 1000;

        Logger2.logDebug(TAG, "convertDur2GA, curDur = " + curDur + ", totalDur = " + totalDur);
        return GaTool.formatRange(curDur, totalDur);
    }

    private String formatListenSeconds(MusicPlayInfo musicPlayInfo) {

        ProgressInfo progressInfo = musicPlayInfo.getProgressInfo();

        // Whole seconds listened, truncated; e.g. 125,900 ms gives "125".
        return String.valueOf((long) (progressInfo.getCurProgress() / 1000));
    }

    /**
     * Does nothing without a current play list; otherwise stores its selected position in
     * PlayerCache.
     */
    private void saveCurPlayIndex() {
        if (AudioPlayerHelper.getCurrentPlayList() == null) {
            return;
        }
        int pos = 0;
        PlayList pl = AudioPlayerHelper.getCurrentPlayList();
        if (null != pl) {
            pos = pl.getSelectedPos();
        }

        Logger2.logDebug(TAG, "saveCurPlayIndex,  pos:" + pos);

        PlayerCache.getInstance().savePlayIndex(pos);
    }

    /**
     * Buffer percent is totalDataLen * 100 / decryptedLen, e.g. 300 and 1200 give 25. A zero
     * decryptedLen reports 100 instead of dividing.
     */
    @Override
    public void onDownloadProgress(long totalDataLen, long decryptedLen) {
        this.downloadedBytes = totalDataLen;
        if (decryptedLen == 0) {
            onTotalBuffering(null, 100);
        } else {
            onTotalBuffering(null, (int)(totalDataLen * 100 / decryptedLen));
        }
    }

}
