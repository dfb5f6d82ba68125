/*
 * Acts as the application-level service: each server call (config, update check, feedback,
 * audition log, score, promotions, short links, launch statistics, tracking ID, projects) is
 * wrapped in a Command. In that Command, doExecute builds and sends an SDK request, and an
 * SDKCallbackBridge.adjust turns the response into the output array passed to the TaskRequest
 * callback. Preferences and cached server data live in GlobalDataStore under the key_ constants
 * below. The AppStartup event starts the config refresh and update check, while reportLaunch
 * starts the tracking ID refresh, session timer and launch report. The config, tracking ID and
 * launch report calls each reschedule themselves on a Timer when they fail. The session timer and
 * the launch report share state through the stored session-duration keys, so the duration rollover
 * must happen before the report reads it.
 */
package com.huawei.musiclogic.service.application;

import android.text.TextUtils;

import com.huawei.base.crypto.HashUtils;
import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.callback.CallbackWrapper;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.EventDispatcher;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.extension.DefaultSDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.ScreenMetrics;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.ProjectInfo;
import com.huawei.musicsdk.request.bean.SalesPromotionContent;
import com.huawei.musicsdk.request.hotsing.queryprojectinfo.QueryProjectInfoReq;
import com.huawei.musicsdk.request.hotsing.queryprojectinfo.QueryProjectInfoRsp;
import com.huawei.musicsdk.request.market.adduserscore.AddUserScoreReq;
import com.huawei.musicsdk.request.market.adduserscore.AddUserScoreRsp;
import com.huawei.musicsdk.request.market.querycurrentsalespromotiontasks.QueryCurrentSalesPromotionTasksReq;
import com.huawei.musicsdk.request.market.querycurrentsalespromotiontasks.QueryCurrentSalesPromotionTasksRsp;
import com.huawei.musicsdk.request.relationshipmanage.addshortfulllinkmapping.AddShortFullLinkMappingReq;
import com.huawei.musicsdk.request.relationshipmanage.addshortfulllinkmapping.AddShortFullLinkMappingRsp;
import com.huawei.musicsdk.request.sysconf.adduserauditionlog.AddUserAuditionLogReq;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateReq;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.huawei.musicsdk.request.sysconf.getGATrackingID.GetGATrackingIDReq;
import com.huawei.musicsdk.request.sysconf.getGATrackingID.GetGATrackingIDRsp;
import com.huawei.musicsdk.request.sysconf.querysysconfiginfo.QuerySysConfigInfoReq;
import com.huawei.musicsdk.request.sysconf.querysysconfiginfo.QuerySysConfigInfoRsp;
import com.huawei.musicsdk.request.sysconf.reportappstatistic.ReportAppStatisticReq;
import com.huawei.musicsdk.request.useroper.addfeedbackinfo.AddFeedBackInfoReq;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;

public class ApplicationLogic extends BaseScheduler implements ApplicationService {

    private static final String LOG_TAG = "ApplicationLogic";

    /**
     * Minutes counted in the previous run; startSessionTimer copies the current counter here, and
     * the launch report sends it as the session duration.
     */
    private static final String KEY_LAST_SESSION_DURATION = "key_last_session_duration";

    /**
     * Minute counter of the running session: reset to "0" at each launch and incremented once a
     * minute by the session timer.
     */
    private static final String KEY_CURRENT_SESSION_DURATION = "key_current_session_duration";

    /**
     * Holds "true" or "false" as text; startup resets it to false, and checkUpdate sets it from
     * the upgrade type.
     */
    private static final String KEY_HAS_NEW_VERSION = "key_has_new_version";

    /**
     * Last update-check response as JSON text, turned back into an object by getUpdateInfo.
     */
    private static final String KEY_APP_UPGRADE_INFO = "key_app_upgrade_info";

    /**
     * Optional stored user ID sent as the launch report's data key; when it is empty, the client
     * ID is sent instead.
     */
    private static final String KEY_INTERNAL_USER_ID = "key_internalUserID";

    private static final String KEY_USER_BRAND_NAME = "key_user_brand_name";

    /**
     * Current project as packed JSON object text, written by saveCurrentProject and parsed by
     * getCurrentProject.
     */
    private static final String KEY_CUR_PROJECT_INFO = "key_cur_project_info";

    /**
     * All projects as a JSON array of packed project objects.
     */
    private static final String KEY_ALL_PROJECT_INFOS = "key_all_project_infos";

    /**
     * Promotion content JSON is stored under this key or the default key below, chosen by the
     * response's default flag, and only after its image downloaded.
     */
    private static final String KEY_SALE_PROMOTION_INFO = "key_sale_promotion_info";

    private static final String KEY_DEF_SALE_PROMOTION_INFO = "key_def_sale_promotion_info";

    /**
     * The sleep timer is stored as its minute count, so the mapping through
     * RefreshInterval.fromMinutes must stay stable.
     */
    private static final String KEY_SLEEP_TIMER_TYPE = "key_sleep_timer_type";

    /**
     * Quality keys hold the integer from QualityType.get(); an empty value falls back to a
     * ConfigManager entry and then to a fixed level.
     */
    private static final String KEY_WIFI_MUSIC_QUALITY = "key_wifi_music_quality";

    private static final String KEY_MOBILE_MUSIC_QUALITY = "key_mobile_music_quality";

    private static final String KEY_DOWNLOAD_MUSIC_QUALITY = "key_download_music_quality";

    /**
     * Every server config entry is cached under this prefix plus its server key, so
     * getSysConfig("x") reads "key_sysconfig_x".
     */
    private static final String KEY_SYS_CONFIG_PREFIX = "key_sysconfig_";

    private static final String KEY_GA_TRACKING_ID = "ga_tracking_id";

    /**
     * Retry delay in milliseconds (30 s), used when the config value refresh_sysconfig_interval is
     * missing or not positive.
     */
    private static final int REFRESH_SYSCONFIG_INTERVAL = 30 * 1000;

    private static final String DEBUG_FLAG = "debug_flag";

    private static final String APP_ID = "app_id";

    private static final String APP_CHANNEL_ID = "app_channel_id";

    private static final String KEY_SID = "key_sid";

    /**
     * Sent as the update check's module and as the launch report's OS type.
     */
    private static final String MODULE = "Android";

    /**
     * User agent value sent with the update check.
     */
    private static final String UA = "Android20";

    /**
     * UserDataStore key holding a JSON array of the user's valid packages; the launch report reads
     * the service name of the first entry.
     */
    private static final String CURRENT_VALID_PACKAGE = "current_valid_package";

    /**
     * Key under which the publicsharedsecret config value is persisted; refreshSysConfig stops
     * retrying a failed load once this is non-empty.
     */
    private static String KEY_PUBLICSHAREDSECRET = "key_publicsharedsecret";

    /**
     * Changed and read only through setSessionStarted and isSessionStarted.
     */
    private boolean sessionStarted = false;

    /**
     * Fetches all server config entries and caches each one under KEY_SYS_CONFIG_PREFIX. The
     * callback receives the raw table, possibly null, as its only output.
     */
    public void loadSysConfig(final TaskRequest request) {
        Logger2.logInfo(LOG_TAG, "querySysConfigInfoReq");
        Command cmd = new Command() {
            @Override
            protected void doExecute(Object... objects) {
                QuerySysConfigInfoReq req = new QuerySysConfigInfoReq(request, new SDKCallbackBridge(
                        request) {
                    @Override
                    protected Object[] adjust(BaseRequest input, ResponseResult output) {

                        Logger2.logInfo(LOG_TAG, "querySysConfigInfoReq,adjust() output.resutlCode = "
                                + output.resultCode);

                        QuerySysConfigInfoRsp rsp = (QuerySysConfigInfoRsp) input
                                .getResponse();

                        Hashtable<String, String> table = rsp.getConfigInfo();
                        // A null table skips all caching, so previously cached values stay as they
                        // were.
                        if (null != table) {

                            Set<Map.Entry<String, String>> set = table.entrySet();
                            for (Map.Entry<String, String> entry : set) {
                                String key = entry.getKey();
                                String value = entry.getValue();
                                GlobalDataStore.getInstance().putCache(KEY_SYS_CONFIG_PREFIX + key, value);
                            }
                            // Looked up only after the loop, so this response's entries are
                            // written first; a non-empty value is then also saved under
                            // KEY_PUBLICSHAREDSECRET.
                            String publicsharedsecret = getSysConfig("publicsharedsecret");
                            if (!StringUtils.isEmpty(publicsharedsecret)) {
                                GlobalDataStore.getInstance().saveString(KEY_PUBLICSHAREDSECRET,
                                        publicsharedsecret, true, false);
                            }
                        }
                        return new Object[]{
                                table
                        };
                    }
                });
                // Cache strategy 1 is also used for the tracking ID and package profile requests,
                // whereas queryShortUrl and the launch report use 0.
                req.setCacheStrategy(1);
                req.send();
            }
        };
        cmd.start();
    }

    /**
     * returns the stored system config value
     *
     * @param key config key
     * @return stored value, or null for an empty key
     */
    @Override
    public String getSysConfig(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        return GlobalDataStore.getInstance().getStoredString(KEY_SYS_CONFIG_PREFIX + key);
    }

    /**
     * Sends the installed version to the update service and caches the response as JSON. When the
     * upgrade type is non-zero, it raises the new-version flag and the settings-about tip. The
     * callback gets upgrade type, version, path and description, in that order.
     */
    @Override
    public void checkUpdate(final TaskRequest request, final String version) {

        Command cmd = new Command() {
            @Override
            protected void doExecute(Object... objects) {
                CheckUpdateReq req = new CheckUpdateReq(request, new SDKCallbackBridge(
                        request) {
                    @Override
                    protected Object[] adjust(BaseRequest input, ResponseResult output) {
                        CheckUpdateRsp rsp = (CheckUpdateRsp) input.getResponse();
                        Logger2.logDebug(LOG_TAG, JsonUtil.checkUpdateRspToStr((rsp)));
                        GlobalDataStore.getInstance().saveString(KEY_APP_UPGRADE_INFO,
                                JsonUtil.checkUpdateRspToStr(rsp));
                        // Any non-zero upgrade type counts as an available update; 0 clears both
                        // the flag and the tip.
                        boolean upgrade = rsp.getUpgradeType() != 0;
                        ApplicationLogic.this.setHasNewVersion(upgrade);
                        TipManager.getInstance().setTipStatus(TipManager.TipType.setting_about_tip, null, upgrade);
                        return new Object[]{
                                rsp.getUpgradeType(),
                                rsp.getVersion(),
                                rsp.getPath(),
                                rsp.getDescription()
                        };
                    }
                });
                // Version, module and UA are set after the request is built but before send(),
                // which is when the request goes out.
                req.setVersion(version);
                req.setModule(MODULE);
                req.setUa(UA);
                req.send();
            }
        };
        cmd.start();
    }

    /**
     * Posts feedback text and an email address through a default bridge, so no response fields are
     * extracted here.
     */
    public void sendFeedback(final TaskRequest request, final String feed,
                             final String email) {
        Command cmd = new Command() {
            @Override
            protected void doExecute(Object... objects) {
                AddFeedBackInfoReq req = new AddFeedBackInfoReq(request, new DefaultSDKCallbackBridge(request));
                req.setContent(feed);
                req.setEmail(email);
                req.send();
            }
        };
        cmd.start();
    }

    /**
     * upload app audition log.
     *
     * @param request request.
     * @param log     the log that need to upload.
     */
    @Override
    public void uploadAuditionLog(final TaskRequest request, final UserAuditionLog log) {
        Command cmd = new Command() {
            @Override
            protected void doExecute(Object... objects) {
                AddUserAuditionLogReq req = new AddUserAuditionLogReq(request, new DefaultSDKCallbackBridge(request));
                // The session ID comes from the global store rather than from the log; every other
                // field is copied one-to-one from the log.
                req.setSid(GlobalDataStore.getInstance().getString(KEY_SID, true, false));
                req.setProvisionType(log.getProvisionType());
                req.setDuration(log.getDuration());
                req.setMusicClubType(log.getMusicClubType());
                req.setPackageCode(log.getPackageCode());
                req.setMusicCode(log.getMusicCode());
                req.setMusicName(log.getMusicName());
                req.setPlayTime(log.getPlayTime());
                req.setProvisionCode(log.getProvisionCode());
                req.setStreamingType(log.getStreamingType());
                req.setSubOperator(log.getSubOperator());
                req.setTradeID(log.getTradeID());
                req.setUrlType(log.getUrlType());
                req.send();
            }
        };
        cmd.start();
    }

    /**
     * add user score.
     *
     * @param request       request.
     * @param operationType operate type.
     */
    public void addUserScore(final TaskRequest request, final int operationType) {
        Command cmd = new Command() {
            @Override
            protected void doExecute(Object... objects) {
                AddUserScoreReq req = new AddUserScoreReq(request, new SDKCallbackBridge(
                        request) {
                    @Override
                    protected Object[] adjust(BaseRequest input, ResponseResult output) {
                        AddUserScoreRsp rsp = (AddUserScoreRsp) input.getResponse();
                        Object[] results = new Object[]{
                                rsp.getScoreInfo()
                        };
                        // Dispatched inside adjust, before the results are handed back to the
                        // bridge.
                        ApplicationLogic.this.dispatch(EventDispatcher.ScheduleEvent.AddUserScore);
                        return results;
                    }
                });
                req.setOperateType(operationType);
                req.send();
            }
        };
        cmd.start();
    }

    /**
     * Only AppStartup is handled, and every other event is ignored; the config refresh, update
     * check and server resource refresh all start here.
     */
    @Override
    public void onEvent(final EventDispatcher.ScheduleEvent event) {
        if (event == EventDispatcher.ScheduleEvent.AppStartup) {
            Logger2.logInfo(LOG_TAG, "onEventTriggered");
            refreshSysConfig();

            // Cleared before the check, so a "true" left from a previous run is not kept if this
            // run's check never succeeds.
            GlobalDataStore.getInstance().saveString(KEY_HAS_NEW_VERSION, "false");
            String version = SystemUtil.getVersionName();
            // This TaskRequest has no callback, because the results only matter for the side
            // effects in checkUpdate's adjust.
            checkUpdate(new TaskRequest(null, null), version);
            ServerResourceManager.getInstance().refresh();
        }
    }

    /**
     * shieldImei is fixed to false here, so launch reports started this way always include the
     * IMEI and IMSI fields.
     */
    @Override
    public void reportLaunch() {
        boolean shieldImei = false;
        onLaunch(shieldImei);
    }

    /**
     * schedule the startup report. fetch the GA tracking, re-new it again.
     *
     * @param shieldImei whether to shield imei
     */
    public void onLaunch(boolean shieldImei) {
        refreshTrackingId();
        // Must run before the report is scheduled: it moves the previous session's minute count
        // into KEY_LAST_SESSION_DURATION, which reportAppStatistic reads.
        startSessionTimer();
        // The launch time is captured once here and reused unchanged by every retry of the report.
        scheduleLaunchReport(ClockUtil.getCurrentTime(), shieldImei);
    }

    /**
     * Requests a tracking ID, passing along the stored one. A non-empty result resets GaTool. A
     * failed request that yields no ID retries after 60000 ms (one minute), and each retry reads
     * the stored ID again. A successful request with a null or empty ID ends the chain without a
     * reset.
     */
    private void refreshTrackingId() {
        String oldTrackingID = GlobalDataStore.getInstance().getStoredString(KEY_GA_TRACKING_ID);
        Logger2.logInfo(LOG_TAG, "getTrackingID, oldTrackingID:" + oldTrackingID);
        fetchTrackingId(new TaskRequest(null, new ResultCallback() {

            @Override
            public void onResult(CommandResult result, Object... outputs) {
                String newTrackingID = (String) ObjectUtils.getOrNull(0, outputs);
                // An empty string counts as no ID, but unlike null it never leads to a retry.
                if (null != newTrackingID && 0 < newTrackingID.length()) {
                    GaTool.reset(newTrackingID);
                } else if (!result.success && null == newTrackingID) { // get trackingID fail
                    Logger2.logDebug(LOG_TAG, "Get trackingID failed && trackingID is null, retry after one min!");
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            refreshTrackingId();
                        }
                    }, 60000);
                }
            }

            @Override
            public void onCancel(PauseReason pauseReason) {
                // not used
            }

            @Override
            public void onPause(PauseReason pauseReason, String id, Object... parameters) {
                // not used
            }
        }), oldTrackingID);
    }

    private void refreshSysConfig() {
        Logger2.logDebug(LOG_TAG, "refreshSysConfigInfo");
        // Loads server config and reschedules itself while loads keep failing and no public shared
        // secret has been stored. Either a success or a stored secret ends the retries.
        loadSysConfig(new TaskRequest(null, new ResultCallback() {

            @Override
            public void onResult(CommandResult result, Object... outputs) {
                String secret = GlobalDataStore.getInstance().getString(KEY_PUBLICSHAREDSECRET, true, false);
                if (!result.success && StringUtils.isEmpty(secret)) {
                    Timer timer = new Timer();
                    // The config value is in seconds: 10 gives 10000 ms, while 0, a negative value
                    // or a missing entry falls back to 30000 ms.
                    long interval = ConfigManager.getInstance().getInt("refresh_sysconfig_interval", 0) * 1000L;
                    if (interval <= 0) {
                        interval = REFRESH_SYSCONFIG_INTERVAL;
                    }
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            refreshSysConfig();
                        }
                    }, interval);
                }
            }

            @Override
            public void onCancel(PauseReason reason) {

            }

            @Override
            public void onPause(PauseReason pauseReason, String id, Object... parameters) {
                // not used
            }
        }));
    }

    /**
     * An empty or missing value returns the default. Any other text is true only when it reads
     * "true" ignoring case, so "yes" gives false.
     */
    @Override
    public boolean getFlag(String key, boolean defaultValue) {
        String content = GlobalDataStore.getInstance().getStoredString(key);
        if (StringUtils.isEmpty(content)) {
            return defaultValue;
        }
        return Boolean.valueOf(content).booleanValue();
    }

    @Override
    public void setFlag(String key, boolean flag) {
        GlobalDataStore.getInstance().saveString(key, String.valueOf(flag));
    }

    /**
     * Null removes the entry so that getSleepTimerType returns its default; otherwise the minute
     * count is stored as text.
     */
    @Override
    public void setSleepTimerType(RefreshInterval type) {
        if (null == type) {
            GlobalDataStore.getInstance().deleteKey(KEY_SLEEP_TIMER_TYPE);
        } else {
            GlobalDataStore.getInstance().saveString(KEY_SLEEP_TIMER_TYPE, String.valueOf(type.getMinutes()));
        }
    }

    @Override
    public RefreshInterval getSleepTimerType(RefreshInterval defaultValue) {
        String type = GlobalDataStore.getInstance().getStoredString(KEY_SLEEP_TIMER_TYPE);
        if (StringUtils.isEmpty(type)) {
            return defaultValue;
        }
        // Maps the stored minutes back through fromMinutes; a stored value that is not a number
        // makes Integer.valueOf throw NumberFormatException.
        return RefreshInterval.fromMinutes(Integer.valueOf(type).intValue());
    }

    public void setMobileMusicQuality(QualityType type) {
        GlobalDataStore.getInstance().saveString(KEY_MOBILE_MUSIC_QUALITY, String.valueOf(type.get()));
    }

    /**
     * The stored choice wins. Without it, the config entry stream_quality_mobiledata is used after
     * trimming (" 2 " parses as 2), and without that, QualityType.cheap.
     */
    public QualityType getMobileMusicQuality() {
        String mobileQuality = GlobalDataStore.getInstance().getStoredString(KEY_MOBILE_MUSIC_QUALITY);
        if (StringUtils.isEmpty(mobileQuality)) {
            String streamMobileQuality = ConfigManager.getInstance().getString("stream_quality_mobiledata");
            if (StringUtils.isEmpty(streamMobileQuality)) {
                return QualityType.cheap;
            } else {
                return QualityType.get(Integer.valueOf(streamMobileQuality.trim()).intValue());
            }
        }
        return QualityType.get(Integer.valueOf(mobileQuality).intValue());
    }

    public void setWifiMusicQuality(QualityType type) {
        GlobalDataStore.getInstance().saveString(KEY_WIFI_MUSIC_QUALITY, String.valueOf(type.get()));
    }

    /**
     * Same lookup as the mobile variant, but with stream_quality_wifi and a final fallback of
     * QualityType.low.
     */
    public QualityType getWifiMusicQuality() {
        String wifiQuality = GlobalDataStore.getInstance().getStoredString(KEY_WIFI_MUSIC_QUALITY);
        if (StringUtils.isEmpty(wifiQuality)) {
            String streamWifiQuality = ConfigManager.getInstance().getString("stream_quality_wifi");
            if (StringUtils.isEmpty(streamWifiQuality)) {
                return QualityType.low;
            } else {
                return QualityType.get(Integer.valueOf(streamWifiQuality.trim()).intValue());
            }
        }
        return QualityType.get(Integer.valueOf(wifiQuality).intValue());
    }

    /**
     * Picks the Wi-Fi preference when the app context reports a Wi-Fi connection, and the mobile
     * preference otherwise.
     */
    @Override
    public QualityType getQualityType() {
        return (NetworkUtils.isWifiConnected(GlobalConfig.getInstance().getContext())) ? getWifiMusicQuality() : getMobileMusicQuality();
    }

    /**
     * Reads the flag that checkUpdate sets and startup clears; a missing value counts as false.
     */
    @Override
    public boolean hasNewVersion() {
        String enable = GlobalDataStore.getInstance().getString(KEY_HAS_NEW_VERSION, true, false);
        if (StringUtils.isEmpty(enable)) {
            return false;
        }
        return Boolean.valueOf(enable).booleanValue();
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        GlobalDataStore.getInstance().saveString(KEY_HAS_NEW_VERSION, String.valueOf(hasNewVersion));
    }

    /**
     * Rebuilds the response cached by the last checkUpdate from its JSON text.
     */
    @Override
    public CheckUpdateRsp getUpdateInfo() {
        String checkUpdateRspStr = GlobalDataStore.getInstance().getString(KEY_APP_UPGRADE_INFO, true, false);
        return JsonUtil.strToCheckUpdateRsp(checkUpdateRspStr);
    }

    /**
     * True only when config debug_flag reads "true" ignoring case; a missing entry gives false.
     */
    public boolean isDebug() {
        return Boolean.valueOf(ConfigManager.getInstance().getString(DEBUG_FLAG));
    }

    /**
     * Runs a Command bound to the request, which passes a CommandResult built from that request to
     * the request's callback, if one is set.
     */
    public void notifyCallback(final TaskRequest request,
                               String packageCode, String activityCode, String templateCode,
                               String partnerKey, String specificKey, String[] metaData, String[] extraData,
                               String preparedCode) {
        Command cmd = new Command(request) {
            @Override
            protected void doExecute(Object... objects) {
                CallbackWrapper callback = request.getCallback();
                if (callback != null) {
                    callback.onResult(new CommandResult(request));
                }
            }
        };
        cmd.start();
    }

    /**
     * Same as notifyCallback, with preparedCode passed as null.
     */
    public void notifyCallbackDefault(TaskRequest request,
                                      String packageCode, String activityCode, String templateCode,
                                      String partnerKey, String specificKey, String[] metaData, String[] extraData) {
        notifyCallback(request, packageCode, activityCode, templateCode, partnerKey, specificKey, metaData, extraData,
                null);
    }

    /**
     * Requests the current promotion sized to the screen, then picks the image file by the
     * response's default flag and downloads the image in the background. No TaskRequest callback
     * is attached.
     */
    public void querySalesPromotion() {
        Command command = new Command() {
            @Override
            protected void doExecute(Object... objects) {
                QueryCurrentSalesPromotionTasksReq req = new QueryCurrentSalesPromotionTasksReq("", new SDKCallbackBridge(null) {
                    @Override
                    protected Object[] adjust(BaseRequest req, ResponseResult output) {

                        String picPath;
                        // Default and non-default promotions keep separate image files in the
                        // promotion directory, so replacing one leaves the other in place.
                        String parentPath = StoragePaths.getInstance().getPromotionImageDir();
                        String anullPath = parentPath + "default_load_icon";
                        String noanullpath = parentPath + "load_icon";
                        QueryCurrentSalesPromotionTasksRsp rsp = (QueryCurrentSalesPromotionTasksRsp) req.getResponse();
                        if (rsp.isDefaultFlag()) {
                            // delete the non-default promotion image
                            FileUtils2.deleteFile(noanullpath);
                            picPath = anullPath;
                        } else {
                            // no picture URL: delete the old promotion image
                            if (StringUtils.isEmpty(rsp.getPicutureURL())) {
                                FileUtils2.deleteFile(noanullpath);
                            }
                            picPath = noanullpath;
                        }
                        // The download runs on its own thread, so adjust returns without waiting
                        // for the network.
                        saveSalesPromotionImage(picPath, rsp);
                        return new Object[]{

                        };
                    }
                });
                // Screen height is sent as the length, and screen width as the width.
                req.setLength(ScreenMetrics.getInstance().getScreenHeight());
                req.setWidth(ScreenMetrics.getInstance().getScreenWidth());
                req.send();
            }
        };
        command.start();
    }

    /**
     * Downloads the image to picPath. On success, it stores the promotion content JSON, or an
     * empty string when there is no content, under the default or regular key. On failure, it
     * deletes whatever is at picPath, so no stale image is kept.
     */
    private void saveSalesPromotionImage(final String picPath, final QueryCurrentSalesPromotionTasksRsp rsp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String picUrl = rsp.getPicutureURL();
                Logger2.logDebug(LOG_TAG, "downloadAndSaveImg, picUrl = " + picUrl + ", picPath = " + picPath);
                boolean isSuccess = SystemUtil.downloadFile(picUrl, picPath);
                Logger2.logDebug(LOG_TAG, "downloadAndSaveImg, isSuccess: " + isSuccess);
                if (isSuccess) {
                    String constKey = rsp.isDefaultFlag() ? KEY_DEF_SALE_PROMOTION_INFO : KEY_SALE_PROMOTION_INFO;
                    SalesPromotionContent saleContent = rsp.getSalesPromotionContent();
                    try {
                        GlobalDataStore.getInstance().saveString(constKey,
                                (null == saleContent) ? "" : saleContent.packJson().toString());
                    } catch (JsonException e) {
                        Logger2.logError(LOG_TAG, "downloadAndSaveImg, pack SalesPromotionContent failed.");
                    }
                } else { // if download fail, the picPath has not new promotion
                    FileUtils2.deleteFile(picPath);
                }
            }
        }).start();
    }

    /**
     * Sends a long URL; the callback's only output is the short URL from the response.
     */
    @Override
    public void queryShortUrl(final TaskRequest request, final String longURL) {
        Command cmd = new Command() {
            @Override
            protected void doExecute(Object... objects) {
                AddShortFullLinkMappingReq req = new AddShortFullLinkMappingReq(request, new SDKCallbackBridge(
                        request) {
                    @Override
                    protected Object[] adjust(BaseRequest input,
                                              ResponseResult output) {
                        return new Object[]{
                                ((AddShortFullLinkMappingRsp) input.getResponse()).getShortURL()
                        };
                    }
                });
                req.setUrl(longURL);
                req.setCacheStrategy(0);
                req.send();
            }
        };
        cmd.start();
    }

    /**
     * schedule the launch report task, time out to re-try
     */
    private void scheduleLaunchReport(final String launchTime,
                                      final boolean shieldImei) {
        reportAppStatistic(new TaskRequest(null, new ResultCallback() {

            @Override
            public void onResult(CommandResult commandResult, Object... outputs) {
                ResponseResult result = (ResponseResult) commandResult;
                // Retries only when success is false and success2 is true, so any other failure or
                // a success ends the chain. The delay reuses refresh_sysconfig_interval, so a
                // value of 5 waits 5000 ms.
                if (!result.success && result.success2) {
                    Timer timer = new Timer();
                    long interval = ConfigManager.getInstance().getInt("refresh_sysconfig_interval", 0) * 1000L;
                    if (interval <= 0) {
                        interval = REFRESH_SYSCONFIG_INTERVAL;
                    }

                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            scheduleLaunchReport(launchTime, shieldImei);
                        }
                    }, interval);

                }
            }

            @Override
            public void onCancel(PauseReason pauseReason) {
                // not used
            }

            @Override
            public void onPause(PauseReason pauseReason, String id, Object... parameters) {
                // not used
            }
        }), launchTime, shieldImei);
    }

    /**
     * Builds the launch statistics request from device properties, stored values and config, then
     * sends it with cache strategy 0.
     */
    private void reportAppStatistic(final TaskRequest request,
                                    final String launchTime, final boolean shieldImei) {
        Command cmd = new Command() {
            @Override
            protected void doExecute(Object... objects) {
                ReportAppStatisticReq req = new ReportAppStatisticReq(request, new DefaultSDKCallbackBridge(request));
                String lastSessionDuration = GlobalDataStore.getInstance().getStoredString(
                        KEY_LAST_SESSION_DURATION);
                // A first launch has no previous session, so "0" is sent.
                if (StringUtils.isEmpty(lastSessionDuration)) {
                    lastSessionDuration = "0";
                }
                String clientID = SystemUtil.getClientId();
                // 1, the client UUID of this device
                req.setUuid(clientID);

                // 2, the startup application to record the start time
                req.setAppLaunchTime(launchTime);
                String internalUserID = GlobalDataStore.getInstance()
                        .getStoredString(KEY_INTERNAL_USER_ID);
                // Falls back to the client ID as data key when no internal user ID is stored.
                if (StringUtils.isEmpty(internalUserID)) {
                    internalUserID = clientID;
                }
                req.setDataKey(internalUserID);

                // 5, mobile device of operating system type
                req.setOsType(MODULE);

                // 4, mobile device of operating system version
                req.setOsVersion(SystemUtil.getOsVersion());

                // 6, the app version number
                req.setAppVersion(SystemUtil.getVersionName());

                // 7, the model of the mobile
                req.setDeviceVersion(SystemUtil.getModel());
                req.setBoardName(SystemUtil.getBoard());
                req.setCpuAbi(SystemUtil.getCpuAbi());
                req.setDeviceName(SystemUtil.getDevice());
                req.setDisplay(SystemUtil.getDisplay());
                req.setBuildID(SystemUtil.getBuildId());
                req.setManufacture(SystemUtil.getManufacturer());
                req.setTags(SystemUtil.getTags());
                req.setMacAddress(SystemUtil.getMacAddress());
                req.setCpuSerial(SystemUtil.getCpuSerial());
                req.setDeviceBrand(SystemUtil.getBrand());
                // The device unique ID is a digest of these properties joined in a fixed order;
                // changing the order or the set changes the ID for every device. Device ID and
                // subscriber ID are part of it even when shieldImei is set, because that flag only
                // controls the separate IMEI and IMSI fields.
                StringBuffer sb = new StringBuffer();
                sb.append(SystemUtil.getBoard());
                sb.append(SystemUtil.getBrand());
                sb.append(SystemUtil.getCpuAbi());
                sb.append(SystemUtil.getDevice());
                sb.append(SystemUtil.getDisplay());
                sb.append(SystemUtil.getBuildId());
                sb.append(SystemUtil.getBuildModel());
                sb.append(SystemUtil.getManufacturer());
                sb.append(SystemUtil.getTags());
                sb.append(SystemUtil.getDeviceId());
                sb.append(SystemUtil.getSubscriberId());
                sb.append(SystemUtil.getMacAddress());
                sb.append(SystemUtil.getCpuSerial());
                try {
                    // UTF-8 is always supported by Java, so the catch only logs; if it were
                    // reached, no unique ID would be set.
                    req.setDeviceUniqueID(new HashUtils().digest(sb.toString().getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e1) {
                    Logger2.logError(LOG_TAG, e1.getMessage());
                }
                req.setInstallTime(SystemUtil.getInstallUtcDate());

                // 8, whether this is the first use after the installation
                if (StringUtils.isEmpty(GlobalDataStore.getInstance().getStoredString(
                        "is_first_time_active"))) {
                    req.setIsFirstTimeActivate("1");
                    String firsrTimeActiveID = UUID.randomUUID().toString().toLowerCase(Locale.US);
                    GlobalDataStore.getInstance().saveString("is_first_time_active", firsrTimeActiveID);
                } else {
                    req.setIsFirstTimeActivate("0");
                }

                // 9, distribution channel of the application ID
                req.setAppChannelID(ConfigManager.getInstance().getString(APP_CHANNEL_ID));

                // 10, service name of the current valid package
                String currentValidPackageJson = UserDataStore.getInstance()
                        .getStoredString(CURRENT_VALID_PACKAGE);
                if (!StringUtils.isEmpty(currentValidPackageJson)) {
                    try {
                        // Only the first package's musicServiceInfo.serviceName is sent. An empty
                        // array or a missing musicServiceInfo leaves the package name unset, and
                        // malformed JSON is logged and skipped.
                        JsonArray currentValidPackageList = new JsonArray(currentValidPackageJson);
                        if (currentValidPackageList.size() > 0) {
                            if (currentValidPackageList.getJsonObject(0).getJsonObject("musicServiceInfo") != null)
                                req.setPackageName(currentValidPackageList.getJsonObject(0).getJsonObject("musicServiceInfo").getString("serviceName"));
                        }
                    } catch (JsonException e) {
                        Logger2.logWarnWithThrowable(LOG_TAG, "reportAppStatistic, exception occurs", e);
                    }
                }

                // 9, the stored brand name of the user
                String userBrandName = UserDataStore.getInstance().getStoredString(KEY_USER_BRAND_NAME);
                if (!StringUtils.isEmpty(userBrandName)) {
                    req.setBrandName(userBrandName);
                }

                // 10, last session duration, in minutes, no hour or day
                req.setSessionDuration(lastSessionDuration);

                // 11, IMEI and IMSI only when not shielded
                if (!shieldImei) {
                    req.setIMEI(SystemUtil.getDeviceId());
                    req.setIMSI(SystemUtil.getSubscriberId());
                }
                req.setCacheStrategy(0);
                req.send();
            }
        };
        cmd.start();
    }

    /**
     * update the session time, each for one minute
     */
    private void startSessionTimer() {
        String tempCurrentSessionDuration = GlobalDataStore.getInstance().getStoredString(
                KEY_CURRENT_SESSION_DURATION);
        if (StringUtils.isEmpty(tempCurrentSessionDuration)) {
            tempCurrentSessionDuration = "0";
        }
        // Moves the count of the session that just ended into the last-session key and restarts
        // counting from "0".
        GlobalDataStore.getInstance().saveString(KEY_LAST_SESSION_DURATION,
                tempCurrentSessionDuration);
        GlobalDataStore.getInstance().saveString(KEY_CURRENT_SESSION_DURATION, "0");
        Timer timer = new Timer();
        // The first tick comes after one minute and later ticks every minute. Each tick reads,
        // increments and writes the stored counter, so a stored "4" becomes "5".
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String currentSessionDuration = GlobalDataStore.getInstance().getStoredString(
                        KEY_CURRENT_SESSION_DURATION);
                if (StringUtils.isEmpty(currentSessionDuration)) {
                    currentSessionDuration = "0";
                }
                int nextSession = Integer.parseInt(currentSessionDuration) + 1;
                GlobalDataStore.getInstance().saveString(KEY_CURRENT_SESSION_DURATION,
                        nextSession + "");
            }
        }, 1000 * 60, 1000 * 60);

    }

    /**
     * requests the GA tracking ID and stores it on success
     */
    public void fetchTrackingId(final TaskRequest request, final String trackingID) {
        Command cmd = new Command() {
            @Override
            protected void doExecute(Object... arg0) {
                GetGATrackingIDReq req = new GetGATrackingIDReq(request, new SDKCallbackBridge(request) {
                    @Override
                    protected Object[] adjust(BaseRequest input, ResponseResult output) {
                        Logger2.logInfo(LOG_TAG, "getGATrackingIDReq,adjust() output.resutlCode = "
                                + output.resultCode);
                        GetGATrackingIDRsp rsp = (GetGATrackingIDRsp) input.getResponse();
                        String trackingID = rsp.getTrackingID();
                        // Only a successful response with a non-null ID is stored and returned;
                        // otherwise the caller receives an empty output array.
                        if (output.success && null != trackingID) {
                            GlobalDataStore.getInstance().saveString(KEY_GA_TRACKING_ID, trackingID);
                            return new Object[]{
                                    trackingID
                            };
                        } else {
                            return new Object[0];
                        }
                    }
                });
                req.setClientUUID(SystemUtil.getClientId());
                // The previously stored ID is sent along with the client UUID.
                req.setTrackingID(trackingID);
                req.setCacheStrategy(1);
                req.send();
            }
        };
        cmd.start();
    }

    /**
     * Written by IpAuthorizedCallback after an IP check and returned by isIpForbidden; it stays
     * false until a check sets it.
     */
    boolean ipAuthorized = false;

    @Override
    public boolean isIpForbidden() {
        return ipAuthorized;
    }

    /**
     * True whenever the config entry app_id is non-empty.
     */
    @Override
    public boolean isHostingVersion() {
        String appId = getAppId();
        Logger2.logDebug(LOG_TAG, "isHostingVersion, appId = " + appId);
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public String getAppId() {
        return ConfigManager.getInstance().getString(APP_ID);
    }

    /**
     * Queries projects with query type "1" for this app ID. On success the callback receives the
     * project vector, otherwise no outputs. Nothing is stored here; saveAllProjects and
     * saveCurrentProject handle storage.
     */
    @Override
    public void queryProjectInfo(final TaskRequest request) {
        Command cmd = new Command() {

            @Override
            protected void doExecute(Object... objects) {
                QueryProjectInfoReq qReq = new QueryProjectInfoReq(request, new SDKCallbackBridge(request) {

                    @Override
                    protected Object[] adjust(BaseRequest req, ResponseResult output) {
                        Logger2.logInfo(LOG_TAG, "queryProjectInfo,adjust() output.resutlCode = " + output.resultCode);
                        QueryProjectInfoRsp rsp = (QueryProjectInfoRsp) req.getResponse();
                        Vector<ProjectInfo> projects = rsp.getProjectList();
                        return output.success ? new Object[]{projects} : new Object[0];
                    }
                });
                qReq.setQueryType("1");
                qReq.setAppID(getAppId());
                qReq.send();
            }
        };
        cmd.start();
    }

    /**
     * Packs each project into a JSON object and stores the whole array, while a null or empty list
     * stores nothing. If packing throws partway, the projects added before it are still saved.
     */
    @Override
    public boolean saveAllProjects(List<ProjectInfo> projects) {
        boolean rst = false;
        if (null != projects && !projects.isEmpty()) {
            JsonArray jsonProjInfos = new JsonArray();
            try {
                for (ProjectInfo projectInfo : projects) {
                    jsonProjInfos.add(new JsonObject(projectInfo.packJson().toString()));
                }
            } catch (JsonException e) {
                Logger2.logError(LOG_TAG, "saveAllProjectInfos has exception:" + e.getMessage());
            }
            GlobalDataStore.getInstance().saveString(KEY_ALL_PROJECT_INFOS, jsonProjInfos.toString());
        }
        return rst;
    }

    /**
     * Returns null when nothing is stored. With malformed JSON, it returns the projects parsed
     * before the error, possibly an empty list.
     */
    @Override
    public List<ProjectInfo> getProjectList() {
        List<ProjectInfo> allProjects = null;

        String jsonProjects = GlobalDataStore.getInstance().getStoredString(KEY_ALL_PROJECT_INFOS);
        if (!TextUtils.isEmpty(jsonProjects)) {
            allProjects = new ArrayList<ProjectInfo>();
            try {
                JsonArray tmpProjects = new JsonArray(jsonProjects);
                for (int i = 0; i < tmpProjects.size(); ++i) {
                    ProjectInfo projectInfo = new ProjectInfo();
                    projectInfo.parseJson(tmpProjects.getJsonObject(i));
                    allProjects.add(projectInfo);
                }
            } catch (JsonException e) {
                Logger2.logError(LOG_TAG, "getAllProjectInfos has exception:" + e.getMessage());
            }
        }
        return allProjects;
    }

    /**
     * Returns false for null or when packing fails, and in both cases the previously stored
     * project is left untouched.
     */
    @Override
    public boolean saveCurrentProject(ProjectInfo projectInfo) {
        if (null == projectInfo) {
            return false;
        }
        try {
            String proj = projectInfo.packJson().toString();
            Logger2.logInfo(LOG_TAG, "to save project:" + proj);
            GlobalDataStore.getInstance().saveString(KEY_CUR_PROJECT_INFO, proj);
        } catch (JsonException e) {
            Logger2.logError(LOG_TAG, "saveCurProjectInfo has exception:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns null when nothing is stored or when the stored JSON cannot be parsed.
     */
    @Override
    public ProjectInfo getCurrentProject() {
        String jsonProject = GlobalDataStore.getInstance().getStoredString(KEY_CUR_PROJECT_INFO);
        if (!TextUtils.isEmpty(jsonProject)) {
            ProjectInfo projectInfo = new ProjectInfo();
            try {
                projectInfo.parseJson(new JsonObject(jsonProject));
                return projectInfo;
            } catch (JsonException e) {
                Logger2.logError(LOG_TAG, "getCurProjectInfo has exception:" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    public void setDownloadMusicQuality(QualityType type) {
        GlobalDataStore.getInstance().saveString(KEY_DOWNLOAD_MUSIC_QUALITY, String.valueOf(type.get()));
    }

    /**
     * Looks up the stored choice first, then the trimmed config entry download_quality, then
     * QualityType.normal.
     */
    public QualityType getDownloadMusicQuality() {
        String downloadQuality = GlobalDataStore.getInstance().getStoredString(KEY_DOWNLOAD_MUSIC_QUALITY);
        if (StringUtils.isEmpty(downloadQuality)) {
            String defaultQuality = ConfigManager.getInstance().getString("download_quality");
            if (StringUtils.isEmpty(defaultQuality)) {
                return QualityType.normal;
            } else {
                return QualityType.get(Integer.valueOf(defaultQuality.trim()).intValue());
            }
        }
        return QualityType.get(Integer.valueOf(downloadQuality).intValue());
    }

    public void setSessionStarted(boolean sessionStarted) {
        this.sessionStarted = sessionStarted;
    }

    public boolean isSessionStarted() {
        return sessionStarted;
    }
}
