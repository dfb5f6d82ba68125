/*
 * Per-user music download manager that puts a MusicMemCache in front of the inherited database
 * queries. Each query and onTaskChanged first checks the login through the inherited accountLogic
 * and returns early when logged out. It then calls initMemCache. On first use, initMemCache calls
 * queryTaskMap, which loads the map through the superclass and seeds the cache. Later reads are
 * served from the cache. removeTask cancels through the DownloadManager and drops the task from
 * the cache if the cache is initialised. onTaskUpdated evicts the task, and release clears the
 * cache. buildCondition restricts the SQL to rows of the current user before delegating to the
 * superclass.
 */
package com.huawei.musiclogic.service.download.db;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.download.cache.DownloadCache;
import com.huawei.musiclogic.service.download.cache.MusicMemCache;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MusicDownload DB管理类
 */
public class MusicDownloadDbManager extends DownloadTaskDbMgr {

    /**
     * Created for this manager's type in the constructor and filled lazily by initCache inside
     * queryTaskMap.
     */
    private DownloadCache taskCache;
    /**
     * Replaced by a new empty map each time initMemCache runs while the cache is not yet
     * initialised.
     */
    private Map<String, String> taskMap;

    public MusicDownloadDbManager(DownloadManager dlMgr, DownloadType type) {
        super(dlMgr, type);
        taskCache = new MusicMemCache(type);
    }

    @Override
    public List<DownloadTask> queryUnfinishedTasks() {
        Logger2.logDebug("MusicDownloadDBMgr", "queryUnfinishedDownloadTasks begin");

        // Logged-out callers get null, not an empty list, so they must handle null.
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("MusicDownloadDBMgr", "not login");
            return null;
        }

        initMemCache();

        return taskCache.queryUnfinishedTasks();
    }

    @Override
    protected void handleExtraData(DownloadTask task, String foreignKey) {
        // Expects at least two comma-separated parts with an integer second part; the URL type is
        // always download. Example: "abc,1" gives provision abc and QualityType.get(1). A key with
        // no comma makes items[1] throw ArrayIndexOutOfBoundsException.
        String[] items = foreignKey.split(",");
        task.setProvisionCode(items[0]);
        task.setUrlType(UrlType.download);
        task.setQualityType(QualityType.get(Integer.parseInt(items[1])));
    }

    @Override
    public String getForeignKey(DownloadTask downloadTask) {
        return DownloadTaskKeys.buildProvisionQualityKeyChecked(downloadTask);
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        Logger2.logDebug("MusicDownloadDBMgr", "addDownloadTask begin");

        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("MusicDownloadDBMgr", "not login");
            return;
        }

        // The cache is loaded from the database first, so the task is added on top of the stored
        // map rather than into an empty cache.
        initMemCache();
        taskCache.addToCache(task);

        Logger2.logDebug("MusicDownloadDBMgr", "addDownloadTask end");
    }

    @Override
    protected String buildExtraCondition(DownloadTask sample) {
        return buildForeignKeyCondition(sample);
    }

    /**
     * Limits rows to the current user. The userId column is compared with both the user ID and the
     * internal user ID, and the two tests are parenthesised so the "or" cannot bind to other clauses.
     * If both are null, no user clause is added.
     */
    @Override
    protected boolean buildCondition(DownloadTask sample, DownloadItem downloadItem,
            StringBuilder sbSelect, List<String> whereArgs, boolean hasCondition) {
        // 构造userId的查询字段
        AccountService accountService = (AccountService) LogicCenter.getInstance()
                .getLogic(LogicType.AccountLogic);
        // The account service is fetched from LogicCenter here instead of using the inherited
        // accountLogic field.
        String currUserId = accountService.getUserId();
        String currInternalUserId = accountService.getInternalUserId();

        // 按用户ID查询下载项数据
        StringBuilder sbUserIdSelection = new StringBuilder();
        if (null != currUserId) {
            sbUserIdSelection.append("T1.userId = ?");
            whereArgs.add(currUserId);
        }

        // 按用户账号查询下载项数据
        if (null != currInternalUserId) {
            // " or " goes in only after an existing test. With both IDs set, the text is
            // "T1.userId = ? or T1.userId = ?" and the arguments are user ID then internal ID, in
            // placeholder order.
            sbUserIdSelection
                    .append((sbUserIdSelection.length() == 0) ? "" : " or ");
            sbUserIdSelection.append("T1.userId = ?");
            whereArgs.add(currInternalUserId);
        }

        if (sbUserIdSelection.length() != 0) {
            if (hasCondition) {
                sbSelect.append(" and ");
            }

            sbSelect.append(" (").append(sbUserIdSelection).append(") ");
            // Passed on as true so the superclass knows a clause already precedes its own.
            hasCondition = true;
        }

        return super.buildCondition(sample, downloadItem, sbSelect, whereArgs, hasCondition);
    }

    @Override
    public void removeTask(DownloadTask task, DownloadStateChangeListener downloadStateListener) {
        Logger2.logDebug("MusicDownloadDBMgr", "removeDownloadTask begin");

        // check login status
        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("MusicDownloadDBMgr", "not login");
            return;
        }

        // The item is identified by task ID and by a foreign key built the same way as for stored
        // rows.
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setId(task.getTaskId());
        downloadItem.setForeignKey(getForeignKey(task));
        getDownloadManager().cancelItem(downloadItem, downloadStateListener);

        // An uninitialised cache is left alone; it is filled from the database when first loaded.
        if (taskCache.isInited()) {
            taskCache.removeFromCache(task);
        }

        Logger2.logDebug("MusicDownloadDBMgr", "removeDownloadTask end");
    }

    @Override
    public List<DownloadTask> queryTasksByTask(DownloadTask task) {
        Logger2.logDebug("MusicDownloadDBMgr", "queryDownloadTasks begin");

        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("MusicDownloadDBMgr", "not login");
            return null;
        }

        initMemCache();

        // The result comes from the cache, not from a fresh SQL query.
        return taskCache.queryTasksLimited(task, null);
    }

    @Override
    public Map<String, List<DownloadTask>> queryTaskMapByTask(DownloadTask task) {
        Logger2.logDebug("MusicDownloadDBMgr", "queryDownloadTaskMap begin");

        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("MusicDownloadDBMgr", "not login");
            return null;
        }

        initMemCache();

        return taskCache.queryTaskMapLimited(task, null);
    }

    @Override
    public Map<String, List<DownloadTask>> queryTaskMap() {
        Logger2.logDebug("MusicDownloadDBMgr", "queryDownloadTaskMap begin");

        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("MusicDownloadDBMgr", "not login");
            return null;
        }

        // initMemCache relies on this method to seed the cache. This method never calls
        // initMemCache, so the two do not loop.
        if (taskCache.isInited()) {
            Logger2.logDebug("MusicDownloadDBMgr", "queryDownloadTaskMap hit cache");
            return taskCache.getAllCaches();
        }

        // On a miss, the superclass database query runs and its result seeds the cache. Later
        // calls take the hit branch above.
        Map<String, List<DownloadTask>> result = super.queryTaskMap();
        taskCache.initCache(result);

        Logger2.logDebug("MusicDownloadDBMgr", "queryDownloadTaskMap end");
        return result;
    }

    @Override
    public List<DownloadTask> queryFinishedTasks(UrlType urlType) {
        Logger2.logDebug("MusicDownloadDBMgr", "queryFinishedDownloadTasks begin");

        if (!accountLogic.isLoggedIn()) {
            Logger2.logDebug("MusicDownloadDBMgr", "not login");
            return null;
        }

        initMemCache();

        // The urlType argument is not used; the cache alone decides which tasks count as finished.
        return taskCache.queryFinishedTasks();
    }

    @Override
    public void onTaskUpdated(DownloadTask task) {
        // The task is evicted instead of updated in place, so it is absent from the cache until
        // added again.
        taskCache.removeFromCache(task);
    }

    @Override
    public void release() {
        taskCache.clearCache();
    }

    /**
     * Empty override: this manager deletes no rows or files when clearing finished tasks.
     */
    @Override
    public void clearFinishedTasks() {
    }

    private void initMemCache() {
        // Returning here keeps repeat calls from reloading the database.
        if (taskCache.isInited()) {
            Logger2.logDebug("MusicDownloadDBMgr", "initMemCache cache is already inited");
            return;
        }

        Logger2.logDebug("MusicDownloadDBMgr", "initMemCache");
        // The task map is reset before queryTaskMap loads and seeds the cache.
        initTaskMap();
        queryTaskMap();
    }

    private void initTaskMap() {
        taskMap = new HashMap<String, String>();

    }
}
