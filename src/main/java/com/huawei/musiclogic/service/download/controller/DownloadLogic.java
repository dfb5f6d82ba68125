/*
 * Routes download work to one controller per download type and answers task queries from the store
 * for each type. Each request first registers the caller's list and task observers under a new
 * counter-based id, then submits the task to the controller for its type. Queries go through
 * DownloadTaskStoreFactory with the shared downloadManager, which is assigned only on the
 * AppStartup event, so that event has to arrive before any controller or store is used. Order,
 * present and price requests are wrapped in Command objects that send SDK requests, and
 * SDKCallbackBridge returns selected response fields to the caller. Login initializes every
 * controller, and logout resets them and clears the offline queues.
 */
package com.huawei.musiclogic.service.download.controller;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.callback.CommandContext;
import com.huawei.musiclogic.schedule.callback.EventDispatcher;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.DownloadListNotifier;
import com.huawei.musiclogic.service.common.DownloadStateNotifier;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.download.db.DownloadTaskStore;
import com.huawei.musiclogic.service.download.db.DownloadTaskStoreFactory;
import com.huawei.musiclogic.service.download.offline.OfflineMusicManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.myrbt.ordermusicproductex.OrderMusicProductExReq;
import com.huawei.musicsdk.request.myrbt.ordermusicproductex.OrderMusicProductExRsp;
import com.huawei.musicsdk.request.useroper.presentmusicproduct.PresentMusicProductReq;
import com.huawei.musicsdk.request.useroper.presentmusicproduct.PresentMusicProductRsp;
import com.huawei.musicsdk.request.useroper.queryproductchargeprice.QueryProductChargePriceReq;
import com.huawei.musicsdk.request.useroper.queryproductchargeprice.QueryProductChargePriceRsp;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.tep.component.task.TaskManager;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DownloadLogic extends BaseScheduler implements DownloadTaskService {
    /**
     * Indexed by DownloadType.index(), so each controller must sit at the index its type returns.
     * Slots 0, 6 and 7 hold no controller. Methods that index the array without a null check
     * therefore need a type that has a controller. MusicDownload and RingTone each get their own
     * MusicDownloadController instance.
     */
    private DownloadController[] taskControllers = new DownloadController[]{null,
            new MusicDownloadController(DownloadTask.DownloadType.MusicDownload),
            new ApkDownloadController(), new MusicCacheController(), new OfflineStreamingController(),
            new MusicDownloadController(DownloadTask.DownloadType.RingTone),
            null, null, new DownloadController(DownloadTask.DownloadType.Lyric)};

    /**
     * Built in handleAppStartup. It is passed to every controller in handleLoginSuccess and to
     * DownloadTaskStoreFactory in every store query below.
     */
    private DownloadManager downloadManager;

    // 全局监听器ID
    private int observerIdCounter = 0;

    @Override
    public void startDownload(TaskRequest taskRequest, DownloadTask task) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // Observers are registered before the task is submitted, so they are already attached to
        // the controller for the task's own type when that controller receives the task.
        registerObserver(taskRequest, task.getDownloadType());
        dispatchTask(task, task.getDownloadType());
    }

    @Override
    public void addTaskBatch(TaskRequest taskRequest, DownloadTask[] tasks) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // A whole batch is handled as OfflineStreaming, whatever type each task carries. One
        // observer id is used for the batch, and it is used up even if no task is submitted.
        registerObserver(taskRequest, DownloadTask.DownloadType.OfflineStreaming);

        for (DownloadTask task : tasks) {
            // Tasks with no music, or whose music AppTool.isSelected reports as true, are skipped.
            // The remaining tasks go to the OfflineStreaming controller without any change to
            // their own downloadType field.
            if (task.getMusic() != null && !AppTool.isSelected(task.getMusic())) {
                dispatchTask(task, DownloadTask.DownloadType.OfflineStreaming);
            }
        }
    }

    @Override
    public void downloadApk(TaskRequest taskRequest, String urlPath, String version) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        Logger2.logDebug("DownloadLogic", "begin to download app, url:" + urlPath);
        // The APK task is built here rather than taken from the caller: the URL comes from the
        // argument, the target file from StoragePaths, and the version is kept in extraData1.
        DownloadTask task = new DownloadTask();
        task.setUrl(urlPath);
        task.setLocalPath(StoragePaths.getInstance().getNewApkFile());
        task.setDownloadType(DownloadTask.DownloadType.ApkDownload);
        task.setExtraData1(version);
        registerObserver(taskRequest, DownloadTask.DownloadType.ApkDownload);
        dispatchTask(task, DownloadTask.DownloadType.ApkDownload);
    }

    @Override
    public void downloadLyric(TaskRequest taskRequest, DownloadTask task) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // The log includes the provision code because the lyric task arrives fully built from the
        // caller and is submitted unchanged.
        Logger2.logDebug("DownloadLogic", "begin to download app, url:" + task.getUrl()
                + " , provisionCode:" + task.getProvisionCode());

        registerObserver(taskRequest, DownloadTask.DownloadType.Lyric);
        dispatchTask(task, DownloadTask.DownloadType.Lyric);
    }

    @Override
    public void downloadCache(TaskRequest taskRequest, DownloadTask task) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // The type is overwritten before submission, so later calls such as removeTask, which
        // choose a store by task.getDownloadType(), find this task in the MusicCache store.
        task.setDownloadType(DownloadTask.DownloadType.MusicCache);
        registerObserver(taskRequest, DownloadTask.DownloadType.MusicCache);
        dispatchTask(task, DownloadTask.DownloadType.MusicCache);
        // The remaining cache is checked only after the new cache task has been handed to its
        // controller.
        AppTool.checkRemainingCache();
    }

    @Override
    public int startMonitor(TaskRequest taskRequest, DownloadTask.DownloadType downloadType) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // Returns -1 without registering anything when taskRequest is null. Otherwise the id
        // returned here is the one stopMonitor needs.
        int observerId = registerObserver(taskRequest, downloadType);
        Logger2.logDebug("DownloadLogic", "start monitor tasks, downloadType:" + downloadType
                + ", observerId:" + observerId);
        return observerId;
    }

    @Override
    public void stopMonitor(int observerId, DownloadTask.DownloadType downloadType) {
        Logger2.logDebug("DownloadLogic", "cancel monitor, downloadType:" + downloadType
                + ", observerId:" + observerId);
        // Observers are kept per controller, so the same downloadType used in startMonitor must be
        // passed here. Both the list observer and the task observer with this id are removed.
        taskControllers[downloadType.index()].removeListObserver(observerId);
        taskControllers[downloadType.index()].removeTaskObserver(observerId);
    }

    @Override
    public void cancelTask(DownloadTask.DownloadType downloadType, int id) {
        Logger2.logDebug("DownloadLogic", "begin to remove task, downloadType:" + downloadType
                + ", taskId:" + id);
        // Indexes the controller array directly, so the type must be one whose slot holds a
        // controller.
        taskControllers[downloadType.index()].cancelTask(id);
    }

    @Override
    public void pauseTask(DownloadTask.DownloadType downloadType, int id) {
        Logger2.logDebug("DownloadLogic", "begin to pause task, downloadType:" + downloadType
                + ", taskId:" + id);
        // The task id is resolved by the controller for the type, so an id is meaningful only
        // together with the type it was created under.
        taskControllers[downloadType.index()].pauseTask(id);
    }

    @Override
    public void resumeTask(DownloadTask.DownloadType downloadType, int id) {
        Logger2.logDebug("DownloadLogic", "begin to resume task, downloadType:" + downloadType
                + ", taskId:" + id);
        taskControllers[downloadType.index()].resumeTask(id);
    }

    @Override
    public void restartTask(DownloadTask.DownloadType downloadType, int id) {
        Logger2.logDebug("DownloadLogic", "begin to restart task, downloadType:" + downloadType
                + ", taskId:" + id);
        // Restart, like pause and resume, is delegated to the controller for the type.
        taskControllers[downloadType.index()].restartTask(id);
    }

    @Override
    public void saveTaskField(final TaskRequest taskRequest, final OfferType offerType,
            final String productCode, final String serviceId) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // The request is built and sent inside a Command's doExecute. The caller returns right
        // after start() and receives the result through the bridge callback.
        new Command() {
            @Override
            protected void doExecute(final Object... objects) {
                QueryProductChargePriceReq req = new QueryProductChargePriceReq(taskRequest,
                        new SDKCallbackBridge(taskRequest) {
                            @Override
                            protected Object[] adjust(final BaseRequest request, final ResponseResult response) {
                                // The callback receives a single value: the music product info
                                // taken from the price response.
                                return new Object[]{((QueryProductChargePriceRsp) request.getResponse())
                                        .getMusicProductInfo()};
                            }
                        });

                req.setProductCode(productCode);

                // A null offerType falls back to the purchase operation code, so the request
                // always carries an operate type.
                if (null == offerType) {
                    req.setOperateType(OfferType.purchase.getCode());  // 默认购买
                } else {
                    req.setOperateType(offerType.getCode());
                }

                req.setServiceID(serviceId);
                req.send();
            }
        }.start();
    }

    @Override
    public void removeTaskByKey(final TaskRequest taskRequest, final String productCode) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // Passing null as the tone sends an order request by product code, with no check code,
        // service id, SSO URL, credit id or price type.
        orderMusicProduct(taskRequest, productCode, (String) null, null, null, null);
    }

    @Override
    public void pauseTaskByFields(final TaskRequest taskRequest, final String productCode, final String tone) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // When the tone is non-empty, the order request carries the tone code instead of the
        // product code.
        orderMusicProduct(taskRequest, productCode, tone, null, null, null);
    }

    /**
     * Each public overload adds one more argument as null (credit id, then price type) and
     * delegates to the next overload.
     */
    public void orderMusicProduct(final TaskRequest taskRequest, final String productCode,
            final String tone, final String checkCode, final String serviceId, final String ssoUrl) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        orderMusicProduct(taskRequest, productCode, tone, checkCode, serviceId, ssoUrl, null);
    }

    public void orderMusicProduct(final TaskRequest taskRequest, final String productCode,
            final String tone, final String checkCode, final String serviceId, final String ssoUrl, final String creditID) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        orderMusicProduct(taskRequest, productCode, tone, checkCode, serviceId, ssoUrl, creditID, null);
    }

    private void orderMusicProduct(final TaskRequest taskRequest, final String productCode,
            final String tone, final String checkCode, final String serviceId,
            final String ssoUrl, final String creditID, final PriceType priceType) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);

        Logger2.logDebug("DownloadLogic", "orderMusicProduct, enableMultiCallback");
        // taskRequest is cast to CommandContext, so callers of any order overload must pass a
        // request that implements it.
        dispatchTo((CommandContext) taskRequest, "orderMusicProduct");

        new Command() {
            @Override
            protected void doExecute(final Object... objects) {
                OrderMusicProductExReq req = new OrderMusicProductExReq(taskRequest,
                        new SDKCallbackBridge(taskRequest) {
                            @Override
                            protected Object[] adjust(final BaseRequest request,
                                    final ResponseResult response) {
                                OrderMusicProductExRsp exRsp = (OrderMusicProductExRsp) request.getResponse();
                                // The callback receives two values in a fixed order: the URL from
                                // the response, then its transaction.
                                return new Object[]{exRsp.getUrl(), exRsp.getTransaction()};
                            }
                        }
                );

                // Exactly one identifier is set. For example, a tone of null or "" sends the
                // product code, while a tone of "T1" sends only the tone code.
                if (StringUtils.isEmpty(tone)) {
                    req.setProductCode(productCode);
                } else {
                    req.setToneCode(tone);
                }
                req.setCheckCode(checkCode);
                req.setServiceID(serviceId);
                req.setSsoCallbackURL(ssoUrl);
                req.setCreditID(creditID);

                // The free-order flag is sent as the numeric code of the price type, and only when
                // a price type is given.
                if (priceType != null) {
                    req.setIsFreeOrder(String.valueOf(priceType.getCode()));
                }

                req.send();
            }
        }.start();
    }

    @Override
    public void updateTaskBatch(TaskRequest taskRequest, final String productCode, final Vector recuserIDs,
            final Vector receiverSMContent, final String checkCode) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // Presents the product to the given recipients with no SSO callback URL.
        presentMusicProduct(taskRequest, productCode, recuserIDs, receiverSMContent, checkCode, null);
    }

    public void presentMusicProduct(final TaskRequest taskRequest, final String productCode, final Vector recuserIDs,
            final Vector receiverSMContent, final String checkCode, final String ssoUrl) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        new Command() {
            @Override
            protected void doExecute(final Object... objects) {
                PresentMusicProductReq req = new PresentMusicProductReq(taskRequest,
                        new SDKCallbackBridge(taskRequest) {
                            @Override
                            protected Object[] adjust(final BaseRequest request,
                                    final ResponseResult response) {
                                PresentMusicProductRsp rsp = (PresentMusicProductRsp) request.getResponse();
                                // Only the first element of the present result list is returned,
                                // so the response must contain at least one result.
                                return new Object[]
                                        {rsp.getPresentMusicProductResultList().elementAt(0)};
                            }
                        });

                req.setProductCode(productCode);
                req.setAcceptUserIDs(recuserIDs);
                req.setReceiverSMContent(receiverSMContent);
                req.setCheckCode(checkCode);
                req.setSsoCallbackURL(ssoUrl);
                req.send();
            }
        }.start();
    }

    @Override
    public void queryDownloadUrl(TaskRequest taskRequest, String provisionCode, DownloadTask.UrlType urlType,
            DownloadTask.QualityType qualityType) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // This overload uses the five-argument DownloadUrlQuery constructor. The other two
        // overloads add the bitrate type, and the last one also adds the fee type.
        new DownloadUrlQuery(taskRequest, provisionCode, urlType, qualityType, null).start();
    }

    @Override
    public void queryDownloadUrl(TaskRequest taskRequest, String provisionCode, DownloadTask.UrlType urlType,
            DownloadTask.QualityType qualityType, String bitrateType) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // The fee type is passed as null here, and the fifth argument is null in all three
        // overloads.
        new DownloadUrlQuery(taskRequest, provisionCode, urlType, qualityType, null, bitrateType, null).start();
    }

    @Override
    public void queryDownloadUrl(TaskRequest taskRequest, String provisionCode, DownloadTask.UrlType urlType,
            DownloadTask.QualityType qualityType, String bitrateType, String feeType) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        new DownloadUrlQuery(taskRequest, provisionCode, urlType, qualityType, null, bitrateType, feeType).start();
    }

    @Override
    public void onEvent(EventDispatcher.ScheduleEvent event) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // Events other than these three are ignored.
        if (event == EventDispatcher.ScheduleEvent.AppStartup) {
            handleAppStartup();
        } else if (event == EventDispatcher.ScheduleEvent.LoginSuccess) {
            handleLoginSuccess();
        } else if (event == EventDispatcher.ScheduleEvent.LogoutFinish) {
            handleLogoutFinish();
        }
    }

    private void handleLogoutFinish() {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // Controllers are reset before the offline queues are cleared.
        handleUserLogout();
        OfflineMusicManager.getInstance().clearQueues();
    }

    // 登录的时候读取用户数据
    private void handleLoginSuccess() {
        // Slots with no controller are skipped. downloadManager must already be set, which happens
        // only in handleAppStartup.
        for (DownloadController taskController : taskControllers) {
            if (taskController == null) {
                continue;
            }
            taskController.initialize(downloadManager);
        }
        // Offline synchronization starts after every controller has been initialized.
        OfflineMusicManager.getInstance().startSync();
    }

    private void handleAppStartup() {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        Context context = GlobalConfig.getInstance().getContext();
        // The manager is created with the application context and the music database upgrade
        // callback.
        downloadManager = new DownloadManager(context,
                MusicDatabaseMgr.getInstance().getDBUpgradeCallback(context));
        // A new TaskManager, built with 1, replaces the download task manager in the shared global
        // context on every startup.
        com.huawei.softclient.common.global.Context.getInstance().setDownloadTaskManager(new TaskManager(1));
        // Startup reuses the login path, so controllers are initialized at launch even before any
        // login event arrives.
        handleLoginSuccess();
    }

    @Override
    public void resumeApkTasks() {
        Logger2.logVerbose("DownloadLogic", "resumeAppDownloadTask, observerIdCounter = "
                + observerIdCounter);
        // No APK controller means there is nothing to resume.
        if (taskControllers == null || taskControllers[DownloadType.ApkDownload.index()] == null) {
            return;
        }

        DownloadController downloader = taskControllers[DownloadType.ApkDownload.index()];
        List<DownloadTask> tasks = downloader.getUnfinishedTasks();
        // getUnfinishedTasks is expected to return a list, not null, because its result is used
        // directly.
        if (tasks.isEmpty()) {
            return;
        }

        for (DownloadTask task : tasks) {
            // An existing APK file at the task's path is deleted before the task is resumed. The
            // result of the delete is only logged, and tasks with no local path are resumed
            // without any file step.
            if (null != task.getLocalPath()) {
                File apkFile = new File(task.getLocalPath());
                if (apkFile.exists()) {
                    Logger2.logVerbose("DownloadLogic", "delete old apk file result = "
                            + apkFile.delete());
                }
            }

            downloader.resumeTask(task.getTaskId());
        }
    }

    private void resumeSortedTasks(DownloadTask.DownloadType downloadType) {
        if (taskControllers == null || taskControllers[downloadType.index()] == null) {
            return;
        }
        // While the IP is forbidden, nothing in this type is resumed. Tasks stay in the
        // unfinished list until a later call finds the IP allowed.
        if (((ApplicationService)LogicCenter.getInstance().
                getLogic(LogicCenter.LogicType.ApplicationLogic)).isIpForbidden()) {
            return;
        }
        DownloadController downloader = taskControllers[downloadType.index()];
        List<DownloadTask> tasks = downloader.getUnfinishedTasks();
        // Unfinished tasks are resumed in ascending task id order. For example, ids 7, 3 and 5 are
        // resumed as 3, 5, 7. A null entry compares equal to any other task.
        Collections.sort(tasks, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTasks((DownloadTask) o1, (DownloadTask) o2);
            }

            private int compareTasks(final DownloadTask b1, final DownloadTask b2) {
                if ((null == b1) || (null == b2)) {
                    return 0;
                }

                return b1.getTaskId() - b2.getTaskId();
            }
        });

        for (DownloadTask task : tasks) {
            downloader.resumeTask(task.getTaskId());
        }
    }

    @Override
    public void resumeMusicTasks() {
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // Music downloads use the sorted resume path, which includes the check on whether the IP
        // is forbidden.
        resumeSortedTasks(DownloadType.MusicDownload);
    }

    @Override
    public void resumeOfflineTasks() {
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        resumeSortedTasks(DownloadType.OfflineStreaming);
        // Offline synchronization starts even when resumeSortedTasks returned early because the IP
        // was forbidden.
        OfflineMusicManager.getInstance().startSync();
    }

    @Override
    public Map<String, List<DownloadTask>> queryTaskMapAll() {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // Returns the task map from the MusicDownload store.
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadTask.DownloadType.MusicDownload);
        return taskStore.queryTaskMap();
    }

    @Override
    public Map<String, List<DownloadTask>> queryRingToneTaskMap() {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // Same query as queryTaskMapAll, but against the RingTone store.
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadTask.DownloadType.RingTone);
        return taskStore.queryTaskMap();
    }

    @Override
    public List<DownloadTask> queryAllTasks() {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadType.MusicDownload);
        // A null URL type is passed, so finished tasks are requested from the MusicDownload store
        // without a URL type.
        return taskStore.queryFinishedTasks(null);
    }

    @Override
    public List<DownloadTask> queryFinishedOfflineTasks() {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadType.OfflineStreaming);
        // Same query as queryAllTasks, but against the OfflineStreaming store.
        return taskStore.queryFinishedTasks(null);
    }

    @Override
    public List<DownloadTask> queryTasksByProvision(String provisionCode, DownloadTask.QualityType qualityType) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadType.OfflineStreaming);
        // The condition task works as a query-by-example: provision code, Complete status and
        // quality type. It is matched against the OfflineStreaming store, while
        // queryTasksByProvisionQuality runs the same condition against MusicDownload.
        DownloadTask condition = new DownloadTask();
        condition.setProvisionCode(provisionCode);
        condition.setStatus(DownloadTask.Status.Complete);
        condition.setQualityType(qualityType);
        return taskStore.queryTasksByTask(condition);
    }

    @Override
    public List<DownloadTask> queryTasksByProvisionQuality(String provisionCode, DownloadTask.QualityType qualityType) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadType.MusicDownload);
        DownloadTask condition = new DownloadTask();
        condition.setProvisionCode(provisionCode);
        condition.setStatus(DownloadTask.Status.Complete);
        condition.setQualityType(qualityType);
        return taskStore.queryTasksByTask(condition);
    }

    @Override
    public List<DownloadTask> queryTasksByProvisionUrl(String provisionCode, DownloadTask.UrlType urlType,
            DownloadTask.QualityType qualityType) {
        //只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // The MusicCache store is queried. The URL type is added to the same condition used by the
        // two queries above.
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadType.MusicCache);
        DownloadTask condition = new DownloadTask();
        condition.setProvisionCode(provisionCode);
        condition.setStatus(DownloadTask.Status.Complete);
        condition.setQualityType(qualityType);
        condition.setUrlType(urlType);
        return taskStore.queryTasksByTask(condition);
    }

    @Override
    public Map<String, List<DownloadTask>> queryTaskMap() {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadType.OfflineStreaming);
        // Only the Complete status is set, so the map covers finished tasks of every provision
        // code in the OfflineStreaming store.
        DownloadTask condition = new DownloadTask();
        condition.setStatus(DownloadTask.Status.Complete);
        return taskStore.queryTaskMapByTask(condition);
    }

    @Override
    public void removeTask(DownloadTask task) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // A null task is ignored. Otherwise the store is chosen from the task's own type, which is
        // why downloadCache sets that type.
        if (task == null) {
            return;
        }
        DownloadTaskStore store = DownloadTaskStoreFactory.getStore(downloadManager,
                task.getDownloadType());
        store.removeTask(task, null);
    }

    @Override
    public void deleteTask(DownloadTask task) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        if (task == null) {
            return;
        }
        DownloadTaskStore store = DownloadTaskStoreFactory.getStore(downloadManager,
                task.getDownloadType());
        // Uses the same store call as removeTask.
        store.removeTask(task, null);
    }

    @Override
    public void removeTaskById(DownloadType downinType, int taskId) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        DownloadTaskStore store = DownloadTaskStoreFactory.getStore(downloadManager, downinType);
        DownloadTask condition = new DownloadTask();
        // The condition carries only the task id, so removal matches by id inside the store for
        // the given type.
        condition.setTaskId(taskId);
        store.removeTask(condition, null);
    }

    @Override
    public List<DownloadTask> queryUnfinishedCacheTasks() {
        Logger2.logDebug("DownloadLogic", "queryUnfinishedMusicCacheDownloadTask begin");
        // Returns null, not an empty list, when no cache controller exists, so callers must handle
        // both cases.
        if (null == taskControllers
                || (taskControllers[DownloadType.MusicCache.index()] == null)) {
            Logger2.logDebug("DownloadLogic", "queryUnfinishedMusicCacheDownloadTask return null");
            return null;
        }
        return taskControllers[DownloadType.MusicCache.index()].getUnfinishedTasks();
    }

    @Override
    public List<DownloadTask> queryFinishedTasks(DownloadTask.UrlType urlType) {
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadType.MusicCache);
        List<DownloadTask> tasks = taskStore.queryFinishedTasks(urlType);
        // Only for the full URL type, the number of finished cache tasks is saved as a string. For
        // example, 12 tasks are saved as "12" under key_recentplay_song_num.
        if (tasks != null && urlType != null && DownloadTask.UrlType.full == urlType) {
            UserDataStore.getInstance().saveString("key_recentplay_song_num",
                    String.valueOf(tasks.size()));
        }
        return tasks;
    }

    @Override
    public void deleteCacheTask(DownloadTask task) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                DownloadType.MusicCache);
        taskStore.removeTask(task, null);
        // The CacheMusicDelete event is sent after the store removal, so listeners see the store
        // without this task.
        dispatch(EventDispatcher.ScheduleEvent.CacheMusicDelete);
    }

    @Override
    public void clearTasksByType(DownloadTask.DownloadType downloadType) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                downloadType);
        // Only finished tasks are cleared, and the CacheMusicClear event is sent only for the
        // MusicCache type.
        taskStore.clearFinishedTasks();
        if (downloadType == DownloadTask.DownloadType.MusicCache) {
            dispatch(EventDispatcher.ScheduleEvent.CacheMusicClear);
        }
    }

    /**
     * A null request returns -1 and leaves the counter unchanged. Otherwise the counter is
     * pre-incremented, so the first id is 1. The same id becomes the priority of both observers,
     * which are added to the controller for the given type.
     */
    private int registerObserver(TaskRequest taskRequest, DownloadTask.DownloadType downloadType) {
        if (taskRequest == null) {
            return -1;
        }

        int observerId = ++observerIdCounter;

        DownloadListNotifier listObserver = taskRequest.getListObserver();

        if (null != listObserver) {
            listObserver.setPriority(observerId);
            taskControllers[downloadType.index()].addDownloadListObserver(listObserver, true);
        }

        DownloadStateNotifier itemObserver = taskRequest.getTaskObserver();

        if (null != itemObserver) {
            itemObserver.setPriority(observerId);
            taskControllers[downloadType.index()].addDownloadTaskObserver(itemObserver, true);
        }

        return observerId;
    }

    private void dispatchTask(DownloadTask task, DownloadTask.DownloadType downloadType) {
        // The controller is chosen by the type argument, not by task.getDownloadType(). This lets
        // addTaskBatch route tasks of any type to OfflineStreaming.
        taskControllers[downloadType.index()].submitTask(task);
    }

    // 退出登录的时候清除用户数据
    private void handleUserLogout() {
        Logger2.logDebug("DownloadLogic", "handleUserLogout begin");
        // The length check covers an empty array. Null slots are skipped in the loop below.
        if (taskControllers == null || taskControllers.length == 0) {
            return;
        }

        for (DownloadController taskController : taskControllers) {
            if (null != taskController) {
                // Each controller's onInitialized is called on logout, while initialize with the
                // manager is called on login.
                taskController.onInitialized();
            }
        }

        Logger2.logDebug("DownloadLogic", "handleUserLogout end");
    }

    @Override
    public List<DownloadTask> queryUnfinishedOfflineTasks() {
        Logger2.logDebug("DownloadLogic", "queryUnfinishedOfflineDownloadTask begin");
        // As with the cache query, a missing controller yields null rather than an empty list.
        if ((taskControllers == null)
                || (taskControllers[DownloadType.OfflineStreaming.index()] == null)) {
            Logger2.logDebug("DownloadLogic", "queryUnfinishedOfflineDownloadTask return null");
            return null;
        }
        return taskControllers[DownloadType.OfflineStreaming.index()].getUnfinishedTasks();
    }

    @Override
    public List<DownloadTask> queryActiveTasks() {
        Logger2.logDebug("DownloadLogic", "queryUnfinishedDownloadTask begin");
        // Active tasks here means the unfinished tasks of the MusicDownload controller only.
        if ((taskControllers == null)
                || (taskControllers[DownloadType.MusicDownload.index()] == null)) {
            Logger2.logDebug("DownloadLogic", "queryUnfinishedDownloadTask return null");
            return null;
        }
        return taskControllers[DownloadType.MusicDownload.index()].getUnfinishedTasks();
    }

    @Override
    public DownloadTask findTaskByKey(DownloadTask condition) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // The store is chosen by the condition's type, so the condition must have its download
        // type set. Only the first match is returned, and null is returned when nothing matches.
        DownloadTaskStore taskStore = DownloadTaskStoreFactory.getStore(downloadManager,
                condition.getDownloadType());
        List<DownloadTask> tasks = taskStore.queryTasksByTask(condition);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0);
    }

    @Override
    public boolean isContentDownloaded(MusicContent music) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        if (music == null) {
            return false;
        }

        // Looks up the full-track provision code in the OfflineStreaming store with no quality
        // filter. Only the first match is checked, and it counts only if its local file still
        // exists.
        List<DownloadTask> songs = queryTasksByProvision(
                AppTool.getProvisionCode(music, ToolConstants.MediaTypes.MediaKind.FullTrack), null);
        if (songs != null && !songs.isEmpty()) {
            DownloadTask song = songs.get(0);
            if (FileUtils2.isFileExist(song.getLocalPath())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public DownloadTask findApkTaskByUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        DownloadTask condition = new DownloadTask();
        condition.setDownloadType(DownloadType.ApkDownload);
        condition.setUrl(url);

        // Reads the APK controller's own taskStore field instead of asking
        // DownloadTaskStoreFactory. The condition matches by type and URL.
        List<DownloadTask> tasks = taskControllers[DownloadType.ApkDownload.index()].taskStore
                .queryTasksByTask(condition);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }

        return tasks.get(0);
    }

    @Override
    public DownloadTask findTaskByContent(MusicContent music) {
        // 下载接口比较频繁，只打印日志等级为verbose的消息
        Logger2.logVerbose("DownloadLogic", "observerIdCounter = " + observerIdCounter);
        // A music code is required because matching is done by a case-insensitive comparison of
        // music codes.
        if (music == null || StringUtils.isEmpty(music.getMusicCode())) {
            return null;
        }
        List<DownloadTask> songs = queryAllTasks();
        if (songs == null || songs.isEmpty()) {
            return null;
        }
        for (DownloadTask song : songs) {
            MusicContent info = song.getMusic();
            if (info != null
                    && music.getMusicCode().equalsIgnoreCase(info.getMusicCode())) {
                // A matching entry is returned only if it is Complete and its local file exists. A
                // Complete match with no file is skipped, and the scan continues to later entries.
                if (song.getStatus() != null && song.getStatus() == DownloadTask.Status.Complete) {
                    if (FileUtils2.isFileExist(song.getLocalPath())) {
                        return song;
                    } else {
                        continue;
                    }
                }
            }
        }
        // Null is returned when no finished MusicDownload task with an existing file matches the
        // music code.
        return null;
    }
}
