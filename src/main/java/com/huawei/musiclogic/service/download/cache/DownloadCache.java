package com.huawei.musiclogic.service.download.cache;

import com.huawei.musiclogic.model.DownloadTask;

import java.util.List;
import java.util.Map;

/**
 * DownloadCache
 *
 */
public interface DownloadCache {
    /**
     * Returns true if cache inited, otherwise false.
     *
     * @return boolean
     */
    boolean isInited();

    /**
     * clear cache.
     */
    void clearCache();

    /**
     * Initializes cache with taskMapItems.
     *
     * @param taskMapItems
     */
    void initCache(Map<String, List<DownloadTask>> taskMapItems);

    /**
     * Adds task to cache.
     *
     * @param task
     */
    void addToCache(DownloadTask task);

    /**
     * Removes task from cache.
     *
     * @param task
     */
    void removeFromCache(DownloadTask task);

    /**
     * Queries all not finished tasks.
     *
     * @return List
     */
    List<DownloadTask> queryUnfinishedTasks();

    /**
     * Queries all finished tasks.
     *
     * @return List
     */
    List<DownloadTask> queryFinishedTasks();

    /**
     * Queries tasks by task.
     *
     * @param task
     * @param limit
     * @return List
     */
    List<DownloadTask> queryTasksLimited(DownloadTask task, QueryLimit limit);

    /**
     * Queries map of tasks by task.
     *
     * @param task
     * @param limit
     * @return Map
     */
    Map<String, List<DownloadTask>> queryTaskMapLimited(DownloadTask task, QueryLimit limit);

    /**
     * Returns all cached tasks.
     *
     * @return Map
     */
    Map<String, List<DownloadTask>> getAllCaches();
}
