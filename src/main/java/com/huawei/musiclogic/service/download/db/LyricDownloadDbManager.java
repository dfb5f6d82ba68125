/*
 * Keeps lyric download rows in the DownloadItem table, keyed by the task's provision code, and
 * deletes their files. buildCondition adds no SQL; it sets the lyric type and provision code on
 * the sample item, and that item does the matching. clearFinishedTasks and removeTask share one
 * pattern: list matching items through the download manager's item proxy, delete each item's file,
 * then delete its row. clearFinishedTasks then runs raw SQL to remove every remaining lyric-type
 * row. removeTask limits itself to the rows of a single task.
 */
package com.huawei.musiclogic.service.download.db;


import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;

import java.io.File;
import java.util.List;

/**
 * mangage lyc download task
 */
public class LyricDownloadDbManager extends DownloadTaskDbMgr
{

    /**
     * @param downloadManager DownloadManager对象
     * @param type download type
     */
    LyricDownloadDbManager(DownloadManager downloadManager, DownloadType type)
    {
        super(downloadManager, type);
    }

    @Override
    protected boolean buildCondition(DownloadTask sample, DownloadItem downloadItem,
                                             StringBuilder sbSelect, List<String> whereArgs,
                                             boolean hasCondition)
    {
        // Matching is carried by the fields of downloadItem, not by SQL text, so sbSelect and
        // whereArgs stay untouched.
        downloadItem.setDownloadType(sample.getDownloadType().index());
        downloadItem.setForeignKey(sample.getProvisionCode());

        // Returned unchanged because this override appends no clause of its own.
        return hasCondition;
    }

    @Override
    public String getForeignKey(DownloadTask downloadTask)
    {
        return DownloadTaskKeys.getProvisionKey(downloadTask);
    }

    @Override
    public void clearFinishedTasks()
    {
        Logger2.logDebug("LyricDownloadDBMgr", "clearFinishedDownloadTask begin");
        
        DownloadItemProxy downloadItemProxy = getDownloadManager().getDownloadItemProxy();
        // The facade is used only for the raw SQL deletes that run after, or instead of, the proxy
        // deletes.
        MusicDatabaseFacade musicDatabaseFacade = MusicDatabaseMgr.getInstance()
            .getMusicDatabaseFacade(GlobalConfig.getInstance()
                .getContext());

        // The sample sets only the lyric download type, so every item of that type is listed,
        // whatever its state.
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setDownloadType(DownloadType.Lyric.index());
        List<DownloadItem> downloadItems = downloadItemProxy.list(downloadItem);
        // With nothing listed, the bulk delete still runs before the early return, so lyric rows
        // the proxy did not return are removed too.
        if ((downloadItems == null) || (downloadItems.isEmpty())) {
            musicDatabaseFacade.execSQL(new StringBuilder(
                    "delete from DownloadItem where downloadType=")
                            .append(DownloadType.Lyric.index())
                            .toString());
            
            Logger2.logDebug("LyricDownloadDBMgr", "clearFinishedDownloadTask end");
            return;
        }

        // delete task and file
        for (DownloadItem item : downloadItems) {
            // Null entries in the list are skipped instead of stopping the loop.
            if (null == item) {
                continue;
            }

            // The file is deleted before its row, and the delete result is only logged. A file
            // that fails to delete does not keep its row from being removed.
            String fileSavePath = item.getDownloadPath();
            if (fileSavePath != null) {
                Logger2.logDebug("LyricDownloadDBMgr",
                        "clearFinishedDownloadTask, delete file: " + fileSavePath + ", isSuccess" +
                                (new File(fileSavePath)).delete());
            }

            downloadItemProxy.delete(item);
        }

        // Any lyric-type rows still present after the per-item deletes are removed in bulk here.
        musicDatabaseFacade.execSQL(new StringBuilder(
                "delete from DownloadItem where downloadType = ")
                        .append(DownloadType.Lyric.index())
                        .toString());
        musicDatabaseFacade.execSQL(new StringBuilder(
                "delete from DownloadItem where downloadType=")
                        .append(DownloadType.Lyric.index())
                        .toString());
        
        Logger2.logDebug("LyricDownloadDBMgr", "clearFinishedDownloadTask end");
    }

    @Override
    public void removeTask(DownloadTask task, DownloadStateChangeListener downloadStateListener)
    {
        Logger2.logDebug("LyricDownloadDBMgr", "removeDownloadTask begin");

        DownloadItemProxy downloadItemProxy = getDownloadManager().getDownloadItemProxy();

        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setDownloadType(DownloadType.Lyric.index());
        // Adding the provision code narrows the listing to this one task's lyric items.
        downloadItem.setForeignKey(task.getProvisionCode());
        List<DownloadItem> downloadItems = downloadItemProxy.list(downloadItem);

        // Nothing is listed, so nothing is removed. This path has no bulk SQL delete, unlike
        // clearFinishedTasks.
        if ((downloadItems == null) || (downloadItems.isEmpty())) {
            Logger2.logDebug("LyricDownloadDBMgr", "removeDownloadTask end");
            return;
        }

        // delete task and file
        for (DownloadItem item : downloadItems) {
            if (null == item) {
                continue;
            }

            String fileSavePath = item.getDownloadPath();
            if (fileSavePath != null) {
                Logger2
                        .logDebug("LyricDownloadDBMgr", "removeDownloadTask, delete file: " +
                                fileSavePath + ", isSuccess" + (new File(fileSavePath)).delete());
            }

            downloadItemProxy.delete(item);
        }
        
        Logger2.logDebug("LyricDownloadDBMgr", "removeDownloadTask end");
    }
}
