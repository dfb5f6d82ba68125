/*
 * Application entry point that first loads system configuration into ConfigManager. Then, unless
 * the current process name ends in :audioplayer_service or :bdservice_v1, it starts the SDK,
 * framework, logic center, player, lock-screen service and statistics. onCreate publishes the
 * instance before init runs. Both setup steps share one lock and a done flag, so a repeated init
 * call does not redo a finished step. Configuration must load first because logger, carrier type,
 * lock-screen and coverage decisions all read ConfigManager. The default uncaught-exception
 * handler installed here logs the crash and calls quit, which releases the player, finishes
 * activities and kills the process.
 */
package com.music.base;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ActivityStack;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.localserver.LocalServerWrapper;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.CarrierType;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.global.Context;
import com.music.base.reciever.LockScreenService;
import com.music.base.util.ActivityStackUtil;
import com.music.base.widget.notification.DownloadNotification;
import com.music.base.widget.player.PlayerNotification;
import com.elrotec.framework.foundation.Framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.sdk.SdkInitializer;

public class MusicApplication extends MultiDexApplication {

    /**
     * 同步锁
     */
    private Object lock = new Object();

    /** 是否已加载系统级配置 */
    private boolean sysConfigLoaded;

    /** 是否已初始化SDK配置 */
    private boolean sdkConfigInited;

    /**
     * Holds the last instance set, and is null until onCreate runs.
     */
    private static MusicApplication sInstance;

    @Override
    public void onCreate() {

        super.onCreate();
        // Set before init so that getInstance returns this object, not null, to anything called
        // during init.
        MusicApplication.setInstance(this);

        init();

    }

    public static MusicApplication getInstance() {
        return sInstance;
    }

    public static void setInstance(MusicApplication sInstance) {
        MusicApplication.sInstance = sInstance;
    }

    public void init() {
        // Each step runs under the shared lock, and its own flag makes a repeated call return at
        // once. The lock is released between the two steps.
        synchronized (lock) {
            loadSystemConfig();
        }

        // 判断如果是播放进程,非主进程的话,不需要初始化 SDK配置
        if (!isPlayBackProcess() && !isBaiduPushProcess()) {
            synchronized (lock) {
                initSdkConfig();
            }
        }

        boolean coverageFlag = ConfigManager.getInstance().getBoolean(
                "codecoverage_flag", false);
        // The coverage file is created only once. If it already exists, init returns early.
        if (coverageFlag) {
            // The marker file sits directly under the app root from StoragePaths, and a failure to
            // create it is only logged.
            String coverPath = StoragePaths.getInstance().getAppRoot()
                    + "/coverage.ec";
            boolean resFlag = FileUtils2.isFileExist(coverPath);
            if (resFlag) {
                return;
            }
            try {
                FileUtils2.createFile(coverPath);
            } catch (IOException e) {
                Logger2.logError("MusicApplication", e.getMessage());
            }
        }
    }

    /**
     * 初始化设备信息（与打点相关）
     */
    private void initDeviceInfo() {
        GaTool.init();
        GaTool.submitAppId("com.huawei.musicandroid");
        GaTool.submitAccessType("app_android");

        // An empty install date is not submitted.
        String installDate = SystemUtil.getInstallDate();
        if (!StringUtils.isEmpty(installDate)) {
            GaTool.submitInstallDate(installDate);
        }

        ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
                .getSystemService("connectivity");
        // With no active network, no network type is submitted. An empty subtype name is reported
        // as WIFI, and any other name, such as LTE, is submitted as given.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            String mobileType = info.getSubtypeName();
            if (StringUtils.isEmpty(mobileType)) {
                mobileType = "WIFI";
            }
            GaTool.submitNetworkType(mobileType);
        }

        // Brand and model are joined by one space, so brand X and model Y give "X Y".
        GaTool.submitDeviceName(Build.BRAND + " " + Build.MODEL);

        GaTool.submitChannel(AppTool.getChannel(this, "channel"));
    }

    /**
     * To init system configs <br>
     * 1.configs in raw/system: level 1<br>
     * 2.configs in the sdcard file named by sdcard_config_path: level 2 <br>
     * Level2 overrides level1
     */
    private void loadSystemConfig() {

        Log.d("MusicApplication", "loadSysConfig: " + sysConfigLoaded);
        // The flag is set only after the whole load succeeds, so a failure in the sdcard stage
        // lets a later call retry. A failure to read the raw resource alone does not stop the flag
        // being set.
        if (sysConfigLoaded) {
            return;
        }

        Properties prop = new Properties();
        InputStream is = null;
        try {

            // Load config from resource file
            is = getApplicationContext().getResources().openRawResource(
                    R.raw.system);
            // If this throws, prop stays empty or partial and loading still goes on to the sdcard
            // stage.
            prop.load(is);
        } catch (IOException e) {
            Log.e("MusicApplication", "loadSystemConfig, openRawResource IOException: ", e);
        } finally {
            try {
                if (is != null) {
                    // The variable is reset to null after closing, so the second finally block
                    // does not close this stream again when no sdcard file is opened.
                    is.close();
                    is = null;
                }
            } catch (IOException e) {
                Log.e("MusicApplication", e.toString());
            }
        }

        try {

            // Load config from sdcard
            File f = null;
            String configPath = prop.getProperty("sdcard_config_path");
            // The path value is appended straight to the external storage root, so it needs a
            // leading separator. For example, /music/config.properties under /storage/emulated/0
            // gives /storage/emulated/0/music/config.properties.
            if (!StringUtils.isEmpty(configPath)) {
                f = new File(Environment.getExternalStorageDirectory() + configPath);
            }

            // When the sdcard file exists, it replaces the raw values as a whole. A key missing
            // from it is not copied from the raw resource at all.
            if (f != null && f.exists()) {
                is = new FileInputStream(f);

                // clean the configs loaded from the raw resource file
                prop.clear();
                prop.load(is);
            }

            // 将系统配置项放入配置中心
            for (Enumeration<?> em = prop.keys(); em != null
                    && em.hasMoreElements();) {
                // Every key is copied as a string into ConfigManager, where the later steps and
                // the rest of init read it.
                String key = (String) em.nextElement();
                ConfigManager.getInstance().putString(key, prop.getProperty(key));
            }

            // 设置当前Carrier版本类型
            int appVersionType = ConfigManager.getInstance().getInt("app_version_type", 0);
            // A missing app_version_type falls back to code 0 before being mapped to a carrier
            // type.
            ConfigManager.getInstance().setCarrierType(CarrierType.fromCode(appVersionType));

            // Logger setup comes after the copy loop because it reads write_log, open_log_filter
            // and log_level from ConfigManager.
            initLoggerConfig();
            sysConfigLoaded = true;
        } catch (IOException e) {
            Log.e("MusicApplication", "loadSystemConfig IOException: ", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e("MusicApplication", e.toString());
            }
        }
    }

    /**
     * 初始化日志模块
     */
    private void initLoggerConfig() {
        boolean isEnabled = ConfigManager.getInstance().getBoolean(
                "write_log", false);
        Logger2.setLogEnabled(isEnabled);
        Logger2.setMaskSensitive(ConfigManager.getInstance().getBoolean(
                "open_log_filter", true));
        // Masking is set even when writing is off. Only the log directory, the 2,097,152-byte file
        // cap and the level are skipped then.
        if (!isEnabled) {
            return;
        }

        // 设置日志路径
        String logPath = StoragePaths.getInstance().getLogDir(getApplicationContext());
        Logger2.setCommonLogDir(logPath);

        // 设置日志文件上限
        Logger2.setMaxFileSize(2L * 1024 * 1024);

        // 设置日志级别
        int logLevel = parseLogLevel(ConfigManager.getInstance().getString("log_level"));
        Logger2.setLogLevel(logLevel);
        Logger2.logInfo("MusicApplication", "initLoggerConfig! log path: " + logPath
                + ", log level: " + logLevel);
    }

    // Maps a level letter to the android.util.Log priority value; unknown letters fall back to error
    private int parseLogLevel(final String level) {
        int logLevel;
        // Matching is exact and case-sensitive: "w" gives 5 (WARN), while "W" or any other value
        // gives 6 (ERROR).
        if (level.equals("d")) {
            logLevel = 3;
        } else if (level.equals("e")) {
            logLevel = 6;
        } else if (level.equals("i")) {
            logLevel = 4;
        } else if (level.equals("v")) {
            logLevel = 2;
        } else if (level.equals("w")) {
            logLevel = 5;
        } else {
            logLevel = 6;
        }
        return logLevel;
    }

    /**
     * 初始化SDK所需的配置项
     */
    private void initSdkConfig() {

        Log.d("MusicApplication", "initSDKConfig: " + sdkConfigInited);
        // The flag is set only at the very end. If an exception stops the method partway, the next
        // call runs every step again, including those already done.
        if (sdkConfigInited) {
            return;
        }

        // The Handler binds to the calling thread's Looper, which is the main thread when called
        // from onCreate. A thread without a Looper makes this constructor throw.
        Handler handler = new Handler();

        SdkInitializer.getInstance().init(handler, getApplicationContext(), 4);

        // 终端基础环境初始化

        Context.init(this, MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(getApplicationContext()));
        
        // 初始化架构
        Framework.getInstance().init(this, new Framework.OnInitListener() {

            @Override
            public void onInit(boolean arg0) {
                Logger2.logDebug("MusicApplication", "init odin | arg0 = " + arg0);

                // The local server is started from the framework's init callback, whatever flag
                // value it reports, not directly from initSdkConfig.
                startLocalServer();
            }
        });

        // 初始化逻辑中心
        LogicCenter.getInstance().init(this.getApplicationContext());

        // 配置播放器
        initPlayer();

        // 初始化后台锁屏复杂服务
        startLockScreenService();

        // 初始化设备信息(打点)
        initDeviceInfo();

        // Installed last, this replaces any earlier default handler. A crash on any thread then
        // ends the process through quit.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());

        sdkConfigInited = true;
    }

    private void startLocalServer() {
        LocalServerWrapper serverWrapper = new LocalServerWrapper();
        serverWrapper.startServer();
    }

    /**
     * 配置播放器
     */
    private void initPlayer() {
        // Must run after LogicCenter is initialised, since it fetches the player logic from it.
        AudioPlayerConfig config = AudioPlayerConfig.newConfig();
        config.openPlayNotify(new PlayerNotification());
        // 设置完后再注入
        PlayerService playerServices = (PlayerService) LogicCenter.getInstance().getLogic(
                LogicType.PlayerLogic);
        playerServices.setConfig(config);
    }

    /**
     * 如果用户开启了锁屏播放，启动锁屏播放复杂服务。
     */
    private void startLockScreenService() {
        // The service starts only when lockscreen_player_enabled is true, and a missing key counts
        // as false.
        if (ConfigManager.getInstance().getBoolean(
                "lockscreen_player_enabled", false)) {
            Intent intent = new Intent(this, LockScreenService.class);
            startService(intent);
        }
    }

    /***
     * 判断是否在audio播放Service中运行app
     * 
     * @return true if this is the playback process
     */
    private boolean isPlayBackProcess() {
        // Finds this pid among the running processes and checks its name suffix. A null list, or
        // no entry for this pid, gives false, which lets the SDK setup run.
        final int mPid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) getSystemService("activity");

        if (mActivityManager.getRunningAppProcesses() == null) {
            Log.d("MusicApplication",
                    "mActivityManager.getRunningAppProcesses() is null");
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == mPid) {
                Log.d("MusicApplication",
                        "initApplicationForPlayBackService pid:" + mPid);
                // A process declared with a leading colon is named after the package followed by
                // that suffix, so endsWith matches it whatever the package name.
                final String id_service = ":audioplayer_service";
                // 这里的appProcess.processName会根据应用prcesses的定义不同有所区别
                if (appProcess.processName.endsWith(id_service)) {
                    Log.d("MusicApplication", "is PlayBackProcess");
                    return true;
                }
            }
        }
        Log.d("MusicApplication", "is not PlayBackProcess");
        return false;

    }

    /***
     * 判断是否在baiduPushservice运行home页
     * 
     * @return true if this is the Baidu push process
     */
    private boolean isBaiduPushProcess() {
        // Uses the same pid lookup as isPlayBackProcess but matches the suffix :bdservice_v1, and
        // it also returns false on a null list or no match.
        final int mPid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) getSystemService("activity");

        if (mActivityManager.getRunningAppProcesses() == null) {
            Log.d("MusicApplication",
                    "mActivityManager.getRunningAppProcesses() is null");
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == mPid) {
                Log.d("MusicApplication", "isBaiduPushProcess processName:"
                        + appProcess.processName);
                final String id_service = ":bdservice_v1";
                // 这里的appProcess.processName会根据应用prcesses的定义不同有所区别
                if (appProcess.processName.endsWith(id_service)) {
                    Log.d("MusicApplication", "is BaiduPushProcess");
                    return true;
                }
            }
        }
        Log.d("MusicApplication", "is not BaiduPushProcess");
        return false;

    }

    /**
     * 应用退出清场处理，用于用户Home键退出和主动退出
     */
    public void quit() {

        Logger2.logDebug("MusicApplication", "quit");

        // 停止播放器
        PlayerService playerServices = (PlayerService) LogicCenter.getInstance().getLogic(
                LogicType.PlayerLogic);
        // The player is released first, while LogicCenter and the process are still alive.
        playerServices.release();

        // 关闭所有Activity
        ActivityStackUtil.finishAll();
        ServerResourceManager.getInstance().resetTipsList();

        // 清除下载通知
        DownloadNotification.getInstance().cancel();

        // Killing the process comes last because nothing after it would run.
        ActivityStack.getInstance().killProcess();
    }

    /**
     * 未捕获异常处理机制，通过该机制记录异常日志并退出应用
     */
    private class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Logs the thread name, id and state, then the app version with the stack trace, and calls
         * quit. The crash is not passed on to any other handler.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            // 获取崩溃线程信息
            long threadId = thread.getId();
            Logger2.logError("MusicUncaughtExceptionHandler", "Thread.getName()=" + thread.getName()
                    + ", Thread.id=" + threadId + " Thread.state=" + thread.getState());

            StringBuffer versionInfo = new StringBuffer("App versionName:")
                    .append(SystemUtil.getVersionName());

            Logger2.logWarnWithThrowable("MusicUncaughtExceptionHandler", "Error[\n"
                    + versionInfo.toString() + "]", ex);

            quit();
        }
    }
}
