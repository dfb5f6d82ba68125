/*
 * Answers offline-streaming download queries for the logged-in user from an in-memory
 * OfflineMemCache. The cache is filled on first need from the inherited database queryTaskMap.
 * Every query method returns null when no user is logged in; otherwise it calls initMemCache to
 * make sure the cache is loaded and then delegates to it. Changes are mirrored into the cache:
 * onTaskChanged adds, removeTask cancels the download and removes the task, onTaskUpdated removes,
 * and clearFinishedTasks deletes files, rows and cached completed tasks. release empties the cache
 * so the next access reloads it from the database.
 */
package com.huawei.musiclogic.service.download.db;

import android.content.Context;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.download.cache.DownloadCache;
import com.huawei.musiclogic.service.download.cache.OfflineMemCache;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线下载查询管理类
 *
 */
public class OfflineStreamingDbMgr extends DownloadTaskDbMgr {
    /**
     * memory cache of these tasks.
     */
    private DownloadCache cache = new OfflineMemCache();

    /**
     * download map.
     */
    private Map<String, String> cacheMap;

    public OfflineStreamingDbMgr(DownloadManager downloadManger,
                                 DownloadTask.DownloadType type) {
        super(downloadManger, type);
    }

    @Override
    protected String buildExtraCondition(DownloadTask task) {
        return buildForeignKeyCondition(task);
    }

    @Override
    public void release() {
        Logger2.logDebug("OfflineStreamingDBMgr", "clear begin");
        // Resetting the cache's inited flag makes the next initMemCache or queryTaskMap reload
        // from the database.
        cache.clearCache();
        Logger2.logDebug("OfflineStreamingDBMgr", "clear end");
    }

    @Override
    protected boolean buildCondition(DownloadTask task, DownloadItem downloadItem,
                                     StringBuilder mSelectionbf, List<String> mSelectionArgs, boolean needAnd) {
        // needAnd is set when earlier conditions already exist, so this clause must be joined with
        // " and ".
        if (needAnd) {
            mSelectionbf.append(" and ");
        }
        // Arguments are added in the same order as their placeholders: the two download type
        // values first, then the user ids below.
        mSelectionbf.append(" (T1.downloadType = ? or T1.downloadType = ?) ");
        mSelectionArgs.add(String.valueOf(DownloadTask.DownloadType.OfflineStreaming.index()));
        mSelectionArgs.add(String.valueOf(7));

        // 添加查询的数据用户信息
        AccountService accountService = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        String userId = accountService.getUserId();
        String internalUserId = accountService.getInternalUserId();
        StringBuilder stringBuilder = new StringBuilder();
        // Rows owned by either the user id or the internal user id match; if both are null, no user
        // filter is added at all.
        if (userId != null) {
            stringBuilder.append("T1.userId");
            stringBuilder.append(" = ?");
            mSelectionArgs.add(userId);
        }
        if (internalUserId != null) {
            stringBuilder.append(stringBuilder.length() == 0 ? "" : " or ");
            stringBuilder.append("T1.userId");
            stringBuilder.append(" = ?");
            mSelectionArgs.add(internalUserId);
        }

        if (stringBuilder.length() != 0) {
            mSelectionbf.append(" and ");
            mSelectionbf.append(" (");
            mSelectionbf.append(stringBuilder);
            mSelectionbf.append(") ");
        }
        // Always reports that a condition was added, since the download type clause is appended
        // unconditionally.
        return true;
    }

    @Override
    public List<DownloadTask> queryUnfinishedTasks() {
        Logger2.logDebug("OfflineStreamingDBMgr", "queryUnfinishedDownloadTasks begin");
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("OfflineStreamingDBMgr", "not login");
            // Callers get null rather than an empty list when nobody is logged in.
            return null;
        }
        initMemCache();
        return cache.queryUnfinishedTasks();
    }

    @Override
    protected void handleExtraData(DownloadTask task, String extraData) {
        // The extra data is expected as "provisionCode,qualityIndex"; for example, "abc,2" gives
        // provision code "abc" and QualityType.get(2). Fewer than two parts or a non-numeric
        // second part throws.
        String[] extraDataSplits = extraData.split(",");
        task.setProvisionCode(extraDataSplits[0]);
        task.setUrlType(DownloadTask.UrlType.full);
        task.setQualityType(DownloadTask.QualityType.get(Integer.parseInt(extraDataSplits[1])));
    }

    @Override
    public String getForeignKey(DownloadTask task) {
        return DownloadTaskKeys.buildProvisionQualityKey(task);
    }

    @Override
    public List<DownloadTask> queryFinishedTasks(DownloadTask.UrlType urlType) {
        Logger2.logDebug("OfflineStreamingDBMgr", "queryFinishedDownloadTasks begin");
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("OfflineStreamingDBMgr", "not login");
            return null;
        }
        initMemCache();
        // The completed tasks come from the cache, not from a new database query.
        return cache.queryFinishedTasks();
    }

    @Override
    public Map<String, List<DownloadTask>> queryTaskMap() {
        Logger2.logDebug("OfflineStreamingDBMgr", "queryDownloadTaskMap begin");
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("OfflineStreamingDBMgr", "not login");
            return null;
        }

        // A hit returns the cache's live map, so callers see later additions and removals through
        // it.
        if (cache.isInited()) {
            Logger2.logDebug("OfflineStreamingDBMgr", "queryDownloadTaskMap hit cache");
            return cache.getAllCaches();
        }

        Map<String, List<DownloadTask>> provisionDownloadTaskList = super.queryTaskMap();
        // The same map object is both stored in the cache and returned, so later cache edits show
        // up in this result too.
        cache.initCache(provisionDownloadTaskList);
        Logger2.logDebug("OfflineStreamingDBMgr", "queryPurchaseDownloadTaskMap end");
        return provisionDownloadTaskList;
    }

    /**
     * initMemCache. 缓存已初始化时不再重复初始化
     *
     */
    private void initMemCache() {
        Logger2.logDebug("OfflineStreamingDBMgr", "initMemCache");
        // Once inited, the cache is not reloaded until release clears it.
        if (cache.isInited()) {
            Logger2.logDebug("OfflineStreamingDBMgr", "initMemCache cache is already inited");
            return;
        }
        createCache();
        // queryTaskMap loads from the database and calls initCache; it repeats the login check
        // itself.
        queryTaskMap();
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        Logger2.logDebug("OfflineStreamingDBMgr", "addDownloadTask begin");
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("OfflineStreamingDBMgr", "not login");
            return;
        }
        initMemCache();
        // If a task with the same id is already listed under the same provision code, addToCache
        // keeps the cached entry.
        cache.addToCache(task);
        Logger2.logDebug("OfflineStreamingDBMgr", "addDownloadTask end");
    }

    @Override
    public List<DownloadTask> queryTasksByTask(DownloadTask queryTask) {
        Logger2.logDebug("OfflineStreamingDBMgr", "queryDownloadTasks begin");
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("OfflineStreamingDBMgr", "not login");
            return null;
        }
        initMemCache();
        // With a null limit every match is returned; a probe with no criteria at all throws
        // IllegalArgumentException.
        return cache.queryTasksLimited(queryTask, null);
    }

    private void createCache() {
        // This only allocates cacheMap; loading the task cache is done by the queryTaskMap call
        // that follows.
        cacheMap = new HashMap<String, String>();
    }

    @Override
    public Map<String, List<DownloadTask>> queryTaskMapByTask(DownloadTask task) {
        Logger2.logDebug("OfflineStreamingDBMgr", "queryDownloadTaskMap begin");
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("OfflineStreamingDBMgr", "not login");
            return null;
        }
        initMemCache();
        return cache.queryTaskMapLimited(task, null);
    }

    @Override
    public void removeTask(DownloadTask task, DownloadStateChangeListener downloadStateChangeListener) {
        Logger2.logDebug("OfflineStreamingDBMgr", "removeDownloadTask begin");
        if (!accountLogic.isLoggedIn()) {
            Logger2.logError("OfflineStreamingDBMgr", "not login");
            return;
        }
        DownloadItem di = new DownloadItem();
        di.setId(task.getTaskId());
        // The download manager is given only the task id to cancel.
        getDownloadManager().cancelItem(di, downloadStateChangeListener);
        // An unloaded cache has nothing to remove; its next load reads the database instead.
        if (cache.isInited()) {
            cache.removeFromCache(task);
        }
        Logger2.logDebug("OfflineStreamingDBMgr", "removeDownloadTask end");
    }

    @Override
    public void clearFinishedTasks() {
        Logger2.logDebug("OfflineStreamingDBMgr", "clearFinishedDownloadTask begin");
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("OfflineStreamingDBMgr", "not login");
            return;
        }
        // File and row cleanup is keyed by the internal user id, so it stops when that id is empty
        // even if a user is logged in.
        String userId = ((AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic)).getInternalUserId();
        if (StringUtils.isEmpty(userId)) {
            Logger2.logError("OfflineStreamingDBMgr", "clearFinishedDownloadTask user id cannot be null");
            return;
        }
        DownloadItemProxy downloadItemProxy = getDownloadManager().getDownloadItemProxy();
        Context context = GlobalConfig.getInstance().getContext();
        MusicDatabaseFacade musicDatabaseFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);

        // 删除表记录并删除文件
        DownloadItem downloadItem = new DownloadItem();
        // This probe lists this user's offline-streaming items in state 4, whose files and rows
        // are deleted below.
        downloadItem.setState(4);
        downloadItem.setDownloadType(DownloadTask.DownloadType.OfflineStreaming.index());
        downloadItem.setUserId(userId);
        List<DownloadItem> downloadItems = downloadItemProxy.list(downloadItem);
        if (downloadItems != null && !downloadItems.isEmpty()) {
            for (int i = 0; i < downloadItems.size(); i++) {
                DownloadItem tempItem = downloadItems.get(i);
                String filePath = tempItem.getDownloadPath();
                // 文件路径为空，无需删除
                if (null == filePath) {
                    // Items without a path are skipped here, but their rows are still removed by
                    // the bulk delete below.
                    continue;
                }
                Logger2.logDebug("OfflineStreamingDBMgr",
                        "clearFinishedDownloadTask, delete file: " + filePath
                                + ", isSuccess" + new File(filePath).delete());
            }
            // The rows are deleted only when the listing found some items.
            musicDatabaseFacade.execSQL(
                    new SQLObject[]{new SQLObject("delete from DownloadItem where downloadType=? and state=? and userId=?",
                            new String[]{String.valueOf(DownloadTask.DownloadType.OfflineStreaming.index()),
                                    String.valueOf(4), userId})}
            );
        }

        // This pair of statements runs whenever the login and user id checks pass, even when no
        // finished items were listed.
        musicDatabaseFacade.execSQL(new SQLObject[]{
                new SQLObject("delete from DownloadItem where downloadType=? and userId=?",
                        new String[]{String.valueOf(7), userId}),
                new SQLObject("update DownloadItem set downloadType = ? where downloadType=? and userId=?",
                        new String[]{String.valueOf(DownloadTask.DownloadType.MusicCache.index()), String.valueOf(6), userId})
        });
        // 删除缓存的数据
        DownloadTask downloadTask = new DownloadTask();
        // A probe carrying the Complete status lets the cache remove tasks by status match rather
        // than by a single id.
        downloadTask.setStatus(DownloadTask.Status.Complete);
        if (cache.isInited()) {
            cache.removeFromCache(downloadTask);
        }
        Logger2.logDebug("OfflineStreamingDBMgr", "clearFinishedDownloadTask end");
    }

    @Override
    public void onTaskUpdated(DownloadTask task) {
        // There is no login or init check here; an uninited cache removes nothing. Removing the
        // stale entry lets a later addToCache store the updated object, since addToCache ignores
        // an id that is already listed.
        cache.removeFromCache(task);
    }
}
