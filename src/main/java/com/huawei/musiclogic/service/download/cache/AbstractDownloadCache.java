/*
 * Keeps download tasks in memory as a map from provision code to that code's task list, once
 * initCache supplies the map; clearCache drops the map and marks the cache uninitialised again.
 * Until initCache runs, getAllCaches hands out a throwaway empty map, so adds are refused and
 * removals and queries find nothing. Adding, removing and the finished/unfinished queries lock on
 * the instance, while initCache, clearCache and getAllCaches do not. Criteria lookups all go
 * through queryTasksWithCallback, which passes each match to a callback that builds either a list
 * or a map grouped by provision code. Subclasses only supply the log tag.
 */
package com.huawei.musiclogic.service.download.cache;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 清除缓存 初始化缓存 添加缓存 移除缓存 查询未下载完成的任务 查询下载完成的任务 根据条件查询任务 根据条件查询任务map
 *
 */
public abstract class AbstractDownloadCache implements DownloadCache {
    /**
     * Only initCache sets this and only clearCache resets it; getAllCaches and the add and query
     * paths test it before touching the map.
     */
    private boolean initialized;

    /**
     * cache data
     */
    private Map<String, List<DownloadTask>> taskMap;

    @Override
    public boolean isInited() {
        return this.initialized;
    }

    /**
     * getAllCaches
     *
     * @return all cached tasks, or an empty map when the cache is not inited
     */
    @Override
    public Map<String, List<DownloadTask>> getAllCaches() {
        // The live map is returned, not a copy, so addToCache and removeFromCache edit the cache
        // through it. Writes into the empty fallback map are lost.
        if (this.initialized && this.taskMap != null) {
            return this.taskMap;
        } else {
            Logger2.logWarn(this.getCacheName(), "getAllCaches, cache manager is not inited");
            return new HashMap<String, List<DownloadTask>>();
        }
    }

    @Override
    public void clearCache() {
        Logger2.logDebug(this.getCacheName(), "clearCache beign");
        // Dropping the reference and the flag together makes the next initCache the only way to
        // make the cache usable again.
        this.taskMap = null;
        this.initialized = false;
        Logger2.logDebug(this.getCacheName(), "clearCache end");
    }

    /**
     * Used as the log tag on every message this class writes.
     */
    protected abstract String getCacheName();

    @Override
    public void initCache(Map<String, List<DownloadTask>> taskMapItems) {
        Logger2.logDebug(this.getCacheName(), "initCache beign");
        // The caller's map is kept by reference. If null is passed, the flag is still set, but
        // getAllCaches keeps returning an empty map because of its null check.
        this.taskMap = taskMapItems;
        this.initialized = true;
        Logger2.logDebug(this.getCacheName(), "initCache end");
    }

    @Override
    public void addToCache(DownloadTask task) {

        // The instance lock keeps list edits from interleaving with removals and with the
        // finished/unfinished scans, which take the same lock.
        synchronized (this) {
            if (this.isInited()) {
                String provisionCode = task.getProvisionCode();
                Map<String, List<DownloadTask>> allDownloadTasks = this.getAllCaches();
                List<DownloadTask> taskList = allDownloadTasks.get(provisionCode);
                // This is the first task for this provision code, so a one-slot list is created
                // for it.
                if (taskList == null) {
                    List<DownloadTask> newTaskList = new ArrayList<DownloadTask>(1);
                    newTaskList.add(task);
                    allDownloadTasks.put(provisionCode, newTaskList);
                    Logger2.logDebug(this.getCacheName(), "addToCache to new task list");
                } else {
                    boolean isAdded = false;
                    for (int i = 0; i < taskList.size(); i++) {
                        DownloadTask listTask = taskList.get(i);
                        // Duplicates are judged by task id within the same provision code only.
                        // When a duplicate is found, the cached object is kept and the new
                        // object's fields are not stored.
                        if (listTask.getTaskId() == task.getTaskId()) {
                            Logger2.logError(this.getCacheName(), "addToCache is already added:" + task);
                            isAdded = true;
                            break;
                        }
                    }
                    if (!isAdded) {
                        taskList.add(task);
                        Logger2.logDebug(this.getCacheName(), "addToCache to exist task list");
                    }
                }
                return;
            } else {
                Logger2.logWarn(this.getCacheName(), "addToCache, cache manager is not inited");
            }
        }
    }

    @Override
    public void removeFromCache(DownloadTask task) {
        synchronized (this) {
            Logger2.logDebug(this.getCacheName(), "removeFromCache begin");
            String provisionCode = task.getProvisionCode();
            // If the cache is not inited, this is a fresh empty map, so the whole removal does
            // nothing.
            Map<String, List<DownloadTask>> allDownloadTasks = this.getAllCaches();
            // With a provision code, only the first task in that code's list with the same id is
            // removed. Without one, tasks are matched by id and status across every list.
            if (!StringUtils.isEmpty(provisionCode)) {
                List<DownloadTask> taskMap = allDownloadTasks.get(provisionCode);
                if (taskMap == null) {
                    Logger2.logDebug(this.getCacheName(), "removeFromCache no match task in map");
                    return;
                }

                for (int i = 0; i < taskMap.size(); i++) {
                    DownloadTask matchTask = taskMap.get(i);
                    if (matchTask.getTaskId() == task.getTaskId()) {
                        taskMap.remove(i);
                        // An emptied list is removed with its key, so a missing key always means
                        // no tasks; addToCache relies on that null to create a new list.
                        if (taskMap.isEmpty()) {
                            allDownloadTasks.remove(provisionCode);
                        }

                        Logger2.logDebug(this.getCacheName(), "removeFromCache remove from map");

                        break;
                    }
                }
            } else {
                this.removeMatchingTasks(task, allDownloadTasks);
            }
            Logger2.logDebug(this.getCacheName(), "removeFromCache end");
        }
    }

    /**
     * Removes, from every provision list, each task that matches every criterion the probe gives:
     * a non-null status and/or a positive task id.
     */
    private void removeMatchingTasks(DownloadTask task, Map<String, List<DownloadTask>> allDownloadTasks) {
        List<String> deletedKeys = new ArrayList<String>();
        for (Map.Entry<String, List<DownloadTask>> provisionTasks : allDownloadTasks
                .entrySet()) {
            List<DownloadTask> downloadTasks = provisionTasks.getValue();
            // The scan runs backwards so that remove(i) only shifts elements that have already
            // been visited.
            for (int i = downloadTasks.size() - 1; i >= 0; i--) {
                // Example: a probe with status Complete and id 0 checks status only, so a cached
                // Complete task with id 5 is removed and a Downloading one is kept. A probe with
                // neither criterion removes nothing.
                boolean matchStatus = false;
                boolean shouldCheckStatus = false;
                // Statuses are compared by reference, as enum constants.
                if (task.getStatus() != null && task.getStatus() != downloadTasks.get(i).getStatus()) {
                    matchStatus = false;
                    shouldCheckStatus = true;
                } else {
                    matchStatus = true;
                    shouldCheckStatus = task.getStatus() != null;
                }

                boolean matchTaskId = true;
                boolean shouldCheckId = false;
                // Only a positive id counts as a criterion; zero or a negative id leaves ids
                // unchecked.
                if (task.getTaskId() > 0) {
                    if (task.getTaskId() != downloadTasks.get(i).getTaskId()) {
                        matchTaskId = false;
                        shouldCheckId = true;
                    } else {
                        matchTaskId = true;
                        shouldCheckId = true;
                    }
                }

                // at least one criterion must be given, and every given one must match
                if ((shouldCheckId || shouldCheckStatus) && matchTaskId && matchStatus) {
                    Logger2.logDebug(this.getCacheName(), "remove download task:" + downloadTasks.get(i).getTaskId());
                    downloadTasks.remove(i);
                }
            }

            // Emptied keys are collected here and removed after the loop, so the entry set being
            // iterated is not changed under it.
            if (downloadTasks.isEmpty()) {
                deletedKeys.add(provisionTasks.getKey());
            }
        }

        if (!deletedKeys.isEmpty()) {
            for (String deletedKey : deletedKeys) {
                if (!StringUtils.isEmpty(deletedKey))
                    allDownloadTasks.remove(deletedKey);
            }
        }
    }

    @Override
    public List<DownloadTask> queryUnfinishedTasks() {
        List<DownloadTask> unfinishedTasks = new ArrayList<DownloadTask>();
        // The flag is checked before the lock is taken, so an uninited cache returns an empty list
        // at once.
        if (!this.isInited()) {
            Logger2.logWarn(this.getCacheName(), "queryUnfinishedDownloadTasks, cache manager is not inited");
            return unfinishedTasks;
        }

        synchronized (this) {
            Map<String, List<DownloadTask>> allTasks = this.getAllCaches();
            for (List<DownloadTask> tasks : allTasks.values()) {
                for (DownloadTask task : tasks) {
                    // Any status other than Complete counts as unfinished, including a null
                    // status.
                    if (task.getStatus() != DownloadTask.Status.Complete) {
                        unfinishedTasks.add(task);
                    }
                }
            }
        }

        return unfinishedTasks;
    }

    @Override
    public List<DownloadTask> queryFinishedTasks() {
        Logger2.logDebug(this.getCacheName(), "queryFinishedDownloadTasks begin");
        List<DownloadTask> finishedDownloadTasks = new ArrayList<DownloadTask>();
        if (!this.isInited()) {
            Logger2.logWarn(this.getCacheName(), "queryUnfinishedDownloadTasks, cache manager is not inited");
            return finishedDownloadTasks;
        }

        synchronized (this) {
            Map<String, List<DownloadTask>> allTasks = this.getAllCaches();
            for (List<DownloadTask> tasks : allTasks.values()) {
                for (DownloadTask task : tasks) {
                    // Only tasks whose status is exactly Complete are collected; the result
                    // follows the map's iteration order.
                    if (task.getStatus() == DownloadTask.Status.Complete) {
                        finishedDownloadTasks.add(task);
                    }
                }
            }
        }

        Logger2.logDebug(this.getCacheName(), "queryFinishedDownloadTasks finishedDownloadTasks size:" + finishedDownloadTasks.size());
        return finishedDownloadTasks;
    }

    @Override
    public List<DownloadTask> queryTasksLimited(DownloadTask queryTask, QueryLimit limit) {
        // Matches are appended in the order queryTasksWithCallback finds them, up to the limit.
        final List<DownloadTask> finishedDownloadTasks = new ArrayList<DownloadTask>();
        TaskCallback queryCallback = new TaskCallback() {

            @Override
            public void accept(DownloadTask task) {
                finishedDownloadTasks.add(task);
            }

        };
        this.queryTasksWithCallback(queryTask, queryCallback, limit);
        return finishedDownloadTasks;
    }

    @Override
    public Map<String, List<DownloadTask>> queryTaskMapLimited(
            DownloadTask queryTask, QueryLimit limit) {
        // Matches are grouped by provision code, and each code's list keeps the order in which its
        // tasks were matched.
        final Map<String, List<DownloadTask>> finishedDownloadTasks = new ConcurrentHashMap<String, List<DownloadTask>>();
        TaskCallback queryCallback = new TaskCallback() {

            @Override
            public void accept(DownloadTask task) {
                List<DownloadTask> values = finishedDownloadTasks.get(task.getProvisionCode());
                if (values != null) {
                    values.add(task);
                } else {
                    List<DownloadTask> newValues = new ArrayList<DownloadTask>(1);
                    newValues.add(task);
                    finishedDownloadTasks.put(task.getProvisionCode(), newValues);
                }
            }

        };
        this.queryTasksWithCallback(queryTask, queryCallback, limit);
        return finishedDownloadTasks;
    }

    /**
     * Matches cached tasks against the probe's provision code, download type, quality type and
     * status. A null criterion matches anything, and each match is passed to the callback. This
     * method runs without taking the instance lock.
     */
    public void queryTasksWithCallback(DownloadTask queryTask,
                                       TaskCallback callback, QueryLimit limit) {
        String provisionCode = queryTask.getProvisionCode();
        DownloadTask.DownloadType downloadType = queryTask.getDownloadType();
        DownloadTask.QualityType downloadQualityType = queryTask.getQualityType();
        DownloadTask.Status status = queryTask.getStatus();

        // At least one criterion must be given; an all-empty probe throws IllegalArgumentException
        // instead of returning every task.
        if (StringUtils.isEmpty(provisionCode) && downloadType == null
                && downloadQualityType == null && status == null) {
            throw new IllegalArgumentException("arguments are all empty");
        }

        Map<String, List<DownloadTask>> downloadTasks = this.getAllCaches();

        // A non-null provision code, even an empty one, searches only that key's list, and a miss
        // returns without calling the callback at all.
        if (provisionCode != null) {
            List<DownloadTask> provisionTasks = downloadTasks.get(provisionCode);
            if (provisionTasks == null) {
                Logger2.logDebug(this.getCacheName(), "getDownloadTasksFromCache cache miss");
                return;
            }

            long searchCount = 0;
            for (DownloadTask task : provisionTasks) {
                if ((downloadType == null || downloadType == task.getDownloadType())
                        && (downloadQualityType == null || downloadQualityType == task
                        .getQualityType())
                        && (status == null || status == task.getStatus())) {
                    // The limit is checked before the callback, so exactly limit.limit matches are
                    // delivered. Example: with limit 2 and three matches, the third match ends the
                    // loop. A null limit or a limit of zero or less means no limit.
                    if (limit != null && limit.limit > 0 && searchCount == limit.limit) {
                        Logger2.logDebug(this.getCacheName(), "reach query limit:" + limit.limit);
                        break;
                    }
                    callback.accept(task);
                    searchCount++;
                }
            }
        } else {
            // One counter spans all provision lists, so the limit applies to the whole scan, and
            // return leaves both loops at once.
            long searchCount = 0;
            for (List<DownloadTask> provisionTasks : downloadTasks.values()) {
                for (DownloadTask task : provisionTasks) {
                    if ((downloadType == null || downloadType == task.getDownloadType())
                            && (downloadQualityType == null || downloadQualityType == task.getQualityType())
                            && (status == null || status == task.getStatus())) {
                        if (limit != null && limit.limit > 0 && searchCount == limit.limit) {
                            Logger2.logDebug(this.getCacheName(), "reach query limit:" + limit.limit);
                            return;
                        }
                        callback.accept(task);
                        searchCount++;
                    }
                }
            }
        }
    }
}
