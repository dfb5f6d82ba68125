/*
 * Reads and deletes the download items of one DownloadType through the DownloadManager's item
 * proxy and the music database. Every query path funnels into queryDownloadTasks. It turns a probe
 * DownloadTask into a DownloadItem condition plus a SQL where clause, then fills a map keyed by
 * provision code, a list, or both. The hooks buildCondition, buildExtraCondition, handleExtraData
 * and getForeignKey shape the query and each row; here they add nothing beyond the type filter.
 * Finished items are those in state 4, the value statusToState gives for Complete.
 */
package com.huawei.musiclogic.service.download.db;

import android.database.Cursor;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskDbMgr implements DownloadTaskStore {
    private static final String TAG = "AbstractDownloadTaskDBMgr";
    protected AccountService accountLogic;
    private DownloadManager downloadManager;
    private DownloadType downloadType;

    /**
     * Package-private, so stores are built inside this package, such as by
     * DownloadTaskStoreFactory; the account service is looked up once here from LogicCenter.
     */
    DownloadTaskDbMgr(DownloadManager downloadManager, DownloadType downloadType) {
        this.downloadManager = downloadManager;
        this.downloadType = downloadType;
        accountLogic = (AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    /**
     * Default adds no SQL term: returning null makes queryDownloadTasks skip the extra clause
     * entirely.
     */
    protected String buildExtraCondition(DownloadTask task) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        return null;
    }

    protected DownloadManager getDownloadManager() {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        return downloadManager;
    }

    /**
     * Results are appended to whichever of taskMap and taskList is non-null, so either may be null
     * and both may be filled in one pass. A null task is replaced by a fresh one, but a non-null
     * task is changed in place, because its download type is overwritten with this store's type.
     */
    public void queryDownloadTasks(DownloadTask task, Map<String, List<DownloadTask>> taskMap, List<DownloadTask> taskList,
                                   String extraCondition, String[] extraConditionArgs) {
        Logger2.logDebug(TAG, "queryDownloadTasks begin");
        DownloadTask ht = task;
        if (ht == null) {
            ht = new DownloadTask();
        }

        // buildCondition reads the type back from the task, so the type must be set before that
        // call, and the query always targets this store's type whatever the caller set.
        ht.setDownloadType(downloadType);

        DownloadItem condition = new DownloadItem();
        StringBuilder whereClause = new StringBuilder("");
        // True once whereClause holds a term, so that the next term is joined with " and " instead
        // of starting the clause.
        boolean needAnd = false;
        String value;
        List<String> argsTemp = new ArrayList<>();

        // The extra condition opens the clause; for example, queryUnfinishedTasks passes "T1.state
        // <> 4" with no arguments.
        if (extraCondition != null) {
            whereClause.append(extraCondition);
            needAnd = true;
        }
        if (extraConditionArgs != null && extraConditionArgs.length > 0) {
            for (String arg : extraConditionArgs) {
                argsTemp.add(arg);
            }
        }

        // The hook may append terms and arguments, and its return value replaces needAnd. The
        // default returns true even though it appends nothing.
        needAnd = buildCondition(ht, condition, whereClause, argsTemp, needAnd);

        // The status is matched through the integer state on the DownloadItem, not through SQL;
        // for example, Complete becomes state 4.
        if (null != ht.getStatus()) {
            condition.setState(statusToState(ht.getStatus()));
        }

        // The extraData1 filter only applies in the ApkDownload store; other types ignore that
        // field on the probe.
        if (downloadType == DownloadType.ApkDownload) {
            if (null != ht.getExtraData1()) {
                condition.setExtraData1(ht.getExtraData1());
            }
        }

        value = buildExtraCondition(ht);
        if (value != null) {
            if (needAnd) {
                whereClause.append(" and ");
            }
            whereClause.append(value);
        }

        String[] selectionArgs = argsTemp.toArray(new String[argsTemp.size()]);
        Logger2.logDebug(TAG, "queryDownloadTasks, whereArgs: " + whereClause.toString() + ", argValuesArr: "
                + Arrays.toString(selectionArgs) + ", condition: " + condition);
        // With no manager or proxy the method returns before querying, so the caller's collections
        // stay as they were, typically empty.
        if (getDownloadManager() == null || getDownloadManager().getDownloadItemProxy() == null) {
            Logger2.logWarn(TAG, "downloadManager is null");
            return;
        }
        Cursor rs = getDownloadManager().getDownloadItemProxy().queryList(condition, whereClause.toString(),
                null, selectionArgs);
        // A null cursor or zero rows adds nothing. With a count above 0, moveToFirst lands on a
        // row, so the do-while runs once per row.
        if (rs != null && rs.getCount() > 0) {
            Logger2.logDebug(TAG, "queryDownloadTasks result count:" + rs.getCount());
            rs.moveToFirst();
            do {
                DownloadTask item = DownloadTask.dowloadTaskByCursor(rs);
                // Column 10 is read as the stored type index and mapped through typeFromIndex, so
                // each item carries the type stored in its row, not the store's type.
                int iType = rs.getInt(10);
                DownloadType type = typeFromIndex(iType);
                item.setDownloadType(type);
                String extraData = rs.getString(7);
                // handleExtraData is only called for rows whose column 7 is non-null.
                if (extraData != null) {
                    handleExtraData(item, extraData);
                }

                if (taskMap != null) {
                    // Rows sharing a provision code collect in one list. For example, two
                    // qualities of the same code give one key holding two tasks.
                    List<DownloadTask> il = taskMap.get(item.getProvisionCode());
                    if (il == null) {
                        il = new ArrayList<DownloadTask>(2);
                    }
                    il.add(item);
                    taskMap.put(item.getProvisionCode(), il);
                }
                if (taskList != null) {
                    taskList.add(item);
                }
            } while (rs.moveToNext());
        }
        // The cursor is closed on both the empty and the filled path.
        if (rs != null) {
            rs.close();
        }
        Logger2.logDebug(TAG, "queryDownloadTasks end");
    }

    /**
     * Index 6 maps to MusicCache and 7 to OfflineStreaming no matter what DownloadType.get would
     * return for them. Every other index is left to DownloadType.get.
     */
    private DownloadType typeFromIndex(int iType) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        DownloadType type;
        switch (iType) {
            case 6:
                type = DownloadType.MusicCache;
                break;
            case 7:
                type = DownloadType.OfflineStreaming;
                break;
            default:
                type = DownloadType.get(iType);
                break;
        }
        return type;
    }

    /**
     * Default filter: it sets only the type index on the condition, appends no SQL, and returns
     * true so that a later extra condition is joined with " and ".
     */
    protected boolean buildCondition(DownloadTask ht, DownloadItem condition,
                                     StringBuilder whereClause, List<String> argsTemp, boolean needAnd) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        condition.setDownloadType(ht.getDownloadType().index());
        return true;
    }

    /**
     * Maps statuses to stored states: Queuing 6, Complete 4, Downloading 1, Paused 2, Failed 5.
     * Any other status leaves 0. The 4 for Complete matches the literal state 4 used in
     * queryUnfinishedTasks and clearFinishedTasks.
     */
    private int statusToState(DownloadTask.Status status) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        int res = 0;
        switch (status) {
            case Queuing:
                res = 6;
                break;
            case Complete:
                res = 4;
                break;
            case Downloading:
                res = 1;
                break;
            case Paused:
                res = 2;
                break;
            case Failed:
                res = 5;
                break;
        }
        return res;
    }

    /**
     * No-op hook, called once for each row whose extra data column is non-null.
     */
    protected void handleExtraData(DownloadTask item, String extraData) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
    }

    @Override
    public Map<String, List<DownloadTask>> queryTaskMap() {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        Logger2.logDebug(TAG, "queryDownloadTaskMap begin");
        // ConcurrentHashMap refuses null keys, so a row with a null provision code makes put throw
        // NullPointerException.
        Map<String, List<DownloadTask>> taskMap = new ConcurrentHashMap<String, List<DownloadTask>>();
        queryDownloadTasks(new DownloadTask(), taskMap, null, null, null);
        Logger2.logDebug(TAG, "queryDownloadTaskMap end");
        return taskMap;
    }

    @Override
    public Map<String, List<DownloadTask>> queryTaskMapByTask(DownloadTask task) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        return null;
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
    }

    @Override
    public List<DownloadTask> queryTasksByTask(DownloadTask task) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        Logger2.logDebug(TAG, "queryDownloadTasks begin");
        List<DownloadTask> taskList = new ArrayList<>();
        queryDownloadTasks(task, null, taskList, null, null);
        Logger2.logDebug(TAG, "queryDownloadTasks end");
        return taskList;
    }

    @Override
    public void removeTask(DownloadTask task, DownloadStateChangeListener onError) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        Logger2.logDebug(TAG, "removeDownloadTask begin");
        DownloadItem condition = new DownloadItem();
        condition.setId(task.getTaskId());
        condition.setForeignKey(getForeignKey(task));
        getDownloadManager().cancelItem(condition, onError);
        Logger2.logDebug(TAG, "removeDownloadTask end");
    }

    @Override
    public void release() {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
    }

    @Override
    public List<DownloadTask> queryUnfinishedTasks() {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        Logger2.logDebug(TAG, "queryUnfinishedDownloadTasks begin");
        List<DownloadTask> taskList = new ArrayList<>();
        queryDownloadTasks(null, null, taskList, "T1.state <> 4", null);
        Logger2.logDebug(TAG, "queryUnfinishedDownloadTasks end");
        return taskList;
    }

    @Override
    public List<DownloadTask> queryFinishedTasks(UrlType urlType) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        Logger2.logDebug(TAG, "queryFinishedDownloadTasks begin");
        DownloadTask task = new DownloadTask();
        task.setStatus(DownloadTask.Status.Complete);
        if (urlType != null) {
            task.setUrlType(urlType);
        }
        List<DownloadTask> taskList = new ArrayList<>();
        queryDownloadTasks(task, null, taskList, null, null);
        Logger2.logDebug(TAG, "queryFinishedDownloadTasks end");
        return taskList;
    }

    @Override
    public String getForeignKey(DownloadTask task) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        return null;
    }

    @Override
    public void clearFinishedTasks() {
        DownloadItemProxy downloadItemProxy = getDownloadManager().getDownloadItemProxy();
        MusicDatabaseFacade musicDatabaseFacade = MusicDatabaseMgr.getInstance()
                .getMusicDatabaseFacade(GlobalConfig.getInstance().getContext());
        DownloadItem downloadIitem = new DownloadItem();
        downloadIitem.setState(4);
        downloadIitem.setDownloadType(getDownloadType().index());
        List<DownloadItem> items = downloadItemProxy.list(downloadIitem);
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            String parh = items.get(i).getDownloadPath();
            if (parh != null) {
                Logger2.logDebug(TAG, "clearFinishedDownloadTask, delete file: " + parh + ", isSuccess"
                        + new File(parh).delete());
            }
        }
        // The type index and state are integers, so the concatenated statement carries no quoted
        // text; it mirrors the state 4 and type filter used for the list above.
        musicDatabaseFacade.execSQL("delete from DownloadItem where downloadType = " + getDownloadType().index() + " and state=4");
    }

    public DownloadType getDownloadType() {
        return downloadType;
    }

    @Override
    public void onTaskUpdated(DownloadTask task) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
    }

    /**
     * Builds a match on the foreignKey column in the form "code,quality", the format of
     * DownloadTaskKeys.buildProvisionQualityKey. A missing part becomes %, which switches to like:
     * code "p1" with no quality gives T1.foreignKey like 'p1,%'; both set gives = 'p1,' plus the
     * quality value; both missing gives null.
     */
    protected String buildForeignKeyCondition(DownloadTask condition) {
        Logger2.logVerbose(TAG, "mDownloadType = " + downloadType);
        Logger2.logDebug(TAG, "buildForeignKeyCondition begin");
        String provisionId = condition.getProvisionCode();
        QualityType quality = condition.getQualityType();
        if (StringUtils.isEmpty(provisionId) && quality == null) {
            Logger2.logDebug(TAG, "no foreignKey items");
            return null;
        }
        boolean useLike = false;
        StringBuilder whereClause = new StringBuilder("T1.foreignKey");
        StringBuilder whereArgs = new StringBuilder();
        if (StringUtils.isEmpty(provisionId)) {
            whereArgs.append('%');
            whereArgs.append(",");
            useLike = true;
        } else {
            // escape quotes so the value stays inside the SQL string literal
            whereArgs.append(provisionId.replace("'", "''"));
            whereArgs.append(",");
        }
        if (quality == null) {
            whereArgs.append('%');
            useLike = true;
        } else {
            whereArgs.append(condition.getQualityType().get());
        }
        whereClause.append(useLike ? " like " : " = ");
        whereClause.append('\'');
        whereClause.append(whereArgs);
        whereClause.append('\'');
        Logger2.logDebug(TAG, "buildForeignKeyCondition end whereArgs=" + whereClause);
        return whereClause.toString();
    }
}
