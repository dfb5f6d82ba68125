/*
 * Wraps the static AudioPlayerHelper engine with the music app's playback rules, keeps play lists
 * and play modes in PlayerCache, and builds, caches or uploads listening reports. Playback
 * commands such as play, setPlayList, pause, resumePlayer and stop act on the engine's current
 * play list, and most queries are read from that same list. setConfig initialises the engine once,
 * if it isn't initialised yet. A shared start timestamp, tryPlayTime, is stamped whenever playback
 * is attempted. reportLiveRadio consumes it before a list switch, a stop or a release, and submits
 * how long a live item was heard. Lyrics come through the download service and reach
 * PlayerListenerRegistry listeners as a local path, or as null when there is none.
 */
package com.huawei.musiclogic.service.player;

import android.content.Context;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.callback.EventDispatcher.ScheduleEvent;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.DownloadStateListener;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.cache.PlayerCache;
import com.huawei.musiclogic.service.player.listener.PlayerListener;
import com.huawei.musiclogic.service.player.listener.PlayerListenerRegistry;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.PlayDataType;
import com.huawei.musiclogic.service.player.info.PlayInfoTypes.PlayState;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.player.support.MusicPlayCallback;
import com.huawei.musiclogic.service.player.support.restore.RestorePlayListSupport;
import com.huawei.musiclogic.service.player.support.url.GetRemoteUrlSupport;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Gets scheduler events through BaseScheduler and implements PlayerService. All instance state
 * lives here, while the engine itself is reached only through static AudioPlayerHelper calls.
 */
public class PlayerLogic extends BaseScheduler implements PlayerService {
    private static final String TAG = "PlayerLogic";

    // 开始尝试播放的时间戳（毫秒）
    private volatile long tryPlayTime;
    /**
     * When true, resumePlayer keeps the existing tryPlayTime instead of restamping it, so a resume
     * goes on counting listening time from the earlier start.
     */
    private volatile boolean keepTryPlayTime;

    /**
     * Monitor held by the background thread that play() starts. Two overlapping play() calls
     * therefore delete, add and start their lists one after the other rather than interleaved.
     */
    private final Object lock = new Object();

    /**
     * Engine callback receiver. setConfig creates it before buildPlayerConfig runs, because
     * GetRemoteUrlSupport is handed this field, and registers it with the engine after init.
     */
    private MusicPlayCallback receiver;

    /**
     * Readiness flag set from outside through setPlayerReady and only read back by isPrepared.
     */
    private boolean playerReady;

    /**
     * Logical play state, kept apart from the engine's own state code. It is null until first set,
     * and getPlayerState turns null into normal.
     */
    private PlayState playState;

    /**
     * True only while loadMusic swaps lists. isLiveContent() returns false during that window, so
     * live-content checks don't act on a half-replaced list.
     */
    private boolean loadingMusic = false;

    /**
     * One listener shared by every lyric download request. It checks each result against the
     * current song, so a single instance serves all songs.
     */
    LyricDownloadCallback lyricCallback = new LyricDownloadCallback();

    @Override
    public void onEvent(ScheduleEvent event) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        super.onEvent(event);

        switch (event) {
        case LogoutFinish:
            // A logout stops playback completely rather than pausing. stop also reports any
            // running live-radio session first.
            stop();
            break;

        default:
            break;
        }

    }

    public void setKeepTryPlayTime(boolean keepTryPlayTime) {
        this.keepTryPlayTime = keepTryPlayTime;
    }

    public long getTryPlayTime() {
        return this.tryPlayTime;
    }

    /**
     * Also called by rememberTryPlayTime. Writing 0 suppresses the next live-radio report, since
     * reportLiveRadio only reports when the value is above 0.
     */
    public void setTryPlayTime(long tryPlayTime) {
        Logger2.logDebug(TAG, "setTryToPlayTime:" + tryPlayTime);
        this.tryPlayTime = tryPlayTime;
    }

    /**
     * Stamps the wall-clock start of a playback attempt in milliseconds. play, setPlayList, next
     * and previous call it, and so does resumePlayer unless keepTryPlayTime is set.
     */
    private void rememberTryPlayTime() {
        Logger2.logDebug("PlayerLogic", "rememberCurrTryPlayTime");
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        setTryPlayTime(System.currentTimeMillis());
    }

    @Override
    public void setConfig(AudioPlayerConfig audioPlayerConfig) {
        if (!AudioPlayerHelper.isAudioPlayerInited()) {

            Logger2.logWarn(TAG, "playerLogicTag, initPlayerConfig, AudioPlayerHelper is not Inited!");
            this.receiver = new MusicPlayCallback(this);
            AudioPlayerHelper.init(GlobalConfig.getInstance().getContext(),
                    buildPlayerConfig(audioPlayerConfig));
            AudioPlayerHelper.registReceiver(this.receiver);

            // The cache directory is created on its own thread, so setConfig doesn't wait on
            // storage.
            prepareCacheInBackground();
        }

    }

    /**
     * Creates a config when given null, otherwise changes the passed object in place and returns
     * it. It switches on remote URL lookup through the receiver, remote file play and play-list
     * restore, and reads the engine parameters from ConfigManager.
     */
    private AudioPlayerConfig buildPlayerConfig(AudioPlayerConfig audioPlayerConfig) {
        if (audioPlayerConfig == null) {
            Logger2.logDebug(TAG, "playerLogicTag, getAudioPlayerConfig, do new AudioPlayerConfig");
            audioPlayerConfig = AudioPlayerConfig.newConfig();
        }
        audioPlayerConfig.openInquiryRemoteUrlIfNotExist(new GetRemoteUrlSupport(this.receiver));
        // 开放网络播放
        audioPlayerConfig.openRemoteFilePlay();

        // 恢复播放列表
        audioPlayerConfig.openRestorePlayList(new RestorePlayListSupport());
        PlayEngineParams params = new PlayEngineParams();
        params.isAudioFadeOutEnabled = true;
        params.isOpenLog = ConfigManager.getInstance().getBoolean("open_play_engine_log", false);
        // A missing or unrecognised level string falls through to parseLogLevel's default.
        params.logLevel = parseLogLevel(ConfigManager.getInstance().getString("play_engine_log_level"));
        params.logDir = ConfigManager.getInstance().getString("play_engine_log_save_dir");
        params.buildVersion = 24;
        // Defaults to 0 when the key is missing.
        params.liveBufferTime = ConfigManager.getInstance().getInt("live_radio_buffer_time", 0);
        audioPlayerConfig.setPlayEngineParams(params);
        return audioPlayerConfig;
    }

    /**
     * Maps a one-letter level to the engine's integer level: e gives 6, w gives 5, i gives 4, d
     * gives 3 and v gives 2. Null, empty or any other text also gives 6, the same as e.
     */
    private int parseLogLevel(String lvl) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        int level = 6;
        if ("e".equals(lvl)) {
            level = 6;
        } else if ("d".equals(lvl)) {
            level = 3;
        } else if ("w".equals(lvl)) {
            level = 5;
        } else if ("v".equals(lvl)) {
            level = 2;
        } else if ("i".equals(lvl)) {
            level = 4;
        }
        return level;
    }

    /**
     * Fire-and-forget: the result isn't checked and no caller waits for the directory.
     */
    private void prepareCacheInBackground() {
        // 预处理，创建播放缓存目录
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                FileUtils2.createDirectory(StoragePaths.getInstance().getExternalDataDir());
            }
        });
        thread.start();
    }

    @Override
    public void addListener(PlayerListener playerListener) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        // Listeners are kept in the shared PlayerListenerRegistry, not in this instance.
        PlayerListenerRegistry.getInstance().addListener(playerListener);
    }

    @Override
    public void removeListener(PlayerListener playerListener) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        PlayerListenerRegistry.getInstance().removeListener(playerListener);

    }

    @Override
    public void play(final MusicPlayList playList) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        // 先上报直播电台的收听时长
        reportLiveRadio();
        // 在后台线程中切换播放列表
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {

                    // A null or empty list is rejected inside the thread, so the caller gets no
                    // signal, and the live report above has already been sent by then.
                    if (!MusicPlayList.isNotEmpty(playList)) {
                        Logger2.logWarn(TAG, "playerLogicTag, playMusic, playList is invalid");
                        return;
                    }

                    rememberTryPlayTime();

                    // Read before the engine list is replaced, so the previously current list can
                    // be deleted instead of staying behind in the engine.
                    String oldName = getPlayListName();

                    Logger2.logDebug(TAG, "playerLogicTag, playMusic, newlistname: " + playList.getPlaylistName()
                            + ", oldlistname: " + oldName);

                    // 删除实际播放列表中的正在播放列表
                    if (!StringUtils.isEmpty(oldName)) {
                        AudioPlayerHelper.delPlayList(oldName);
                    }

                    AudioPlayerHelper.addMuiscs(playList.toMusicList(), playList.getPlaylistName());

                    // A mode carried by the list wins, otherwise the cached mode is used. Example:
                    // list mode null and cached SONG_REPEAT gives SONG_REPEAT, and nothing is
                    // saved back below.
                    PlayMode playMode = null;
                    if (null == playList.getPlayMode()) {
                        playMode = PlayerCache.getInstance().getPlayMode();
                    } else {
                        playMode = playList.getPlayMode();
                    }

                    AudioPlayerHelper.playPlayList(playList.getPlaylistName(), playList.getStartPlayPos(), playMode);
                    // 电台列表的播放模式不缓存
                    if (playList.getPlayMode() != null && !playList.getPlaylistName().startsWith("radio_playlist_type")) {
                        // Saved only when the list itself supplied a mode, so a mode taken from
                        // the cache is never written back, and lists named with the
                        // radio_playlist_type prefix never overwrite the user's mode.
                        PlayerCache.getInstance().savePlayMode(playMode);
                    }

                    // The whole list is cached every time, radio lists included.
                    PlayerCache.getInstance().savePlayList(playList);
                }
            }
        }).start();

    }

    @Override
    public void setPlayList(final MusicPlayList playList) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        if (!MusicPlayList.isNotEmpty(playList)) {
            Logger2.logWarn(TAG, "playerLogicTag, loadMusic, playList is invalid");
            return;
        }

        // Restamped even though nothing plays yet, so a later live-radio report counts from the
        // load.
        rememberTryPlayTime();

        // Held true across the delete, add and load steps so isLiveContent() returns false while the
        // list is being replaced.
        this.loadingMusic = true;
        String oldName = getPlayListName();
        Logger2.logDebug(TAG, "playerLogicTag, loadMusic, newlistname: " + playList.getPlaylistName() + ", oldlistname: "
                + oldName);

        // 删除实际播放列表中的正在播放列表
        if (!StringUtils.isEmpty(oldName)) {
            AudioPlayerHelper.delPlayList(oldName);
        }

        AudioPlayerHelper.addMuiscs(playList.toMusicList(), playList.getPlaylistName());

        AudioPlayerHelper.loadPlayList(playList.getPlaylistName(), playList.getStartPlayPos());
        // The cached mode is applied after loading, because applyPlayMode works on the engine's
        // current list and does nothing when none is current.
        PlayMode mode = PlayerCache.getInstance().getPlayMode();
        applyPlayMode(mode);
        this.loadingMusic = false;
    }

    /**
     * Applies a mode to whatever list the engine currently holds, without touching the cache.
     * changePlayMode is the variant that also saves the mode.
     */
    private void applyPlayMode(PlayMode mode) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        Logger2.logDebug(TAG, "playerLogicTag, setPlayMode: " + mode);
        PlayList playList = AudioPlayerHelper.getCurrentPlayList();
        if (null == playList) {
            Logger2.logWarn(TAG, "playerLogicTag, setPlayMode, curPlayList is null ");
            return;
        }
        AudioPlayerHelper.setPlayListPlayMode(playList.getName(), mode);
    }

    @Override
    public void playOrPause() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        Logger2.logDebug(TAG, "playerLogicTag, playOrPause");

        if (isPlaying()) {
            pause();
        } else {
            resumePlayer();
        }
    }

    @Override
    public void pause() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        Logger2.logDebug(TAG, "playerLogicTag, pause");

        MusicPlayInfo musicPalyInfo = getCurrentMusic();
        if (null != musicPalyInfo) {
            // Music that never played, where getLastPlayTime() is 0, and live content (isLiveContent())
            // are fully stopped, because there is nothing to resume. Anything else is only paused
            // so it can continue from the same spot.
            if (musicPalyInfo.getLastPlayTime() == 0 || isLiveContent()) {
                // 未播放过或正在播放直播内容时直接停止
                stop();
            } else {
                AudioPlayerHelper.pause();
            }
        }
    }

    @Override
    public void resumePlayer() {
        Logger2.logDebug(TAG, "playerLogicTag, play");
        if (hasCurrentPlayList() && !isPlaying()) {
            if (!this.keepTryPlayTime) {
                rememberTryPlayTime();
            }

            PlayMode playMode = PlayerCache.getInstance().getPlayMode();
            applyPlayMode(playMode);

            int playState = getEngineState();
            if (39 == playState) {
                replay();
            } else {
                Logger2.logDebug(TAG, "playerLogicTag, play, cur state: " + playState);
                AudioPlayerHelper.play();
            }
        }
    }

    /**
     * Restarts the current list from its selected position. Returns without action when the
     * current list name is empty or no list is current.
     */
    private void replay() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        Logger2.logDebug(TAG, "playerLogicTag, play, need replay");
        String playListName = getPlayListName();

        if (StringUtils.isEmpty(playListName)) {
            return;
        }
        AudioPlayerHelper.playPlayList(playListName, AudioPlayerHelper.getCurrentPlayList().getSelectedPos());
    }

    @Override
    public void stop() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        Logger2.logDebug(TAG, "playerLogicTag, stop");
        reportLiveRadio();
        AudioPlayerHelper.stop();
        setPlayState(PlayState.normal);
    }

    @Override
    public void release() {

        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        Logger2.logDebug(TAG, "playerLogicTag, release");
        reportLiveRadio();
        AudioPlayerHelper.release();
    }

    @Override
    public void next() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        Logger2.logDebug(TAG, "playerLogicTag, next");
        if (hasCurrentPlayList()) {
            rememberTryPlayTime();
            AudioPlayerHelper.next();
        }
    }

    @Override
    public void previous() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        Logger2.logDebug(TAG, "playerLogicTag, previous");
        if (hasCurrentPlayList()) {
            rememberTryPlayTime();
            AudioPlayerHelper.prev();
        }

    }

    @Override
    public void seekTo(int seekPosition) {

        Logger2.logDebug(TAG, "playerLogicTag, seekTo: " + seekPosition);
        int decryptedPos;
        MusicPlayInfo info = getCurrentMusic();
        if (null == info) {
            Logger2.logDebug(TAG, "playerLogicTag, curPlayMusic is null ");
            return;
        }

        // 边解密边播放的歌曲，只能直接跳到已解密的位置
        if (info.isAsyncGetLocalPath()) {
            decryptedPos = 0;
            // A totalSize of 0 or less leaves decryptedPos at 0, which avoids dividing by zero and
            // defers any positive seek.
            if (info.getTotalSize() > 0) {
                decryptedPos = (int) ((info.getDuration() * info.getDecryptedLen()) / info.getTotalSize());
            }
            Logger2.logInfo(TAG, "seekTo, decrypted music, decryptedPos:" + decryptedPos + "|seekPos:" + seekPosition + "|decryptedLen:" + info.getDecryptedLen()
                    + "|duration:" + info.getDuration() + "|totalSize:" + info.getTotalSize());
            // Example: duration 200000, decryptedLen 3000000 and totalSize 6000000 give
            // decryptedPos 100000. A seek to 150000 lies beyond it, so the engine pauses, the
            // target is stored with setSeekPos and the state becomes buffer. A seek to 80000 goes
            // straight to the engine.
            if (decryptedPos < seekPosition) {
                Logger2.logInfo(TAG, "seekTo, seekPos not decrypted");
                AudioPlayerHelper.pause();
                info.setSeekPos(seekPosition);
                setPlayState(PlayState.buffer);
            } else {
                Logger2.logInfo(TAG, "seekTo, seekPos has been decrypted");
                AudioPlayerHelper.seek(seekPosition);
            }
        } else {
            Logger2.logInfo(TAG, "seekTo, seekPos, not decrypted music");
            AudioPlayerHelper.seek(seekPosition);
        }
    }

    @Override
    public void switchPlayMode() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        Logger2.logDebug(TAG, "playerLogicTag, switchPlayMode");
        PlayMode curPlayMode = getPlayMode();

        // With no cached mode, PLAY_LIST_REPEAT is saved and applied first and then treated as
        // current, so the switch below ends on PLAY_LIST_SHUFFLE.
        if (null == curPlayMode) {
            curPlayMode = PlayMode.PLAY_LIST_REPEAT;
            changePlayMode(PlayMode.PLAY_LIST_REPEAT);
        }

        switch (curPlayMode) {

        case PLAY_LIST_REPEAT:
            changePlayMode(PlayMode.PLAY_LIST_SHUFFLE);
            break;
        case PLAY_LIST_SHUFFLE:
            changePlayMode(PlayMode.SONG_REPEAT);
            break;
        case SONG_REPEAT:
            changePlayMode(PlayMode.PLAY_LIST_REPEAT);
            break;

        default:
            changePlayMode(PlayMode.PLAY_LIST_SHUFFLE);
            break;
        }

    }

    @Override
    public List<MusicPlayInfo> getPlayList() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        List<MusicPlayInfo> list = new ArrayList();
        if (hasCurrentPlayList()) {
            List arrayList = AudioPlayerHelper.getCurrentPlayList().getFullList();
            int length = arrayList.size();
            for (int i = 0; i < length; i++) {
                list.add((MusicPlayInfo) arrayList.get(i));
            }
        }
        return list;
    }

    @Override
    public MusicPlayInfo getCurrentMusic() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        if (getPlayIndex() > 0) {
            return (MusicPlayInfo) AudioPlayerHelper.getCurrentMusic();
        }
        return null;
    }

    @Override
    public String getPlayListName() {

        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        String playListName = null;
        if (hasCurrentPlayList()) {
            playListName = AudioPlayerHelper.getCurrentPlayList().getName();
        }
        return playListName;
    }

    @Override
    public int getPlayIndex() {

        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        int selectedPos = 0;
        if (hasCurrentPlayList()) {
            selectedPos = AudioPlayerHelper.getCurrentPlayList().getCount();
        }
        return selectedPos;
    }

    @Override
    public void clearCurrentPlayList() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        Logger2.logInfo(TAG, "clearCurrentPlayList");
        if (hasCurrentPlayList()) {
            AudioPlayerHelper.delPlayList(AudioPlayerHelper.getCurrentPlayList().getName());

            PlayerCache.getInstance().clearPlayList();
        }
    }

    @Override
    public PlayMode getPlayMode() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        return PlayerCache.getInstance().getPlayMode();
    }

    @Override
    public void setProgress(int curProgress, int duration) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        MusicPlayInfo musicPlayInfo = getCurrentMusic();
        if (null == musicPlayInfo) {
            Logger2.logWarn(TAG, "playerLogicTag, setCurMusicPlayProgress, curMusicPlayInfo is null");
            return;
        }
        musicPlayInfo.getProgressInfo().setCurProgress(curProgress);
        musicPlayInfo.getProgressInfo().setTotalSize(duration);
    }

    /**
     * Same null handling as setProgress. The percent is stored as given, with no range check.
     */
    public void setBufferPercent(int percent) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        MusicPlayInfo musicPlayInfo = getCurrentMusic();
        if (null == musicPlayInfo) {
            Logger2.logWarn(TAG, "playerLogicTag, setCurMusicBufferProgress, curMusicPlayInfo is null");
            return;
        }
        musicPlayInfo.getProgressInfo().setBufferPercent(percent);
    }

    @Override
    public ProgressInfo getCurrentInfo() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        MusicPlayInfo musicPlayInfo = getCurrentMusic();
        if (null == musicPlayInfo) {
            Logger2.logWarn(TAG, "playerLogicTag, getCurProgressInfo, curMusicPlayInfo is null");
            return null;
        }
        return musicPlayInfo.getProgressInfo();
    }

    @Override
    public boolean isPlaying() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        boolean b = AudioPlayerHelper.isPlayingState();
        return b;
    }

    @Override
    public PlayState getPlayerState() {
        if (this.playState == null) {
            this.playState = PlayState.normal;
        }
        return this.playState;
    }

    @Override
    public void setPlayState(PlayState playState) {
        this.playState = playState;
    }

    @Override
    public void updateContents(List<MusicContent> list) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        if (!hasCurrentPlayList()) {
            return;
        }
        if (null == list || list.isEmpty()) {
            return;
        }
        Map<String, MusicContent> mapCode2Content = new HashMap();

        // Null entries are skipped. When two contents share a music code, the later one overwrites
        // the earlier in the map.
        for (MusicContent content : list) {
            if (null != content) {
                mapCode2Content.put(content.getMusicCode(), content);
            }
        }

        List<MusicPlayInfo> playList = getPlayList();

        if (playList.isEmpty()) {
            return;
        }
        boolean updateFlag = false;
        for (int i = 0; i < playList.size(); i++) {
            MusicPlayInfo musicPlayInfo = playList.get(i);
            MusicContent musicContent = musicPlayInfo.getMusicContent();

            if (null != musicContent && mapCode2Content.containsKey(musicContent.getMusicCode())) {
                musicPlayInfo.setMusicContent(mapCode2Content.get(musicContent.getMusicCode()));
                updateFlag = true;
            }
        }
        if (updateFlag) {
            savePlayList(playList);
        }
    }

    /**
     * Rebuilds a MusicPlayList from the JSON stored under key_player_play_list, swaps in the given
     * entries and saves it through PlayerCache. Nothing is saved when no JSON is stored, and a
     * JSON error is logged and dropped.
     */
    private void savePlayList(List<MusicPlayInfo> list) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        // 更新播放列表的缓存
        try {
            GlobalDataStore globalDataStore = GlobalDataStore.getInstance();
            String s = globalDataStore.getStoredString("key_player_play_list");
            if (StringUtils.isEmpty(s)) {
                return;
            }
            MusicPlayList musicPlayList = MusicPlayList.newEmpty();
            musicPlayList.fromJson(new JsonObject(s));
            musicPlayList.setPlayInfos(list);
            PlayerCache.getInstance().savePlayList(musicPlayList);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, "updateWithMusicPlayList, exception occurs", e);
        }
    }

    @Override
    public boolean isPrepared() {
        return this.playerReady;
    }

    @Override
    public void setPlayerReady(boolean isReady) {
        this.playerReady = isReady;
    }

    @Override
    public boolean isRadioPlaying() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        return hasCurrentPlayList() && getPlayListName() != null
                && getPlayListName().startsWith("radio_playlist_type");
    }

    @Override
    public boolean isCurrentMusic(String resourceCode) {

        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        if (StringUtils.isEmpty(resourceCode)) {
            return false;
        }

        MusicPlayInfo musicPlayInfo = getCurrentMusic();
        if (null == musicPlayInfo) {
            return false;
        }
        if (resourceCode.equals(musicPlayInfo.getMusicCode())) {
            return true;
        }
        return false;
    }

    /**
     * Appends one log to the JSON array stored under OFFLINE_REPORT_TAB, starting a new array when
     * none can be read. If packJson fails, the log is dropped.
     */
    public void cacheReportLog(UserAuditionLog log) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        if (log == null) {
            return;
        }

        Logger2.logInfo(TAG, "addCachePlayReportMusic userAuditionLog = " + log.toString());
        JsonObject jlog = null;
        try {
            jlog = log.packJson();
        } catch (JsonException e) {
            Logger2.logError(TAG, "addCachePlayReportMusic e = " + e.toString());
        }

        UserDataStore store = UserDataStore.getInstance();
        String json = store.getStoredString("OFFLINE_REPORT_TAB");

        List<JsonObject> list = JsonUtil.strToJsonList(json);
        if (null == list) {
            list = new ArrayList();
        }
        // Returns before the delete below, so a failed pack never clears the logs that are already
        // cached.
        if (jlog == null) {
            return;
        }
        list.add(jlog);
        // The key is deleted and then rewritten with the full array. A null array is stored as
        // null.
        JsonArray array = JsonUtil.jsonArrayFromList(list);
        // 先删除原有的缓存
        UserDataStore.getInstance().deleteKey("OFFLINE_REPORT_TAB");

        // 把新的缓存加入缓存
        UserDataStore.getInstance().saveString("OFFLINE_REPORT_TAB", array == null ? null : array.toString());

    }

    @Override
    public List<UserAuditionLog> getAuditionLogs() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        Logger2.logInfo(TAG, "queryAllCachePlayReportMusic");
        UserDataStore store = UserDataStore.getInstance();
        String json = store.getStoredString("OFFLINE_REPORT_TAB");

        List<JsonObject> list = JsonUtil.strToJsonList(json);
        if (null == list) {
            // 没有缓存直接返回null
            return null;
        } else {
            List<UserAuditionLog> result = new ArrayList();
            int size = list.size();
            try {
                for (int i = 0; i < size; i++) {
                    JsonObject jsonGson = list.get(i);
                    UserAuditionLog userAuditionLog = new UserAuditionLog();
                    userAuditionLog.parseJson(jsonGson);
                    result.add(userAuditionLog);
                }
            } catch (JsonException e) {
                Logger2.logError(TAG, "queryAllCachePlayReportMusic e = " + e.toString());
            }
            return result;
        }
    }

    @Override
    public void clearAuditionLogs() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        Logger2.logInfo(TAG, "delAllCachePlayReprot");
        UserDataStore store = UserDataStore.getInstance();
        store.deleteKey("OFFLINE_REPORT_TAB");
    }

    @Override
    public void reportListen(long time, String playEndType, MusicPlayInfo playResource,
            boolean handleExternalInterfaceAlloc) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        Logger2.logInfo(TAG, "sendStreamingReport, musicPlayInfo: " + playResource);

        if (null == playResource) {
            return;
        }
        if (null == playResource.getMusicContent()) {
            return;
        }

        AccountService loginLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        // 是否上报未登陆的播放情况
        boolean reportWhenUnLogin = ConfigManager.getInstance()
                .getBoolean("key_is_report_audition_log_unlogin", false);
        if (!loginLogic.isLoggedIn() && !reportWhenUnLogin) {
            // 未登陆且未开启未登陆上报，则不进行上报
            return;
        }

        MusicContent record = playResource.getMusicContent();

        if (record.getContentPresentList() == null || record.getContentPresentList().size() <= 0) {
            // 上报参数不完整，不进行上报
            return;
        }

        ApplicationService appService = (ApplicationService) LogicCenter.getInstance()
                .getLogic(LogicType.ApplicationLogic);
        UserAuditionLog userAuditionLog = buildAuditionLog(playResource, time, playEndType);

        Context context = GlobalConfig.getInstance().getContext();
        // 流式上报且没有网络时，先缓存记录
        if (userAuditionLog.getStreamingType().equals("2") && !NetworkUtils.isNetworkConnected(context)) {
            // Only streaming type "2" with no network goes to the offline cache, where
            // getAuditionLogs can read it back. Every other case is uploaded at once.
            cacheReportLog(userAuditionLog);
        } else {
            // 保存播放记录，上报服务端
            appService.uploadAuditionLog(new TaskRequest(TAG, null), userAuditionLog);
        }

    }

    /**
     * Looks for a downloaded copy by matching the provision code across finished, finished-offline
     * and all tasks, in that order. The first match wins, and the play resource's own service id
     * is the fallback. If the finished query returns null, the other lists aren't searched.
     */
    private String findServiceId(MusicPlayInfo playResource) {
        DownloadTaskService downloadService = (DownloadTaskService) LogicCenter.getInstance()
                .getLogic(LogicType.DownloadLogic);
        final String curProvisionCode = AppTool.getProvisionCode(playResource.getMusicContent(),
                playResource.getMusicType());

        // 已经下载完成
        List<DownloadTask> rst = null;
        List<DownloadTask> unfinishedTasks = null;
        List<DownloadTask> downloadTasks = null;

        rst = downloadService.queryFinishedTasks((DownloadTask.UrlType) null);
        // 正在下载
        unfinishedTasks = downloadService.queryFinishedOfflineTasks();
        // 所有下载过的task
        downloadTasks = downloadService.queryAllTasks();

        if (rst == null) {
            return playResource.getServiceId();
        } else {
            if (unfinishedTasks != null) {
                rst.addAll(unfinishedTasks);
            }

            if (downloadTasks != null) {
                rst.addAll(downloadTasks);
            }
            for (DownloadTask downloadTask : rst) {
                if (curProvisionCode.equals(downloadTask.getProvisionCode())) {
                    return downloadTask.getServiceId();
                }
            }
            return playResource.getServiceId();
        }
    }

    /**
     * Sets the resolved service id on playResource before the log is built, so genUserAuditionLog
     * and updatePackageCode both see it.
     */
    private UserAuditionLog buildAuditionLog(MusicPlayInfo playResource, long time, String playEndType) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        playResource.setServiceId(findServiceId(playResource));

        SubscriptionService subscription = (SubscriptionLogic) LogicCenter.getInstance()
                .getLogic(LogicType.SubscripionLogic);

        // Time is in seconds and is capped at the song's duration converted from milliseconds.
        // Example: a duration of 185000 ms gives 185, so a reported 200 becomes 185 while 120
        // stays.
        if (time > TimeUnit.MILLISECONDS.toSeconds(playResource.getDuration())) {
            time = TimeUnit.MILLISECONDS.toSeconds(playResource.getDuration());
        }

        UserAuditionLog userAuditionLog = UserAuditionLog.genUserAuditionLog(playResource, time, playEndType);

        // 是否是云会员
        List<UserOrderServiceInfo> serviceLists = subscription.getOrdersByFlag(false);

        // Only the first order from getOrdersByFlag(false) is checked. With music service info the
        // club type is "1" and the package code becomes the service id. Otherwise, or with no
        // orders, the type is "0".
        if (serviceLists != null && !serviceLists.isEmpty()) {
            UserOrderServiceInfo userOrderServiceInfo = serviceLists.get(0);
            if (userOrderServiceInfo != null && userOrderServiceInfo.getMusicServiceInfo() != null) {
                userAuditionLog.updatePackageCode(playResource.getServiceId());
                userAuditionLog.setMusicClubType("1");
            } else {
                userAuditionLog.setMusicClubType("0");
            }
        } else {
            userAuditionLog.setMusicClubType("0");
        }
        return userAuditionLog;
    }

    @Override
    public void changePlayMode(PlayMode playMode) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        PlayerCache.getInstance().savePlayMode(playMode);
        applyPlayMode(playMode);

    }

    /**
     * Many methods here call this check before dereferencing
     * AudioPlayerHelper.getCurrentPlayList().
     */
    private boolean hasCurrentPlayList() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        return AudioPlayerHelper.getCurrentPlayList() != null;
    }

    /**
     * Raw engine state code, which resumePlayer compares with 39.
     */
    private int getEngineState() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        return AudioPlayerHelper.getCurrentState().getState();
    }

    @Override
    public void reloadLyric() {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);
        loadLyric(true);
    }

    /**
     * Every path notifies listeners: with null when no lyric applies, or with a local path once
     * downloadLyric finds or finishes one. Without force, radio lists get null. Local songs, no
     * current song or an empty lyric URL also give null.
     */
    public void loadLyric(boolean forceLoarLyric) {
        Logger2.logVerbose(TAG, "QDI:mCurPlayerState" + this.playState);

        if (!forceLoarLyric && isRadioPlaying()) {
            // 电台不需要歌词
            Logger2.logDebug(TAG, "getCurLyric, isRadioPlaying, do not download lyric");
            PlayerListenerRegistry.getInstance().notifyMessage((String) null);
            return;
        }

        MusicPlayInfo info = getCurrentMusic();
        if (info == null || info.getPlayDataType() == PlayDataType.local) {
            // 不是在线播放不下载歌词
            PlayerListenerRegistry.getInstance().notifyMessage((String) null);
            return;
        }

        Logger2.logDebug(TAG, "getCurLyric lyricUrl = " + info.getLycUrl());
        if (StringUtils.isEmpty(info.getLycUrl())) {
            PlayerListenerRegistry.getInstance().notifyMessage((String) null);
            return;
        } else {
            downloadLyric(info);
        }
    }

    /**
     * Reuses an existing task with the same key by handing its local path straight to the song and
     * to listeners. Otherwise it starts a download to a path built from the music code and the
     * URL's file name, and lyricCallback reports the result.
     */
    private void downloadLyric(MusicPlayInfo info) {

        TaskRequest request = new TaskRequest(info, null);
        request.setStateListener(this.lyricCallback);

        DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance()
                .getLogic(LogicType.DownloadLogic);
        String localPath = StoragePaths.getInstance()
                .getLyricFilePath(info.getMusicCode(), FileUtils2.getFileNameFromUrl(info.getLycUrl()));

        DownloadTask mask = DownloadTask.genDownloadLyricTask(info.getLycUrl(), info.getMusicCode());
        DownloadTask existTask = downloadLogic.findTaskByKey(mask);
        if (existTask == null) {
            DownloadTask downloadTask = mask;
            downloadTask.setLocalPath(localPath);
            downloadLogic.downloadLyric(request, downloadTask);
        } else {
            info.setLycPath(existTask.getLocalPath());
            PlayerListenerRegistry.getInstance().notifyMessage(existTask.getLocalPath());
        }

    }

    /**
     * Routes lyric download events to listeners. Start, progress, pause and queuing events are
     * ignored.
     */
    private class LyricDownloadCallback implements DownloadStateListener {
        private LyricDownloadCallback() {
        }

        @Override
        public void onComplete(DownloadTask task) {

            if (task == null) {
                return;
            }
            Logger2.logDebug(TAG, "DownloadLyricCallback, onComplete: " + task.getLocalPath());
            if (isSameLyricTask(task)) {
                if (getCurrentMusic() != null) {
                    getCurrentMusic().setLycPath(task.getLocalPath());
                }
                PlayerListenerRegistry.getInstance().notifyMessage(task.getLocalPath());
            }
        }

        @Override
        public void onStart(DownloadTask task) {
        }

        @Override
        public void onProgress(DownloadTask task) {
        }

        @Override
        public void onCancel(DownloadTask task) {
            if (isSameLyricTask(task)) {
                PlayerListenerRegistry.getInstance().notifyMessage((String) null);
            }
        }

        @Override
        public void onPause(DownloadTask task) {
        }

        @Override
        public void onConnError(DownloadTask task) {
            if (isSameLyricTask(task)) {
                PlayerListenerRegistry.getInstance().notifyMessage((String) null);
            }
        }

        @Override
        public void onQueuing(DownloadTask task) {
        }

        // 只处理当前歌曲的歌词下载任务
        private boolean isSameLyricTask(DownloadTask task) {
            // A result for a song that is no longer current fails this URL check and is dropped,
            // so a late download can't attach to the wrong song.
            if (task != null && task.getUrl() != null) {
                if (getCurrentMusic() == null) {
                    return false;
                }
                return task.getUrl().equals(getCurrentMusic().getLycUrl());
            }
            return false;
        }
    }

    @Override
    public boolean isLiveContent() {
        MusicPlayInfo musicPlayInfo = getCurrentMusic();
        if (null == musicPlayInfo) {
            return false;
        }
        return MediaKind.LiveContent == musicPlayInfo.getMusicType() && !loadingMusic;
    }

    /**
     * Reports the seconds since tryPlayTime for a live song, then sets tryPlayTime to 0. Example:
     * a start 90500 ms ago gives 90. When tryPlayTime is 0 or the content isn't live, nothing
     * happens.
     */
    private void reportLiveRadio() {
        Logger2.logDebug("PlayerLogic", "checkAndReportLiveRadio");
        if ((this.tryPlayTime > 0) && isLiveContent()) {
            long playTime = (System.currentTimeMillis() - this.tryPlayTime) / 1000;
            MusicPlayInfo musicPlayInfo = getCurrentMusic();

            if (null != musicPlayInfo) {
                String actionId = musicPlayInfo.getPlaylistName();
                Logger2.logDebug("PlayerLogic", "checkAndReportLiveRadio | listen time = " + playTime + " , playlistName : " + actionId);
                GaTool.submitEventWithValue("liveradio", "playcomplete", actionId, String.valueOf(playTime));
            }

            // Reset so the next stop, release or play doesn't report the same session again.
            this.tryPlayTime = 0;
        }
    }
}
