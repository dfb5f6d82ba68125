/*
 * Download controller for the MusicCache type. Each download item becomes a
 * MusicCacheDownloadRequest tagged MusicCache, built from the item URL, the file name, the user id
 * and the inherited context and download manager. Tasks handed back for restoring are cancelled
 * instead of resumed.
 */
package com.huawei.musiclogic.service.download.controller;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.service.download.range.MusicCacheDownloadRequest;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * Music cache download
 * 
 */
public class MusicCacheController extends DownloadController
{
    MusicCacheController()
    {
        super(DownloadType.MusicCache);
    }

    @Override
    protected IDownloadRequestCreater createRequestCreater()
    {
        IDownloadRequestCreater creater = new IDownloadRequestCreater()
        {

            // A new request object is created for every item, so no request state is shared
            // between downloads.
            @Override
            public AbsDownloadRequest createDownloadRequest(DownloadItem item, String userId, String fileName)
            {
                return new MusicCacheDownloadRequest(context, item.getUrl(), fileName, downloadManager, userId,
                    DownloadType.MusicCache);
            }
        };
        return creater;
    }

    /**
     * Restoring means cancelling by task id, so cache downloads left over from an earlier run
     * never continue.
     */
    @Override
    protected void restoreTask(DownloadTask task)
    {
        cancelTask(task.getTaskId());
        return;
    }
}
