/*
 * Process-wide entry point that owns one scheduler per service area and relays schedule events to
 * all of them. Each LogicType constant builds its scheduler when the enum is first used and sets
 * this LogicCenter as that scheduler's event handler. Any scheduler's dispatch call therefore
 * comes back here and is fanned out to every scheduler's onEvent, the sender included. init
 * configures the network layer from ConfigManager, sets up MainThread and fires AppStartup.
 */
package com.huawei.musiclogic.schedule.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.request.bean.ProjectInfo;
import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.callback.EventDispatcher;
import com.huawei.musiclogic.schedule.callback.MainThread;
import com.huawei.musiclogic.schedule.callback.Scheduler;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.download.controller.DownloadLogic;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.push.GcmPushLogic;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;

public final class LogicCenter implements EventDispatcher {

    /**
     * Created eagerly when the class loads, and the private constructor prevents any other
     * instance.
     */
    private static LogicCenter instance = new LogicCenter();

    public static LogicCenter getInstance() {
        return instance;
    }

    public enum LogicType {
        ApplicationLogic(new ApplicationLogic()),
        AccountLogic(new AccountLogic()),
        SubscripionLogic(new SubscriptionLogic()),
        RbtLogic(new RbtLogic()),
        DownloadLogic(new DownloadLogic()),
        MusicLogic(new MusicLogicController()),
        PlayerLogic(new PlayerLogic()),
        MyMusicLogic(new MyMusicLogic()),
        PushLogic(new GcmPushLogic());

        private Scheduler logic;

        public Scheduler getLogic() {
            return this.logic;
        }

        public BaseScheduler getController() {
            // Every logic is cast to BaseScheduler, so each must extend it; otherwise the
            // constructor cast fails while the enum initializes.
            return (BaseScheduler) this.logic;
        }

        /**
         * Runs once per constant during enum initialization; by then LogicCenter's instance
         * exists, so each scheduler is wired to send its events back here.
         */
        private LogicType(Scheduler logic) {
            ((BaseScheduler) logic).setHandler(LogicCenter.getInstance());
            this.logic = logic;
        }

        ;
    }

    /**
     * Call once at startup on the thread that should receive callbacks, because MainThread.init
     * binds its Handler to the calling thread.
     */
    public void init(Context context) {
        GlobalConfig.getInstance().setContext(context);
        GlobalConfig.getInstance().setOseServerUrl(ConfigManager.getInstance().getString("ose_http_url"));
        GlobalConfig.getInstance().setOseHttpsServerUrl(ConfigManager.getInstance().getString("ose_https_url"));
        GlobalConfig.getInstance().setKeepAlive(ConfigManager.getInstance().getBoolean("http_is_keepalive", true));
        StoragePaths storagePaths = StoragePaths.getInstance();
        String cachePath = storagePaths.getAppRoot();
        // The app root path is passed as the cache path when the HTTP client is refreshed.
        GlobalConfig.getInstance().refreshHttpClient(cachePath);
        GlobalConfig.getInstance().setClientUuid(SystemUtil.getClientId());
        GlobalConfig.getInstance().setSecurityInterfaceNames(ConfigManager.getInstance().getString("security_interface_name"));
        // Runs before any dispatch below, so results posted by AppStartup handlers go through the
        // Handler instead of running inline.
        MainThread.init();

        String appId = ConfigManager.getInstance().getString("app_id");

        Log.d("LogicCenter", "LogicCenter init(), Hosting appID = " + appId);

        // With an app id configured, AppStartup fires only when the application logic reports a
        // current project; without one, it fires unconditionally.
        if (!TextUtils.isEmpty(appId)) {
            GlobalConfig.getInstance().setAppId(appId);

            // This first use of LogicType initializes every scheduler, not only ApplicationLogic.
            ApplicationService applicationLogic = (ApplicationService) getLogic(LogicType.ApplicationLogic);
            ProjectInfo project = applicationLogic.getCurrentProject();

            Log.d("LogicCenter", "LogicCenter init(), Hosting ProjectInfo = " + project);
            if (project != null) {
                GlobalConfig.getInstance().setProjectInfo(project);
                dispatch(ScheduleEvent.AppStartup);
            }
        } else {
            dispatch(ScheduleEvent.AppStartup);
        }


        // Pinyin setup runs after the startup event, if any, has been dispatched.
        PinyinUtil.init();
    }

    public Scheduler getLogic(LogicType type) {
        return type.getLogic();
    }

    @Override
    public void dispatch(ScheduleEvent event) {
        // Goes in declaration order, ApplicationLogic first and PushLogic last; the base onEvent
        // ignores events, so only overriding schedulers react.
        LogicType[] types = LogicType.values();
        for (LogicType type : types) {
            type.getController().onEvent(event);
        }
    }

    private LogicCenter() {
    }
}
