/*
 * Keeps the download tasks of one DownloadType, runs at most one at a time through the
 * DownloadManager, and relays the manager's callbacks to registered observers. submitTask checks
 * the task store for an equal task, then either reuses it or prepares a new item and queues the
 * task. scheduleNextDownload moves the first queued task to Downloading. startDownload resolves
 * its URL through a Command chain, and beginDownload hands the item to the manager. The manager's
 * callbacks (onProgress, onComplete, onConnError and the rest) move the task between per-status
 * queues under taskLock, schedule the next task and notify observers. initialize must run first,
 * because it sets the manager, the store and the context that the other methods use.
 */
package com.huawei.musiclogic.service.download.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.Status;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.service.common.DownloadListNotifier;
import com.huawei.musiclogic.service.common.DownloadStateNotifier;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.db.DownloadTaskStore;
import com.huawei.musiclogic.service.download.db.DownloadTaskStoreFactory;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.TipManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses can override createRequestCreater, isActive, restoreTask, createUrlResolver,
 * copyTaskKey and fillDownloadItem; the defaults here return null or false, or do the minimum.
 */
class DownloadController implements DownloadStateChangeListener {

    private static final String TAG = "DownloadController";
    /**
     * onNothing maps to no observer call; notifyTaskObserver returns early for it and
     * dispatchTaskEvent has no branch for it.
     */
    private enum NotifyEvent { onCancel, onComplete, onConnError, onStart, onPause, onProgress, onNothing, onQueuing }

    private DownloadType downloadType;

    protected Context context = null;
    protected DownloadManager downloadManager = null;
    protected DownloadTaskStore taskStore;
    private IDownloadRequestCreater requestCreater = null;

    /**
     * Guards taskIndex, statusQueues and task status changes together, so a task's status always
     * matches the queue that holds it; Java monitors are reentrant, so changeTaskStatus can be
     * called while this lock is already held.
     */
    protected final Object taskLock = new Object();  // 对task的操作加这个锁
    /**
     * Keyed by task id; onComplete and onCancel remove entries, but Failed and Paused tasks stay
     * so they can be resumed or restarted.
     */
    protected SparseArray<DownloadTask> taskIndex;  // 未完成任务的索引
    /**
     * One list per Status, indexed by Status.get(); changeTaskStatus removes a task from the list
     * of its current status before adding it to the new one.
     */
    private ArrayList<LinkedList<DownloadTask>> statusQueues;  // 各种状态的任务列表: 对任务的操作需要与taskIndex保持同步

    private final Object listObserverLock = new Object();
    /**
     * Keyed by the observer's priority, so a second observer with the same priority replaces the
     * first.
     */
    private SparseArray<DownloadListNotifier> listObservers;
    private final Object taskObserverLock = new Object();
    private SparseArray<DownloadStateNotifier> taskObservers;

    /**
     * Only fills the collections; no store or manager is touched until initialize.
     */
    DownloadController(DownloadType downloadType) {
        this.taskIndex = new SparseArray<>();
        this.statusQueues = new ArrayList<>();
        this.listObservers = new SparseArray<>();
        this.taskObservers = new SparseArray<>();

        this.downloadType = downloadType;

        // One empty queue is created per Status constant, so statusQueues.get(status.get()) finds
        // a list for every status.
        for (int i = 0; i < DownloadTask.Status.values().length; i++) {
            statusQueues.add(new LinkedList<DownloadTask>());
        }
    }

    /**
     * Order matters: the store is built from the manager, so downloadManager must be set first.
     * Unfinished rows are restored into the queues before anything is scheduled.
     */
    void initialize(DownloadManager manager) {
        this.context = GlobalConfig.getInstance().getContext();
        this.downloadManager = manager;
        this.requestCreater = createRequestCreater();
        this.taskStore = DownloadTaskStoreFactory.getStore(downloadManager, downloadType);
        this.taskStore.release();
        List<DownloadTask> unfinishedTasks = taskStore.queryUnfinishedTasks();

        if (unfinishedTasks != null) {
            Logger2.logDebug(TAG, "begin to restore unfinished tasks, type:" + downloadType);
            for (DownloadTask task : unfinishedTasks) {
                restoreTask(task);
            }

            // When offline, restored Queuing tasks wait until a later submit, restart or callback
            // calls scheduleNextDownload.
            if (NetworkUtils.isNetworkConnected(context)) {
                scheduleNextDownload();
            }
        }
    }

    /**
     * The default null creator is passed to resumeItem for every download.
     */
    protected IDownloadRequestCreater createRequestCreater() {
        return null;
    }

    void onInitialized() {
    }

    /**
     * 新增下载列表观察者
     * @param observer 观察者
     * @param autoNotify 是否自动通知一次观察者
     */
    void addDownloadListObserver(DownloadListNotifier observer, boolean autoNotify) {
        if (observer == null) {
            Logger2.logError(TAG, "can NOT add download list observer, observer is null, type:" + downloadType);
            return;
        }

        synchronized (listObserverLock) {
            Logger2.logDebug(TAG, "addDownloadListObserver, observer: " + observer);
            // containsListObserver also purges dead observers; it takes listObserverLock again,
            // which is allowed because the same thread already holds it.
            if (!containsListObserver(observer)) {
                listObservers.put(observer.getPriority(), observer);
            }
        }

        if (autoNotify) {
            // Runs outside the lock and sends the observer a fresh snapshot of the unfinished
            // tasks.
            notifyListObserver(observer);
        }
    }

    boolean containsListObserver(DownloadListNotifier observer) {
        ArrayList<DownloadListNotifier> observers = collectAliveObservers(listObservers, listObserverLock);
        for (DownloadListNotifier aliveObserver : observers) {
            if (aliveObserver.equals(observer)) {
                return true;
            }
        }

        return false;
    }

    void removeListObserver(int priority) {
        synchronized (listObserverLock) {
            listObservers.delete(priority);
        }
    }

    void addDownloadTaskObserver(DownloadStateNotifier observer, boolean autoNotify) {
        if (observer == null) {
            Logger2.logError(TAG, "can NOT add download task observer, observer is null, type:" + downloadType);
            return;
        }

        synchronized (taskObserverLock) {
            if (!containsTaskObserver(observer)) {
                taskObservers.put(observer.getPriority(), observer);
            }
        }

        if (autoNotify) {
            // With a null task and onNothing, notifyTaskObserver returns at once, so no event is
            // dispatched for autoNotify here.
            notifyTaskObserver(observer, null, NotifyEvent.onNothing);
        }
    }

    boolean containsTaskObserver(DownloadStateNotifier observer) {
        ArrayList<DownloadStateNotifier> observers = collectAliveObservers(taskObservers, taskObserverLock);
        for (DownloadStateNotifier aliveObserver : observers) {
            if (aliveObserver.equals(observer)) {
                return true;
            }
        }

        return false;
    }

    void removeTaskObserver(int priority) {
        synchronized (taskObserverLock) {
            taskObservers.delete(priority);
        }
    }

    /**
     * With the default false, reuseCompletedTask sets no path and sends no notification for a
     * duplicate submit.
     */
    protected boolean isActive() {
        return false;
    }

    /**
     * 提交下载任务
     * 会自动判断状态，比如是否已下载完成、是否已暂停等等
     * @param task 提交的任务，不用设置taskId和status
     */
    void submitTask(final DownloadTask task) {
        // Duplicates are matched only on download type, provision code and URL type, so two tasks
        // with different URLs but equal keys count as the same.
        DownloadTask key = copyTaskKey(task);
        List<DownloadTask> tasks = taskStore.queryTasksByTask(key);

        DownloadTask sameTask = null;
        if (tasks != null && !tasks.isEmpty()) {
            sameTask = tasks.get(0);
            // Other types take the first stored match; ApkDownload takes the last one.
            if (task.getDownloadType() == DownloadType.ApkDownload) {
                sameTask = tasks.get(tasks.size() - 1);
            }
        }

        if (sameTask != null) {
            // 已存在相同任务
            switch (sameTask.getStatus()) {
            // A Complete task whose file still exists is reused with no new download. If the file
            // is gone, control falls through to a fresh download that keeps the old id.
            case Complete:  // 任务已下载完成且文件未丢失，直接通知
                if (FileUtils.isFileExist(sameTask.getLocalPath())) {
                    reuseCompletedTask(task, sameTask, NotifyEvent.onComplete);
                    return;
                } else {  // 任务已下载完成，但文件丢失，进行新任务下载
                    replaceTaskRecord(task, sameTask);
                    break;
                }
            // For Queuing, Downloading and Paused the existing task stays in its queue; the
            // submitted object is only used for the notification and is not queued.
            case Queuing:  // 重用任务，无需存数据库，直接通知
                reuseCompletedTask(task, sameTask, NotifyEvent.onQueuing);
                return;
            case Downloading:  // 重用任务，无需存数据库，直接通知
                reuseCompletedTask(task, sameTask, NotifyEvent.onProgress);
                return;
            case Paused:  // 重用任务，无需存数据库，直接通知
                reuseCompletedTask(task, sameTask, NotifyEvent.onPause);
                return;
            // Failed and Canceled both reuse the old id; replaceTaskRecord takes the old object
            // out of its status queue first.
            case Failed:
            case Canceled:
                // 任务已失败或已取消，沿用原有任务id重新提交
                replaceTaskRecord(task, sameTask);
                break;
            default:
                break;
            }
        }

        // fillDownloadItem copies the id only when it is positive, as after replaceTaskRecord;
        // otherwise the id the manager assigns in prepareItem becomes the task id.
        DownloadItem item = new DownloadItem();
        fillDownloadItem(task, item);
        downloadManager.prepareItem(item, this, null);
        task.setTaskId(item.getId());

        synchronized (taskLock) {
            // The index entry and the Queuing list are updated under one lock, so a concurrent
            // scheduleNextDownload never sees the task in only one of them.
            taskIndex.put(task.getTaskId(), task);
            statusQueues.get(Status.Queuing.get()).add(task);
            task.setStatus(Status.Queuing);
        }

        // The record is saved before scheduling, so the stored row exists even if the task starts
        // at once.
        taskStore.onTaskChanged(task);  // 任务刚提交时保存到数据库
        scheduleNextDownload();
    }

    private void reuseCompletedTask(DownloadTask task, DownloadTask existingTask, NotifyEvent event) {
        if (isActive()) {
            task.setLocalPath(existingTask.getLocalPath());
            notifyObservers(task, event);
        }
    }

    /**
     * The new task inherits the old id, so submitTask's taskIndex.put later overwrites the old
     * object's index entry. The old object is also removed from its status queue so the scheduler
     * cannot pick it up.
     */
    private void replaceTaskRecord(DownloadTask newTask, DownloadTask oldTask) {
        newTask.setTaskId(oldTask.getTaskId());
        synchronized (taskLock) {
            statusQueues.get(oldTask.getStatus().get()).remove(oldTask);
        }
        taskStore.onTaskUpdated(oldTask);
    }

    /**
     * Only the fields used for duplicate lookup are copied into a blank task.
     */
    protected DownloadTask copyTaskKey(DownloadTask task) {
        DownloadTask key = new DownloadTask();
        key.setDownloadType(task.getDownloadType());
        key.setProvisionCode(task.getProvisionCode());
        key.setUrlType(task.getUrlType());

        return key;
    }

    /**
     * The music content is serialized into extraData1, but for ApkDownload that value is then
     * overwritten with the task's own extraData1.
     */
    protected void fillDownloadItem(DownloadTask task, DownloadItem item) {
        if (task.getTaskId() > 0) {
            item.setId(task.getTaskId());
        }

        item.setDownloadPath(task.getLocalPath());
        item.setUrl(task.getUrl());
        item.setDownloadType(downloadType.index());
        item.setName(task.getProvisionCode());
        item.setForeignKey(taskStore.getForeignKey(task));
        item.setExtraData1(JsonUtil.musicContentToStr(task.getMusic()));
        item.setExtraData2(task.getTradeId());

        if (task.getDownloadType() == DownloadType.ApkDownload) {
            item.setExtraData1(task.getExtraData1());
        }
    }

    /**
     * The store is updated first, then onCancel runs directly with an item that carries only the
     * id. That moves the task to Canceled, drops it from the index, schedules the next task and
     * notifies observers.
     */
    void cancelTask(int taskId) {
        DownloadTask task = new DownloadTask();
        task.setTaskId(taskId);
        taskStore.removeTask(task, this);

        DownloadItem item = new DownloadItem();
        item.setId(taskId);
        onCancel(item);
    }

    /**
     * Only the manager is told here; the status change arrives later through onPause.
     */
    void pauseTask(int taskId) {
        DownloadItem item = new DownloadItem();
        item.setId(taskId);
        downloadManager.pauseItem(item);
    }

    /**
     * Skips the scheduler: URL resolution starts at once even if another task is downloading, and
     * the status is not changed here.
     */
    void resumeTask(final int taskId) {
        DownloadTask task;
        synchronized (taskLock) {
            task = taskIndex.get(taskId);
        }

        if (task == null) {
            Logger2.logError(TAG, "task NOT found, can NOT resume task, taskId:" + taskId + ", type:" + downloadType);
            return;
        }

        startDownload(task);
    }

    /**
     * Progress is reset to 0/0 and the task goes back to the tail of Queuing. It starts only when
     * no other task is downloading.
     */
    void restartTask(int taskId) {
        synchronized (taskLock) {
            DownloadTask task = taskIndex.get(taskId);
            if (task == null) {
                Logger2.logError(TAG, "task NOT found, can NOT restart task, taskId:" + taskId + ", type:" + downloadType);
                return;
            }

            task.setCurrent(0);
            task.setTotal(0);
            changeTaskStatus(Status.Queuing, task);
        }

        scheduleNextDownload();
    }

    /**
     * Assumes the unfinished statuses occupy the lowest unfinishedStatusCount() queue indices. The
     * returned list is a copy, so callers can iterate it without the lock.
     */
    List<DownloadTask> getUnfinishedTasks() {
        List<DownloadTask> tasks = new ArrayList<>();
        synchronized (taskLock) {
            for (int i = 0; i < DownloadTask.Status.unfinishedStatusCount(); i++) {
                tasks.addAll(statusQueues.get(i));
            }
        }

        return tasks;
    }

    /**
     * 从数据库中恢复下载任务，用于异常中断的任务恢复
     *
     * @param task 从数据库恢复的任务
     */
    protected void restoreTask(DownloadTask task) {
        Logger2.logDebug(TAG, "restore task:" + task.toString() + ", type:" + downloadType);

        // Paused tasks stay Paused after restore. Downloading and Failed ones are queued again so
        // the scheduler can pick them up.
        if (Status.Downloading == task.getStatus() || Status.Failed == task.getStatus()) {
            // 之前正在下载或下载失败的任务，重启时设置成排队状态，避免出现这种状态无人启动的情况
            task.setStatus(Status.Queuing);
        }

        synchronized (taskLock) {
            taskIndex.put(task.getTaskId(), task);
            statusQueues.get(task.getStatus().get()).add(task);
        }
    }

    /**
     * Resolver output in args: index 0 is the success flag, then url, urlType and tradeId; on
     * failure index 1 and 2 carry the error code and message. When the task already has a URL, the
     * inline command passes only four values, so serviceId and errCode later read as null.
     */
    protected Command createUrlResolver(final DownloadTask task) {
        if (TextUtils.isEmpty(task.getUrl())) {
            return new DownloadUrlQuery(new TaskRequest(null, null)
                            .setTag(task.getMusic() != null ? task.getMusic().getMusicName() : ""),
                    task.getProvisionCode(), task.getUrlType(),
                    task.getQualityType(), task.getTransactionId());
        }

        return new Command() {
            @Override
            protected void doExecute(Object... args) {
                runNext(true, task.getUrl(), task.getUrlType(), task.getTradeId());
            }
        };
    }

    private void startDownload(final DownloadTask task) {
        createUrlResolver(task).append(new Command() {
            @Override
            protected boolean hasArgs(Object... args) {
                // A call fails when the base check rejects the args or when the success flag at
                // index 0 is false; doExecute uses this to pick the failure branch.
                if (!super.hasArgs(args)) {
                    return false;
                }
                return (Boolean) ObjectUtils.getOrNull(0, args);
            }

            @Override
            protected void doExecute(Object... args) {
                // A resolution failure marks the task Failed, stores the resolver's code and
                // message, and writes the manager item with the same state value used by
                // beginDownload's failure path. It then frees the slot for the next task.
                if (!hasArgs(args)) {
                    Logger2.logError(TAG, "prepare url failed, taskId:" + task.getTaskId() + ", type:" + downloadType);
                    changeTaskStatus(Status.Failed, task);
                    task.setLastConnErrCode((String) ObjectUtils.getOrNull(1, args));
                    task.setLastConnErrMessage((String) ObjectUtils.getOrNull(2, args));
                    notifyObservers(task, NotifyEvent.onConnError);

                    DownloadItem updateItem = new DownloadItem();
                    updateItem.setId(task.getTaskId());
                    updateItem.setState(5);
                    downloadManager.updateItem(updateItem);
                    scheduleNextDownload();
                    return;
                }

                String url = (String) ObjectUtils.getOrNull(1, args);
                UrlType urlType = (UrlType) ObjectUtils.getOrNull(2, args);
                String tradeId = (String) ObjectUtils.getOrNull(3, args);
                // Index 4 is not read; serviceId is only overwritten when the resolver supplies
                // one.
                Object serviceId = ObjectUtils.getOrNull(5, args);
                String errCode = (String) ObjectUtils.getOrNull(6, args);

                if (serviceId != null) {
                    task.setServiceId((String) serviceId);
                }

                task.setUrl(url);
                task.setTradeId(tradeId);
                task.setUrlType(urlType);
                // errCode is passed on so beginDownload can record it when the resolved URL turns
                // out empty.
                beginDownload(task, errCode);
            }
        }).start();
    }

    private void beginDownload(final DownloadTask task, String errCode) {
        Logger2.logDebug(TAG, "task start download, taskId:" + task.getTaskId() + ", type:" + downloadType + ", url:" + task.getUrl());

        // A resolver can succeed yet return no URL; that is treated as a connection error with the
        // resolver's code and an empty message.
        if (StringUtils.isEmpty(task.getUrl())) {
            changeTaskStatus(Status.Failed, task);
            task.setLastConnErrCode(errCode);
            task.setLastConnErrMessage("");
            notifyObservers(task, NotifyEvent.onConnError);

            DownloadItem updateItem = new DownloadItem();
            updateItem.setId(task.getTaskId());
            updateItem.setState(5);
            downloadManager.updateItem(updateItem);
            // 该错误码下不再调度下一个任务
            if (!"26301142".equals(task.getLastConnErrCode())) {
                scheduleNextDownload();
            }
            return;
        }

        // The item carries the stored sizes, path and serviceId as well as the URL, and it is
        // handed back to the manager under the same id.
        DownloadItem item = new DownloadItem();
        item.setId(task.getTaskId());
        item.setForeignKey(taskStore.getForeignKey(task));
        item.setTotalSize(task.getTotal());
        item.setDownloadedSize(task.getCurrent());
        item.setDownloadPath(task.getLocalPath());
        item.setUrl(task.getUrl());
        item.setServiceId(task.getServiceId());

        downloadManager.resumeItem(item, this, null, requestCreater);
    }

    /**
     * Uses the task's current status to find the list to remove it from, so the status must change
     * only here. Moving to the same status moves the task to the tail of that list; for example,
     * each onProgress call re-appends the task to Downloading.
     */
    private void changeTaskStatus(Status status, DownloadTask task) {
        Logger2.logDebug(TAG, "task status will change from [" + task.getStatus() + "] to [" + status + "], taskId:" + task.getTaskId() + ", type:" + downloadType);

        synchronized (taskLock) {
            statusQueues.get(task.getStatus().get()).remove(task);
            statusQueues.get(status.get()).add(task);
            task.setStatus(status);
        }
    }

    /**
     * 如果没有正在下载的任务，就调度一个等待中（queuing状态）的任务下载。
     */
    private void scheduleNextDownload() {
        final DownloadTask task;

        synchronized (taskLock) {
            LinkedList<DownloadTask> downloadQueue = statusQueues.get(Status.Downloading.get());
            LinkedList<DownloadTask> queuingQueue = statusQueues.get(Status.Queuing.get());

            if (!downloadQueue.isEmpty() || queuingQueue.isEmpty()) {
                return;
            }

            // The status is set directly because the task was already moved between the lists by
            // hand.
            task = queuingQueue.removeFirst();
            downloadQueue.add(task);
            task.setStatus(Status.Downloading);

            Logger2.logDebug(TAG, "schedule task to download, taskId:" + task.getTaskId() + ", queuing task number:" + queuingQueue.size() + ", type:" + downloadType);
        }

        // Called after the lock is released, so URL resolution and the manager call run without
        // holding taskLock.
        startDownload(task);
    }

    /**
     * Task observers are told about the single task; list observers get the full unfinished
     * snapshot, which is built once and shared by all of them.
     */
    private void notifyObservers(DownloadTask task, NotifyEvent event) {
        if (task != null) {
            // 通知事件到具体观察者
            ArrayList<DownloadStateNotifier> taskObservers = collectAliveObservers(this.taskObservers, taskObserverLock);
            for (DownloadStateNotifier observer : taskObservers) {
                dispatchTaskEvent(observer, task, event);
            }
        }

        // With no list observers, the snapshot is not built.
        if (listObservers.size() == 0) {
            return;
        }

        // 通知到下载列表观察者
        List<DownloadTask> unfinishedTasks = getUnfinishedTasks();
        ArrayList<DownloadListNotifier> listObservers = collectAliveObservers(this.listObservers, listObserverLock);
        for (DownloadListNotifier listObserver : listObservers) {
            Logger2.logDebug(TAG, "notifyObservers, observer: " + listObserver);
            listObserver.dispatch(unfinishedTasks);
        }
    }

    /**
     * Returns a copy of the live observers and deletes the dead ones, so callers can dispatch
     * outside the lock. Example: three observers with the middle one dead give a list of two, and
     * one key is removed. removeIds is sized before locking, and removal happens after the scan so
     * indexes do not shift during it.
     */
    private <E> ArrayList<E> collectAliveObservers(SparseArray<E> observers, Object lock) {
        // 收集存活的观察者，并移除已失效的观察者
        ArrayList<E> target = new ArrayList<>();
        int[] removeIds = new int[observers.size()];

        synchronized (lock) {
            int size = 0;
            for (int i = 0; i < observers.size(); i++) {
                E notifier = observers.valueAt(i);
                if (isAliveObserver(notifier)) {
                    target.add(notifier);
                } else {
                    removeIds[size++] = observers.keyAt(i);
                }
            }

            for (int i = 0; i < size; i++) {
                observers.remove(removeIds[i]);
            }
        }

        return target;
    }

    /**
     * Objects of any other type count as dead and are purged.
     */
    private <E> boolean isAliveObserver(E notifier) {
        if (notifier instanceof DownloadListNotifier) {
            return ((DownloadListNotifier)notifier).isAlive();
        } else if (notifier instanceof DownloadStateNotifier) {
            return ((DownloadStateNotifier)notifier).isAlive();
        }

        return false;
    }

    private void notifyListObserver(DownloadListNotifier observer) {
        if (observer == null) {
            return;
        }

        observer.dispatch(getUnfinishedTasks());
    }

    private void notifyTaskObserver(DownloadStateNotifier observer, DownloadTask task, NotifyEvent event) {
        // A null task or onNothing sends nothing, so an observer added with autoNotify gets no
        // call.
        if (observer == null || task == null || event == NotifyEvent.onNothing) {
            return;
        }

        dispatchTaskEvent(observer, task, event);
    }

    private void dispatchTaskEvent(DownloadStateNotifier observer, DownloadTask task, NotifyEvent event) {
        // Each event maps to exactly one notifier method; onNothing matches no branch.
        if (event == NotifyEvent.onProgress) {
            observer.notifyProgress(task);
        } else if (event == NotifyEvent.onComplete) {
            // On completion a tip flag is set before observers run: music and offline types set
            // the local-library tip, other types with a full URL type set the recent-play tip, and
            // the rest set none.
            if (DownloadType.MusicDownload == task.getDownloadType()
                    || DownloadType.OfflineStreaming == task.getDownloadType()) {
                TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_locallibrary_tip, null, true);
            } else if (UrlType.full == task.getUrlType()) {
                TipManager.getInstance().setTipStatus(TipManager.TipType.mymusic_recentplay_tip, null, true);
            }

            observer.notifyComplete(task);
        } else if (event == NotifyEvent.onStart) {
            observer.notifyStart(task);
        } else if (event == NotifyEvent.onConnError) {
            observer.notifyConnError(task);
        } else if (event == NotifyEvent.onPause) {
            observer.notifyPause(task);
        } else if (event == NotifyEvent.onCancel) {
            observer.notifyCancel(task);
        } else if (event == NotifyEvent.onQueuing) {
            observer.notifyQueuing(task);
        }
    }

    @Override
    public void onCancel(DownloadItem item) {
        Logger2.logDebug(TAG, "receive onCancel callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task;
        synchronized (taskLock) {
            task = taskIndex.get((int) item.getId());
            if (task == null) {
                Logger2.logDebug(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            taskIndex.remove(task.getTaskId());
            changeTaskStatus(Status.Canceled, task);
        }

        // Scheduling comes before notification, so observers already see the next task promoted in
        // the unfinished list.
        scheduleNextDownload();
        notifyObservers(task, NotifyEvent.onCancel);
    }

    @Override
    public void onComplete(DownloadItem item) {
        Logger2.logDebug(TAG, "receive onComplete callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task;
        synchronized (taskLock) {
            task = taskIndex.get((int) item.getId());
            if (task == null) {
                Logger2.logDebug(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            // current is set to total so progress reads as finished; an unparsable completion time
            // is stored as zero.
            changeTaskStatus(Status.Complete, task);
            task.setCurrent(task.getTotal());
            task.setCompleteTime(StringUtils.parseLongOrZero(item.getCompleteTime()));
            taskIndex.remove(task.getTaskId());
        }

        scheduleNextDownload();
        notifyObservers(task, NotifyEvent.onComplete);
    }

    @Override
    public void onConnError(DownloadItem item, int errCode, String errMessage) {
        Logger2.logDebug(TAG, "receive onConnError callback, taskId:" + item.getId()
                + ", type:" + downloadType + ", code: " + errCode + ", message:" + errMessage);
        DownloadTask task;
        synchronized (taskLock) {
            task = taskIndex.get((int) item.getId());
            if (task == null) {
                Logger2.logDebug(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            Logger2.logDebug(TAG, "leftRetryCount = " + task.getLeftRetryCount());

            // Retries happen only on Wi-Fi with retries left and only for music and
            // offline-streaming types. Code -100 clears the URL so startDownload resolves it
            // again; other codes resume the same item. Every other case falls through to Failed.
            if (NetworkUtils.isWifiConnected(context) && task.getLeftRetryCount() > 0) {
                if (errCode == -100) {  // 清空url，重新获取url后下载
                    task.setUrl("");
                    if (DownloadType.MusicDownload.equals(downloadType) || DownloadType.OfflineStreaming.equals(downloadType)) {
                        startDownload(task);
                        return;
                    }
                } else {  // 其他网络异常，直接重试
                    if (DownloadType.MusicDownload.equals(downloadType) || DownloadType.OfflineStreaming.equals(downloadType)) {
                        downloadManager.resumeItem(item, this, null, requestCreater);
                        return;
                    }
                }
            }

            // Recorded under the lock so that getUnfinishedTasks cannot see the new status without
            // the error details.
            changeTaskStatus(Status.Failed, task);
            task.setLastConnErrCode(String.valueOf(errCode));
            task.setLastConnErrMessage(errMessage);
        }

        // 该错误码下不再调度下一个任务
        if (!"26301142".equals(task.getLastConnErrCode())) {
            scheduleNextDownload();
        }
        notifyObservers(task, NotifyEvent.onConnError);

        // 上报下载失败原因
        if (TextUtils.isEmpty(errMessage)) {
            return;
        }
        if (downloadType == DownloadType.MusicDownload) {
            GaTool.submitEventWithLabel("downloadmusic_error", errMessage, item.getName());
        } else if (downloadType == DownloadType.OfflineStreaming) {
            GaTool.submitEventWithLabel("offlinemusic_error", errMessage, item.getName());
        }
    }

    @Override
    public void onFirstProcess(DownloadItem item) {
        Logger2.logDebug(TAG, "receive onFirstProcess callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task;
        synchronized (taskLock) {
            task = taskIndex.get((int) item.getId());
            if (task == null) {
                Logger2.logDebug(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            // The first progress callback sets both sizes and reports onStart rather than
            // onProgress.
            changeTaskStatus(Status.Downloading, task);
            task.setTotal(item.getTotalSize());
            task.setCurrent(item.getDownloadedSize());
        }

        notifyObservers(task, NotifyEvent.onStart);
    }

    @Override
    public void onPause(DownloadItem item) {
        Logger2.logDebug(TAG, "receive onPause callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task;
        synchronized (taskLock) {
            task = taskIndex.get((int) item.getId());
            if (task == null) {
                Logger2.logDebug(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            // Pausing empties the Downloading slot, so the next queued task can be scheduled right
            // after.
            changeTaskStatus(Status.Paused, task);
        }

        scheduleNextDownload();
        notifyObservers(task, NotifyEvent.onPause);
    }

    @Override
    public void onProgress(DownloadItem item) {
        Logger2.logDebug(TAG, "receive onProgress callback, taskId:" + item.getId() + ", type:"
                + downloadType + ", <" + item.getDownloadedSize() + ", " + item.getTotalSize() + ">");
        DownloadTask task;
        synchronized (taskLock) {
            task = taskIndex.get((int) item.getId());
            if (task == null) {
                Logger2.logDebug(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
                return;
            }

            // Sizes are taken from the manager's item before the status move, so observers get the
            // latest counts.
            task.setTotal(item.getTotalSize());
            task.setCurrent(item.getDownloadedSize());
            changeTaskStatus(Status.Downloading, task);
        }

        notifyObservers(task, NotifyEvent.onProgress);
    }

    @Override
    public void onWait(DownloadItem item) {
        Logger2.logDebug(TAG, "receive onWait callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task;
        synchronized (taskLock) {
            task = taskIndex.get((int) item.getId());
            if (task == null) {
                Logger2.logDebug(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
               return;
            }

            // The task returns to Queuing but nothing is scheduled here; it starts again through a
            // later scheduleNextDownload.
            changeTaskStatus(Status.Queuing, task);
        }

        notifyObservers(task, NotifyEvent.onQueuing);
    }

    /**
     * Pauses every indexed task in the manager, then replaces the index, the queues and both
     * observer arrays with empty ones. Nothing is written to the store here.
     */
    public void reset() {
        Logger2.logDebug(TAG, "reset begin");

        synchronized (taskLock) {
            Logger2.logDebug(TAG, "taskIndex.size():" + taskIndex.size());
            for (int i = 0; i < taskIndex.size(); i++) {
                int id = taskIndex.keyAt(i);
                Logger2.logDebug(TAG, "taskId:" + id);
                DownloadTask task = taskIndex.get(id);
                Logger2.logDebug(TAG, "task:" + task);
                if (task != null) {
                    DownloadItem updateItem = new DownloadItem();
                    updateItem.setId(id);
                    downloadManager.pauseItem(updateItem);
                }
            }

            // New instances are assigned rather than cleared, and only while taskLock is held, so
            // readers that take the lock afterwards see the empty state.
            taskIndex = new SparseArray<>();
            statusQueues = new ArrayList<>();

            for (int i = 0; i < DownloadTask.Status.values().length; i++) {
                statusQueues.add(new LinkedList<DownloadTask>());
            }
        }

        synchronized (listObserverLock) {
            listObservers = new SparseArray<>();
        }

        synchronized (taskObserverLock) {
            taskObservers = new SparseArray<>();
        }

        Logger2.logDebug(TAG, "reset end");
    }
}
