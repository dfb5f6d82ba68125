/*
 * Resolves a playable URL for a track handed over by the player and reports it through the
 * player's callback as an address on the local play server, carrying path, size and an optional
 * crypt parameter. getUrl first tries a file already on disk (DRM, encrypted or plain). With a
 * network it then checks roaming, mobile-data permission, login and subscription before asking the
 * download service for a remote URL. Without a network it falls back to a cached download for
 * radio-plan users. Once a remote URL arrives, an existing cache file is played or a cache
 * download is started, and the first progress event of that download triggers the URL callback;
 * connection errors schedule resumptions with doubling delays. The cancel flag, retry counters,
 * current track and callback are shared by getUrl, the inner listener classes and the timer
 * thread.
 */
package com.huawei.musiclogic.service.player.support.url;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.musiclogic.localserver.bean.CryptType;
import com.huawei.musiclogic.localserver.bean.ServerConfig;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.HostedListenerBase;
import com.huawei.musiclogic.schedule.callback.ListenerHost;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.DownloadTaskHandler;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.SubscriptionService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.crypto.CipherFileManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.stats.ProgressTracker;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetRemoteUrlSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetRemoteUrlSurportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class GetRemoteUrlSupport implements IGetRemoteUrlSupport {
    private static final String TAG = "GetRemoteUrlSupport";

    /**
     * Each service instance is fetched from LogicCenter once, when this object is constructed.
     */
    private AccountService accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private SubscriptionService subscriptionLogic = (SubscriptionService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    private DownloadTaskService downloadLogic = (DownloadTaskService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    private PlayerService playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    /**
     * A single listener is reused for every cache download started or resumed here; its
     * hasCallbackUrl flag is cleared before each start or retry.
     */
    private DownloadMusicCallback downloadCallback = new DownloadMusicCallback();
    /**
     * Set by cancel and cleared by getUrl; the later asynchronous steps check it and return early,
     * so a cancelled request stops reporting URLs, errors or progress.
     */
    private boolean canceled = false;
    /**
     * Handler host passed to the base classes of both inner listeners.
     */
    private ListenerHost callbackHandler = new ListenerHost();
    /**
     * The player callback and track from the latest getUrl call with a non-null track; every later
     * step reads these fields rather than taking parameters.
     */
    private IGetRemoteUrlSurportCallBack callback;
    private MusicPlayInfo musicPlayInfo;
    /**
     * Shared stopwatch whose start time is set when a remote URL arrives and read in onComplete to
     * compute download speed.
     */
    private ProgressTracker playStopwatch = ProgressTracker.getInstance();
    // 数据无响应重试相关
    private Timer retryTimer;
    /**
     * Retry attempts since the last resetState; retryDownloadTask gives up once this passes 10.
     */
    private AtomicInteger retryCount;
    /**
     * Milliseconds before the next resume attempt; resetState sets 1000 and each retry doubles it
     * before scheduling.
     */
    private long retryDelay;
    /**
     * Receives player-side events such as progress, blocked networks and failures, and decides
     * whether to go on without login or subscription; the URL itself goes to callback.
     */
    private PlayerUrlCallback urlCallback;

    public GetRemoteUrlSupport(PlayerUrlCallback urlCallback) {
        this.urlCallback = urlCallback;
    }

    @Override
    public void cancel(Music music) {
        Logger2.logDebug(TAG, "playerLogicTag, cancel");
        // The music argument is not used; cancelling also stops any pending retry timer through
        // resetState.
        canceled = true;
        resetState();
    }

    @Override
    public void getUrl(Music music, IGetRemoteUrlSurportCallBack callback) {
        Logger2.logDebug(TAG, "playerLogicTag, getUrl music:" + music);
        // Cleared first so a previous cancel does not suppress this request; resetState drops any
        // retry timer left from the previous track.
        canceled = false;
        resetState();
        // A Music that is not a MusicPlayInfo makes this cast throw ClassCastException.
        MusicPlayInfo musicPlayInfo = (MusicPlayInfo) music;
        // A null track returns before the fields are replaced, so the previous track and callback
        // stay in place.
        if (null == musicPlayInfo) {
            return;
        }
        this.musicPlayInfo = musicPlayInfo;
        this.callback = callback;
        // 检测本地可播放音乐
        if (tryLocalCache()) {
            return;
        }
        // 检测网络可为通过网络拿到url
        Logger2.logInfo(TAG, "start handler online music.");
        Context context = GlobalConfig.getInstance().getContext();
        // With a network the online checks run; without one only a previously cached download can
        // be played.
        if (NetworkUtils.isNetworkAvailable(context)) {
            doNetworkOk();
        } else {
            checkCachedDownload();
        }
    }

    /**
     * Returns true once it has called back a URL for a file already on disk. The DRM case is
     * tested before the rc4/aes case; if neither matches, the raw path is served with size -1 and
     * no crypt parameter. The localPath read here still reaches callbackUrl even when a handler
     * has cleared the track's path after finding no download task.
     */
    private boolean tryLocalCache() {
        if (!musicPlayInfo.isLocal()) {
            return false;
        }
        String localPath = musicPlayInfo.getLocalFilePath();
        if (!FileUtils2.isFileExist(localPath)) {
            return false;
        }
        if (handleDrmFile(musicPlayInfo)) {
            Logger2.logInfo(TAG, "getUrl, found drm local music.");
            return true;
        }
        if (handleRC4File(musicPlayInfo)) {
            Logger2.logInfo(TAG, "getUrl, found rc4/aes local music.");
            return true;
        }
        // Reports 0/0 progress before the URL, as the other cache paths do.
        urlCallback.onDownloadProgress(0, 0);
        callbackUrl(localPath, -1, null);
        Logger2.logInfo(TAG, "getUrl, found no crypt local music.");
        return true;
    }

    /**
     * Handles files StoragePaths marks as encrypted: the matching download record supplies the
     * real path and total size. Offline tracks match on provision code alone, other tracks also on
     * the current URL type. With no record the track's local path is cleared and false is
     * returned, so tryLocalCache falls back to the plain path.
     */
    private boolean handleRC4File(MusicPlayInfo musicPlayInfo) {
        if (!StoragePaths.getInstance().isEcFile(musicPlayInfo.getLocalFilePath())) {
            return false;
        }
        List<DownloadTask> downloadTasks;
        if (musicPlayInfo.isOffline()) {
            String provisionCode = AppTool.getProvisionCode(musicPlayInfo.getMusicContent(), musicPlayInfo.getMusicType());
            downloadTasks = downloadLogic.queryTasksByProvision(provisionCode, null);
        } else {
            String provisionCode = AppTool.getProvisionCode(musicPlayInfo.getMusicContent(), musicPlayInfo.getMusicType());
            downloadTasks = downloadLogic.queryTasksByProvisionUrl(provisionCode, musicPlayInfo.getCurUrlType(), null);
        }
        if (downloadTasks == null || downloadTasks.isEmpty()) {
            Logger2.logWarn(TAG, "playerLogicTag, handleRC4File, no downloadTask found");
            musicPlayInfo.setLocalFilePath(null);
            return false;
        } else {
            // Only the first matching task is used.
            DownloadTask downloadTask = downloadTasks.get(0);
            urlCallback.onDownloadProgress(0, 0);
            // A version-2 file gets an aes URL; otherwise a version-1 file gets rc4 and any other
            // file gets no crypt value, so callbackUrl fires once.
            if (CipherFileManager.getInstance().isVersion2File(downloadTask.getLocalPath())) {
                callbackUrl(downloadTask.getLocalPath(), downloadTask.getTotal(), CryptType.aes);
            } else if (CipherFileManager.getInstance().isVersion1File(downloadTask.getLocalPath())) {
                callbackUrl(downloadTask.getLocalPath(), downloadTask.getTotal(), CryptType.rc4);
            } else {
                callbackUrl(downloadTask.getLocalPath(), downloadTask.getTotal(), null);
            }
            return true;
        }
    }

    /**
     * Same pattern for files StoragePaths marks as DRM, except the lookup goes through
     * queryTasksByProvisionQuality and the crypt value is always drm.
     */
    private boolean handleDrmFile(MusicPlayInfo musicPlayInfo) {
        if (!StoragePaths.getInstance().isDmFile(musicPlayInfo.getLocalFilePath())) {
            return false;
        }
        String provisionCode = AppTool.getProvisionCode(musicPlayInfo.getMusicContent(), musicPlayInfo.getMusicType());
        List<DownloadTask> downloadTasks = downloadLogic.queryTasksByProvisionQuality(provisionCode, null);
        if (downloadTasks == null || downloadTasks.isEmpty()) {
            Logger2.logWarn(TAG, "playerLogicTag, handleDrmFile, no downloadTask found");
            musicPlayInfo.setLocalFilePath(null);
            return false;
        } else {
            DownloadTask downloadTask = downloadTasks.get(0);
            urlCallback.onDownloadProgress(0, 0);
            callbackUrl(downloadTask.getLocalPath(), downloadTask.getTotal(), CryptType.drm);
            return true;
        }
    }

    /**
     * Offline fallback in which only a radio-plan subscription may play cached downloads. The
     * lookup passes a null URL type, and a task whose file is gone counts the same as no task.
     */
    private void checkCachedDownload() {
        if (!subscriptionLogic.isRadioPlan()) {
            // The user-click flag is cleared before the player is told there is no local cache.
            musicPlayInfo.setUserClickToPlay(false);
            urlCallback.onNoLocalCache();
            return;
        }
        String provisionCode = AppTool.getProvisionCode(musicPlayInfo.getMusicContent(), musicPlayInfo.getMusicType());
        List<DownloadTask> downloadTasks = downloadLogic.queryTasksByProvisionUrl(provisionCode, null, null);
        if (downloadTasks == null || downloadTasks.isEmpty()) {
            handleCacheMiss();
        } else {
            DownloadTask task = downloadTasks.get(0);
            if (!FileUtils2.isFileExist(task.getLocalPath())) {
                handleCacheMiss();
            } else {
                doHasCacheMusic(task);
            }
        }
    }

    /**
     * Points the track at the cache task's file and copies its URL type, quality and service id.
     * These fields are written even after cancel; only the callback is skipped then.
     */
    private void doHasCacheMusic(DownloadTask task) {
        Logger2.logDebug(TAG, "doHasCacheMusic:" + task.getLocalPath());
        // 播放缓存文件
        musicPlayInfo.setLocalFilePath(task.getLocalPath());
        musicPlayInfo.setHasCache(true);
        musicPlayInfo.setIsLocal(true);
        musicPlayInfo.setCurUrlType(task.getUrlType());
        musicPlayInfo.setCurQualityType(task.getQualityType());
        musicPlayInfo.setServiceId(task.getServiceId());
        if (canceled) {
            return;
        }
        if (callback != null) {
            urlCallback.onDownloadProgress(0, 0);
            // A URL is called back only when CipherFileManager recognises the file as version 2
            // (aes) or version 1 (rc4); a file that is neither produces no callback here.
            if (CipherFileManager.getInstance().isVersion2File(musicPlayInfo.getLocalFilePath())) {
                callbackUrl(musicPlayInfo.getLocalFilePath(), task.getTotal(), CryptType.aes);
            }
            if (CipherFileManager.getInstance().isVersion1File(musicPlayInfo.getLocalFilePath())) {
                callbackUrl(musicPlayInfo.getLocalFilePath(), task.getTotal(), CryptType.rc4);
            }
        }

    }

    /**
     * When the user tapped to play, the player is told there is no cache. Otherwise the track is
     * marked as cached and local with no path, and error 1002 goes to callback unless cancelled or
     * no callback is set.
     */
    private void handleCacheMiss() {
        if (musicPlayInfo.isUserClickToPlay()) {
            musicPlayInfo.setUserClickToPlay(false);
            urlCallback.onNoLocalCache();
        } else {
            musicPlayInfo.setLocalFilePath(null);
            musicPlayInfo.setHasCache(true);
            musicPlayInfo.setIsLocal(true);
            if (!canceled) {
                if (callback != null) {
                    callback.onError(1002);
                }
            }
        }
    }

    /**
     * Runs the online checks in order: roaming stops with onNoNetwork; mobile data without Wi-Fi
     * is blocked when streaming over mobile is off; podcast tracks skip login and subscription. A
     * user who is not logged in, or is logged in with neither a list code nor an order, continues
     * only if the matching urlCallback method returns true.
     */
    private void doNetworkOk() {
        Context context = GlobalConfig.getInstance().getContext();
        if (NetworkOperatorUtil.isNetworkRoaming(context)) {
            urlCallback.onNoNetwork();
            return;
        }
        // check stream via mobile net.
        boolean via = ConfigManager.getInstance().getBoolean("default_stream_via_mobile_net", true);
        boolean streamViaMobile = applicationLogic.getFlag("key_stream_via_mobile_net", via);
        if (!NetworkUtils.isWifiConnected(context) && NetworkUtils.isMobileConnected(context) && !streamViaMobile) {
            urlCallback.onMobileNetworkBlocked();
            return;
        }
        // check login
        // 当歌曲是播客歌曲,无需判断用户是否包月
        if (musicPlayInfo != null && musicPlayInfo.getMusicContent() != null && !TextUtils.isEmpty(musicPlayInfo.getMusicContent().getUgcUser())) {
            doGetUrl();
            return;
        }
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug(TAG, "playerLogicTag, openMusicDailogOrListenMusic not login");
            if (urlCallback.proceedWhenNotLoggedIn()) {
                doGetUrl();
            }
        } else {
            // A list code on the track is enough even without an order.
            if (((musicPlayInfo != null) ? musicPlayInfo.getListCode() : null) != null || subscriptionLogic.hasOrder()) {
                doGetUrl();
            } else {
                Logger2.logDebug(TAG, "playerLogicTag, doNetworkOk, login but not open music club");
                if (urlCallback.proceedWhenNotSubscribed()) {
                    doGetUrl();
                }
            }
        }
    }

    /**
     * Asks the download service for a full-type URL at the user's current quality. The answer
     * arrives in GetDownloadUrlCallback, which stores that same quality on the track.
     */
    public void doGetUrl() {
        Logger2.logDebug(TAG, "playerLogicTag, doGetUrl begin");
        if (musicPlayInfo == null) {
            Logger2.logWarn(TAG, "playerLogicTag, doGetUrl musicPlayInfo is null");
            return;
        }
        PlayerUrlCallback playerUrlCallback = this.urlCallback;
        if (playerUrlCallback != null) {
            playerUrlCallback.onRequestStart();
        }
        // 获取播放链接
        DownloadTask.QualityType qualityType = applicationLogic.getQualityType();
        String listCode = musicPlayInfo.getListCode();
        String provisionCode = AppTool.getProvisionCode(musicPlayInfo.getMusicContent(), musicPlayInfo.getMusicType());
        GetDownloadUrlCallback fetchCallback = new GetDownloadUrlCallback(qualityType);
        TaskRequest task = new TaskRequest(musicPlayInfo.getMusicCode(), fetchCallback).setTag(musicPlayInfo.getMusicName());
        downloadLogic.queryDownloadUrl(task, provisionCode, DownloadTask.UrlType.full, qualityType, null, listCode);
    }

    public void startDownloadCurrent() {
        startDownload(musicPlayInfo);
    }

    /**
     * Does nothing after cancel. Otherwise it resumes the current track's unfinished cache task if
     * one exists, or else starts a new cache download from the remote URL with downloadCallback as
     * the state listener. The task built here is used only in the new-download case.
     */
    public void startDownload(MusicPlayInfo musicPlayInfo) {
        if (canceled) {
            Logger2.logInfo(TAG, "start download, canceled.");
            return;
        }
        // 开始下载
        Logger2.logInfo(TAG, "start download.");
        // Cleared so the first progress event of this download calls back the URL again.
        downloadCallback.hasCallbackUrl = false;
        DownloadTask downloadTask = DownloadTask.genPlayTask(musicPlayInfo.getMusicContent(), musicPlayInfo.getMusicType(), musicPlayInfo.getCurQualityType(), musicPlayInfo.getCurUrlType(), musicPlayInfo.getServiceId());
        if (!resumeCacheTask()) {
            Logger2.logWarn(TAG, "startDownload, no unfinished task, run a new one. ");
            downloadTask.setMusic(musicPlayInfo.getMusicContent());
            downloadTask.setUrl(musicPlayInfo.getRemoteUrl());
            TaskRequest createTask = new TaskRequest(musicPlayInfo, null);
            createTask.setStateListener(downloadCallback);
            downloadLogic.downloadCache(createTask, downloadTask);
        }
    }

    /**
     * Handles the result of queryDownloadUrl and keeps the quality the request was made with.
     */
    private class GetDownloadUrlCallback extends HostedListenerBase {
        DownloadTask.QualityType qualityType;

        public GetDownloadUrlCallback(DownloadTask.QualityType qualityType) {
            super(callbackHandler);
            this.qualityType = qualityType;
        }

        @Override
        public void onResult(CommandResult result, Object... args) {
            // Argument positions 1 to 5 hold the URL, URL type, trade id, force-marketing flag and
            // service id; each is applied only when non-null, otherwise the track keeps its value.
            ResponseResult hwResult = (ResponseResult) result;
            if (hwResult.success) {
                Object url = ObjectUtils.getOrNull(1, args);
                Object urlType = ObjectUtils.getOrNull(2, args);
                Object tradeId = ObjectUtils.getOrNull(3, args);
                Object forceMarkFlag = ObjectUtils.getOrNull(4, args);
                Object serviceId = ObjectUtils.getOrNull(5, args);
                if (null != serviceId) {
                    musicPlayInfo.setServiceId((String) serviceId);
                }
                if (null != url) {
                    musicPlayInfo.setRemoteUrl((String) url);
                }
                // Starts the timing that DownloadMusicCallback.onComplete uses to compute speed.
                playStopwatch.reset();
                long startTime = System.currentTimeMillis();
                playStopwatch.setStartTime(startTime);
                if (null != urlType) {
                    // 播客歌曲强制使用full
                    MusicContent musicContent = musicPlayInfo.getMusicContent();
                    if (musicContent != null && !TextUtils.isEmpty(musicContent.getUgcUser())) {
                        musicPlayInfo.setCurUrlType(DownloadTask.UrlType.full);
                    } else {
                        musicPlayInfo.setCurUrlType((DownloadTask.UrlType) urlType);
                    }
                    //保存当前播放歌曲的urlType
                    GlobalDataStore.getInstance().saveString("key_last_music_url_type", musicPlayInfo.getCurUrlType().toString());
                }
                if (null != tradeId) {
                    musicPlayInfo.setTradeId((String) tradeId);
                }
                if (null != forceMarkFlag) {
                    musicPlayInfo.setForceMarkeTingFlag((String) forceMarkFlag);
                }
                musicPlayInfo.setCurQualityType(qualityType);

                // 查询本地缓存，没有可用缓存则重新下载
                List<DownloadTask> cacheTasks = downloadLogic.queryTasksByProvisionUrl(AppTool.getProvisionCode(musicPlayInfo.getMusicContent(), musicPlayInfo.getMusicType()), musicPlayInfo.getCurUrlType(), null);

                if (cacheTasks == null || cacheTasks.isEmpty()) {
                    startDownloadCurrent();
                } else {
                    DownloadTask task = cacheTasks.get(0);
                    if (FileUtils2.isFileExist(task.getLocalPath())) {
                        doHasCacheMusic(task);
                    } else {
                        startDownloadCurrent();
                    }
                }
            } else {
                Logger2.logInfo(TAG, "playerLogicTag, GetDownloadUrlCallback, fail: <" + hwResult.resultCode + "|" + hwResult.tip + ">");
                // A failure is ignored after cancel, when its payload is not the current track's
                // music code, or when no callback is set.
                if (canceled) {
                    return;
                }
                if (!musicPlayInfo.getMusicCode().equals(hwResult.payload)) {
                    return;
                }
                if (callback == null) {
                    return;
                }

                // For this result code, full-URL cache tasks for the track are deleted before the
                // error is reported.
                if ("26304065".equals(hwResult.resultCode)) {
                    List<DownloadTask> cacheTasks = downloadLogic.queryTasksByProvisionUrl(AppTool.getProvisionCode(musicPlayInfo.getMusicContent(), musicPlayInfo.getMusicType()), DownloadTask.UrlType.full, null);
                    if (cacheTasks != null && !cacheTasks.isEmpty()) {
                        for (DownloadTask downloadTask : cacheTasks) {
                            downloadLogic.deleteCacheTask(downloadTask);
                        }
                    }
                }

                // Both the player and the callback hear about the failure; the result code string
                // becomes the int error code.
                urlCallback.onRequestFailed(hwResult);
                callback.onError(StringUtils.parseIntOrZero(hwResult.resultCode));
            }
        }

        @Override
        public void onPause(PauseReason reason, String synctaskId, Object... args) {
        }

        @Override
        public void onCancel(PauseReason reason) {
        }
    }

    /**
     * Listener for the cache downloads started or resumed here. Progress is forwarded only for the
     * currently playing track, and the URL is called back once per start or retry, on the first
     * progress event.
     */
    private class DownloadMusicCallback extends DownloadTaskHandler {
        private boolean hasCallbackUrl = false;

        public DownloadMusicCallback() {
            super(callbackHandler);

        }

        @Override
        public void onQueuing(DownloadTask task) {
        }

        @Override
        public void onStart(DownloadTask task) {
            Logger2.logDebug(TAG, "DownloadMusicCallback, onStart, total:" + task.getTotal() + ", current:" + task.getCurrent() + ", downloadPath:" + task.getLocalPath());
        }

        @Override
        public void onProgress(DownloadTask task) {
            if (task == null) {
                return;
            }
            Logger2.logDebug(TAG, "DownloadMusicCallback, onProgress, total:" + task.getTotal() + ", current:" + task.getCurrent() + ", downloadPath:" + task.getLocalPath() + ", hasCallbackUrl = " + hasCallbackUrl);
            if (canceled) {
                Logger2.logInfo(TAG, "onProgress, canceled.");
                return;
            }

            // 只回调当前播放的音乐
            if (!isCurPlayMusic(task)) {
                return;
            }

            urlCallback.onDownloadProgress(task.getCurrent(), task.getTotal());

            if (hasCallbackUrl) {
                return;
            }
            Logger2.logInfo(TAG, "isCurPlayMusic, start to callback url");
            hasCallbackUrl = true;
            // Downloaded cache files are always reported with the aes crypt value.
            callbackUrl(task.getLocalPath(), task.getTotal(), CryptType.aes);
        }

        @Override
        public void onComplete(DownloadTask task) {
            if (task == null) {
                return;
            }
            Logger2.logDebug(TAG, "onComplete: " + task.getLocalPath() + ", isCancel: " + canceled + ", isCurPlayMusic: " + isCurPlayMusic(task));
            long time = System.currentTimeMillis();
            time -= playStopwatch.getStartTime();
            time /= 1000;
            long size = task.getTotal() / 1024;
            // Elapsed seconds and size in KB must both be positive, which also avoids division by
            // zero. Example: 1000 KB over 2 s gives 1000 / 200 = 5 in integer division, then 5 *
            // 100 = 500.
            if (time > 0 && size > 0) {
                int speed = (int) (size / (time * 100) * 100);
                GaTool.submitEventWithLabel("playsongspeed", String.valueOf(speed), musicPlayInfo.getMusicName());
                playStopwatch.setActive(true);
            }
        }

        @Override
        public void onPause(DownloadTask task) {
        }

        @Override
        public void onCancel(DownloadTask task) {
        }

        @Override
        public void onConnError(DownloadTask task) {
            // Only the current track's download is retried, and only while a network is available.
            if (!isCurPlayMusic(task)) {
                return;
            }
            Context context = GlobalConfig.getInstance().getContext();
            if (NetworkUtils.isNetworkAvailable(context)) {
                // 网络恢复，重试请求数据
                retryDownloadTask();
            } else {
                Logger2.logWarn(TAG, "download failed." + task.getLastConnErrCode());
            }
        }
    }

    /**
     * Schedules a resumption of the current track's cache download on a timer thread. Delays
     * double per retry: 2000 ms for the first, 4000 ms for the second, up to 1,024,000 ms for the
     * tenth, and the eleventh call stops. A null counter or a non-positive delay is re-initialised
     * first.
     */
    private void retryDownloadTask() {
        // 网络恢复，重试请求数据
        if (canceled) {
            Logger2.logInfo(TAG, "retryDownloadTask, canceled.");
            return;
        }
        downloadCallback.hasCallbackUrl = false;
        if (null == retryCount || retryDelay <= 0) {
            resetState();
        }
        int retry = retryCount.incrementAndGet();
        if (retry > 10) {
            Logger2.logWarn(TAG, "retryDownloadTask stop, retry times over max. " + retry);
            return;
        }
        // Cancelling first keeps at most one retry timer pending.
        cancelRetryTimer();
        retryDelay *= 2;
        Logger2.logDebug(TAG, "start resume cache task, retry times is " + retry + ", delay time is " + retryDelay);
        retryTimer = new Timer("download retry task");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread, not the caller's.
                if (!resumeCacheTask()) {
                    Logger2.logWarn(TAG, "retryDownloadTask failed, no download task. ");
                }
            }

        };
        retryTimer.schedule(task, retryDelay);
    }

    private void cancelRetryTimer() {
        if (null == retryTimer) {
            return;
        }
        retryTimer.cancel();
        retryTimer = null;
    }

    /**
     * Resumes every unfinished cache task of the current track and pauses all the others, so only
     * the playing track's cache download keeps running. Returns whether anything was resumed.
     */
    private boolean resumeCacheTask() {
        Boolean find = false;
        List<DownloadTask> tasks = downloadLogic.queryUnfinishedCacheTasks();
        if (tasks == null || tasks.isEmpty()) {
            return find;
        }
        for (DownloadTask task : tasks) {
            if (isCurPlayMusic(task)) {
                Logger2.logDebug(TAG, "resumeCacheTask, resume Task:" + task);
                downloadLogic.resumeTask(DownloadTask.DownloadType.MusicCache, task.getTaskId());
                find = true;
            } else {
                downloadLogic.pauseTask(DownloadTask.DownloadType.MusicCache, task.getTaskId());
            }
        }
        return find;
    }

    /**
     * A task with no music attached never counts as current; otherwise its music code is compared
     * with the player's current music.
     */
    private boolean isCurPlayMusic(DownloadTask task) {
        if (task == null || task.getMusic() == null) {
            return false;
        }
        return playerLogic.isCurrentMusic(task.getMusic().getMusicCode());
    }

    /**
     * Builds the local play-server address: the server URL followed directly by path=<UTF-8
     * form-encoded path>&size=<size>, plus &crypt=<value> when a crypt type is given. Example: /a
     * b.mp3 with size 500 and no crypt adds path=%2Fa+b.mp3&size=500 after the server URL.
     */
    public void callbackUrl(String path, long size, CryptType cryptType) {
        Logger2.logInfo(TAG, "callbackUrl, localPath: " + path + ", totalSize: " + size + ", cryptType: " + cryptType);
        // 播放磁盘缓存
        StringBuffer url = new StringBuffer(ServerConfig.getInstance().getPlayServerUrl());
        try {
            url.append("path").append('=').append(URLEncoder.encode(path, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger2.logError(TAG, e.getMessage());
        }
        url.append('&').append("size").append('=').append(size);
        if (cryptType != null) {
            url.append('&').append("crypt").append('=').append(cryptType.getValue());
        }

        // With no callback set, the URL is built but not delivered.
        if (callback != null) {
            callback.onUrlready(url.toString());
        }
    }

    /**
     * Used by getUrl and cancel to restart the backoff at 1000 ms with zero retries and to drop
     * any pending timer.
     */
    private void resetState() {
        retryCount = new AtomicInteger(0);
        retryDelay = 1000;
        cancelRetryTimer();
    }

}
