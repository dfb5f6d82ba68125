/*
 * Keeps in-memory views of offline content: queues of album and playlist entries, finished tasks
 * of single-track entries, and unfinished offline tasks. The views are rebuilt from the offline
 * database rows and the download service's task queries. startSync registers an observer for
 * OfflineStreaming task changes and starts a first rebuild on a new thread. The observer rebuilds
 * again only when the size of its task list differs from the unfinished queue; otherwise it just
 * reports a state change. addOfflineInfo turns an offline entry into download tasks plus database
 * rows, linked by the task's provision key, and each path ends by calling every listener.
 */
package com.huawei.musiclogic.service.download.offline;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.DownloadListListener;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.download.db.DownloadTaskKeys;
import com.huawei.musiclogic.service.download.offline.task.OfflineTaskBase;
import com.huawei.musiclogic.service.download.offline.db.OfflineDbMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Offline music cache manager
 * 
 */
public class OfflineMusicManager
{
    /**
     * Created eagerly, so the two service lookups below run when this class first loads, and
     * LogicCenter must be able to supply both services by then.
     */
    private static OfflineMusicManager instance = new OfflineMusicManager();

    /**
     * Album entries, each with its finished tasks sorted; they are only replaced as a whole inside
     * rebuildQueues or emptied by clearQueues.
     */
    private Queue<MusicOfflineInfo> albumQueue = new ConcurrentLinkedQueue<MusicOfflineInfo>();

    private Queue<MusicOfflineInfo> playlistQueue = new ConcurrentLinkedQueue<MusicOfflineInfo>();

    /**
     * Finished tasks of all Music-type entries, flattened into one queue in entry order.
     */
    private Queue<DownloadTask> musicTaskQueue = new ConcurrentLinkedQueue<DownloadTask>();

    /**
     * Unfinished offline tasks sorted by task id; the observer compares its size with each change
     * notification.
     */
    private Queue<DownloadTask> unfinishedTaskQueue = new ConcurrentLinkedQueue<DownloadTask>();

    /**
     * Listeners are iterated without the lock; the concurrent queue's weakly consistent iterator
     * tolerates changes during a notification.
     */
    private Queue<OfflineTaskBase> listeners = new ConcurrentLinkedQueue<OfflineTaskBase>();

    private OfflineTaskObserver taskObserver = new OfflineTaskObserver();

    /**
     * Guards groups of queue updates, so a clear or a rebuild's swap happens in one lock hold.
     */
    private final Object lock = new Object();

    private DownloadTaskService downloadLogic = (DownloadTaskService)LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.DownloadLogic);

    private ApplicationService applicationLogic =
        (ApplicationService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    private OfflineMusicManager()
    {

    }

    public static OfflineMusicManager getInstance()
    {
        return instance;
    }

    /**
     * Start the sync of offline music
     */
    public void startSync()
    {
        Logger2.logVerbose("OfflineMusicMgr", "mOfflineTaskObserver = " + taskObserver);

        // The observer rebuilds the queues when the offline tasks change; the controller keeps one
        // notifier per listener, so a later sync does not add it twice.
        TaskRequest request = new TaskRequest("OfflineMusicMgr", null);
        request.setListListener(taskObserver);
        downloadLogic.startMonitor(request, DownloadTask.DownloadType.OfflineStreaming);

        // Rebuilding queries the database and the download service, so it runs on its own thread
        // and startSync returns at once.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                rebuildQueues();
            }
        }).start();
    }

    /**
     * Clear queues
     */
    public void clearQueues()
    {
        // All four queues are cleared in one lock hold; listeners are not notified.
        synchronized (lock)
        {
            albumQueue.clear();
            musicTaskQueue.clear();
            playlistQueue.clear();
            unfinishedTaskQueue.clear();
        }
    }

    /**
     * Add offline info into cache
     * 
     * @param info info
     */
    final void addOfflineInfo(MusicOfflineInfo info)
    {
        // A null entry or one without an offline type is dropped before anything is saved or
        // queued.
        if (info == null || info.getOfflineType() == null)
        {
            return;
        }
        // remember the recent offline type
        UserDataStore.getInstance().saveString("KEY_RECENT_OFFLINE_TYPE",
            String.valueOf(info.getOfflineType().getValue()));

        // The creation time is stamped on the entry before the database items are generated from
        // it.
        info.setCreateTime(System.currentTimeMillis());

        // 1. Generate the download task
        List<MusicContent> musicList = info.getMusicList();

        List<OfflineDbItem> dbItems = new ArrayList<OfflineDbItem>();
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();

        QualityType quality = applicationLogic.getQualityType();

        // One task per track; a task is added to the batch even when its database item is skipped
        // below.
        for (MusicContent music : musicList)
        {
            DownloadTask task =
                DownloadTask.genOfflineStreamingTask(music, ToolConstants.MediaTypes.MediaKind.FullTrack, quality, UrlType.full);
            tasks.add(task);

            // 2. Generate the offline item
            OfflineDbItem item = OfflineDbItem.genDbItemByOfflineInfo(info);
            // The provision key is the same key buildFinishedTaskMap uses, which is how
            // rebuildQueues later attaches finished tasks to this row.
            item.setForeignKey(DownloadTaskKeys.getProvisionKey(task));

            if (StringUtils.isEmpty(item.getForeignKey()))
            {
                Logger2.logWarn("OfflineMusicMgr",
                    "syncOfflineMusics, no foreign key, ignore, name = " + item.getName());
                // Example: with three tracks, one of them without a provision key, two rows are
                // saved but all three tasks are queued for download.
                continue;
            }
            dbItems.add(item);
        }

        // 3.Notify the database to save
        OfflineDbMgr.getInstance().insertOrUpdate(dbItems);

        // 4.Add to the download task
        downloadLogic.addTaskBatch(null, tasks.toArray(new DownloadTask[tasks.size()]));

        // 5. Notify the listeners of task update
        notifyOfflineAdd();
    }

    /**
     * Builds new lists without holding the lock, refreshes the unfinished queue, swaps the album,
     * playlist and music queues under the lock, then calls postLoad on each listener. Rows with
     * the same offline type and catelogid collapse into one entry, created from the first such row
     * seen.
     */
    private void rebuildQueues()
    {
        Map<String, MusicOfflineInfo> cacheMap = new HashMap<String, MusicOfflineInfo>();
        // Keeps first-seen order of the keys, since iterating the HashMap would give no stable
        // order.
        List<String> cacheList = new ArrayList<String>();

        // 1.Query offlineInfo and task, weave the cache info
        List<OfflineDbItem> items = OfflineDbMgr.getInstance().queryAll();
        if (items != null)
        {
            Map<String, DownloadTask> musicFinishedTask = buildFinishedTaskMap();
            for (OfflineDbItem item : items)
            {
                // Rows whose stored type number matches no known offline type are skipped.
                if (MusicOfflineInfo.OfflineType.getOfflineType(item.getOfflineTypeInt()) == null)
                {
                    continue;
                }

                // Rows without a foreign key or catelogid cannot be grouped or linked, so they are
                // skipped.
                if (item.getForeignKey() == null || item.getCatelogid() == null)
                {
                    continue;
                }

                Logger2.logDebug("OfflineMusicMgr",
                    "syncUpdateCacheOfflines, offlineDbItem, name: " + item.getName() + ", offlineTime: "
                        + item.getOfflineTime());

                String offlineKey = item.getOfflineType() + "|" + item.getCatelogid();
                MusicOfflineInfo offline = cacheMap.get(offlineKey);
                if (offline == null)
                {
                    offline = MusicOfflineInfo.genOfflineInfoByDbItem(item);
                    // Nothing is cached when generation fails, so a later row with the same key
                    // tries again.
                    if (offline == null)
                    {
                        continue;
                    }
                    cacheMap.put(offlineKey, offline);
                    cacheList.add(offlineKey);
                }

                // Note: When there is an offline record without corresponding task, we ignore
                if (musicFinishedTask.containsKey(item.getForeignKey()))
                {
                    // Only finished tasks are attached here; unfinished ones reach listeners
                    // through the unfinished queue.
                    DownloadTask task = musicFinishedTask.get(item.getForeignKey());
                    offline.addFinishTask(task);
                }
            }
        }

        // 2.Classify and rebuild the queue by the type of MusicOfflineInfo
        List<MusicOfflineInfo> albumList = new ArrayList<MusicOfflineInfo>();
        List<MusicOfflineInfo> playlistList = new ArrayList<MusicOfflineInfo>();
        List<DownloadTask> musicList = new ArrayList<DownloadTask>();
        for (String key : cacheList)
        {
            MusicOfflineInfo offline = cacheMap.get(key);
            if (offline == null || offline.getOfflineType() == null)
            {
                continue;
            }

            // Sorting happens before classification, so Music tasks enter the flattened queue
            // already ordered per entry.
            offline.sortFinishTask();
            switch (offline.getOfflineType())
            {
                case Music:
                    musicList.addAll(offline.getFinishTask());
                    break;

                case Playlist:
                    playlistList.add(offline);
                    break;

                case Album:
                    albumList.add(offline);
                    break;
                default:
                    break;
            }
        }

        // Update the task into pending cache
        updateUnfinishedCache();

        // 4. Replace the queues
        synchronized (lock)
        {
            // Each queue is cleared and refilled within one lock hold; the unfinished queue was
            // replaced separately just before.
            albumQueue.clear();
            albumQueue.addAll(albumList);

            playlistQueue.clear();
            playlistQueue.addAll(playlistList);

            musicTaskQueue.clear();
            musicTaskQueue.addAll(musicList);
        }

        // 5. Notify all listener
        notifyCacheUpdate();
    }

    /**
     * Update un-finished cache
     */
    private void updateUnfinishedCache()
    {
        long begin = System.currentTimeMillis();
        Logger2.logDebug("OfflineMusicMgr", "updateUnFinishOfflineCache");

        // get the pending tasks
        final List<DownloadTask> unfinishedTasks = downloadLogic.queryUnfinishedOfflineTasks();
        if (unfinishedTasks != null)
        {
            // Ascending by task id; for example ids 5, 2, 9 become 2, 5, 9. A null element
            // compares equal to anything.
            Collections.sort(unfinishedTasks, new Comparator<DownloadTask>()
            {
                @Override
                public int compare(DownloadTask lhs, DownloadTask rhs)
                {
                    if (lhs == null || rhs == null)
                    {
                        return 0;
                    }
                    return lhs.getTaskId() - rhs.getTaskId();
                }

            });
        }

        synchronized (lock)
        {
            unfinishedTaskQueue.clear();
            // A null query result leaves the unfinished queue empty.
            if (unfinishedTasks != null)
            {
                unfinishedTaskQueue.addAll(unfinishedTasks);
            }
        }
        long cost = System.currentTimeMillis() - begin;
        Logger2.logDebug("OfflineMusicMgr", "updateUnFinishOfflineCache, cost: " + cost);
    }

    /**
     * Maps provision key to finished task; tasks with an empty key are left out, and when two
     * tasks share a key the later one in the list wins.
     */
    private Map<String, DownloadTask> buildFinishedTaskMap()
    {
        Map<String, DownloadTask> finishedTaskMap = new HashMap<String, DownloadTask>();

        // These tasks come from queryFinishedOfflineTasks.
        List<DownloadTask> finishedTasks = downloadLogic.queryFinishedOfflineTasks();

        if (finishedTasks != null)
        {
            for (DownloadTask task : finishedTasks)
            {
                String foreignKey = DownloadTaskKeys.getProvisionKey(task);
                if (StringUtils.isEmpty(foreignKey))
                {
                    continue;
                }
                finishedTaskMap.put(foreignKey, task);
            }
        }

        return finishedTaskMap;
    }

    /**
     * Notify the listener of cache update
     */
    private void notifyCacheUpdate()
    {
        Logger2.logDebug("OfflineMusicMgr", "callbackOfflineCacheUpdate");
        // Listeners run on the caller's thread, which is the rebuild thread, the observer's thread
        // or the caller of addOfflineInfo.
        for (OfflineTaskBase listener : listeners)
        {
            listener.postLoad();
        }
    }

    /**
     * Notify the listener of offline add
     */
    private void notifyOfflineAdd()
    {
        Logger2.logDebug("OfflineMusicMgr", "callbackOfflineAdd");
        for (OfflineTaskBase listener : listeners)
        {
            listener.postSave();
        }
    }

    private void notifyStateChanged()
    {
        Logger2.logDebug("OfflineMusicMgr", "callbackOfflineStateChanged");
        for (OfflineTaskBase listener : listeners)
        {
            listener.postClear();
        }
    }

    /**
     * Example: with 3 unfinished tasks queued, a change carrying 3 tasks only triggers postClear,
     * while one carrying 2 starts a rebuild. A null list counts as 0.
     */
    private class OfflineTaskObserver implements DownloadListListener
    {

        @Override
        public void onChange(List<DownloadTask> allTasks)
        {
            Logger2.logDebug("OfflineMusicMgr", "OfflineTaskObserver, onChange");

            int size = allTasks == null ? 0 : allTasks.size();
            synchronized (lock)
            {
                // if the number not changed then not need update the un-finished task queue
                if (size == unfinishedTaskQueue.size())
                {
                    // postClear runs while the lock is still held, so each listener's postClear
                    // executes inside the lock.
                    notifyStateChanged();
                    return;
                }
            }

            // Rebuild the queues on a worker thread
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Each qualifying change starts its own thread, so two rebuilds can overlap;
                    // each swaps in its own complete set of lists under the lock.
                    rebuildQueues();
                }
            }).start();
        }
    }

}
