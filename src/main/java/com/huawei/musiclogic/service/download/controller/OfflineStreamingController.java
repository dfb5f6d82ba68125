/*
 * Download controller for the OfflineStreaming type. It builds MusicCacheDownloadRequest objects
 * tagged OfflineStreaming and resolves URLs with DownloadUrlQuery. Every download item is stamped
 * with the internal user id from the account service. Unlike the music download controller, a
 * missing user id raises an exception instead of being logged. Initialization resets the
 * controller and then releases its task store.
 */
package com.huawei.musiclogic.service.download.controller;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.range.MusicCacheDownloadRequest;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * Offline download controller
 * 
 */
public class OfflineStreamingController extends DownloadController
{
    OfflineStreamingController()
    {
        super(DownloadType.OfflineStreaming);
    }

    @Override
    protected IDownloadRequestCreater createRequestCreater()
    {
        IDownloadRequestCreater creater = new IDownloadRequestCreater()
        {

            @Override
            public AbsDownloadRequest createDownloadRequest(DownloadItem item, String userId, String fileName)
            {
                // Same request class as the music cache controller; only the OfflineStreaming type
                // argument differs, which keeps the two kinds of cached file apart.
                return new MusicCacheDownloadRequest(context, item.getUrl(), fileName, downloadManager, userId,
                    DownloadType.OfflineStreaming);
            }
        };
        return creater;
    }

    @Override
    protected Command createUrlResolver(DownloadTask task)
    {
        // The tag is taken straight from the task's music name; there is no empty-string branch
        // for tasks without music.
        TaskRequest context = new TaskRequest(null, null).setTag(task.getMusic().getMusicName());

        // The five-argument constructor is used, so neither a path way nor a list code is sent.
        return new DownloadUrlQuery(context, task.getProvisionCode(), task.getUrlType(), task.getQualityType(),
            task.getTransactionId());
    }

    @Override
    protected void fillDownloadItem(DownloadTask task, DownloadItem item)
    {
        AccountService account =
            (AccountService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        String userId = account.getInternalUserId();
        // An empty or null internal user id throws IllegalArgumentException, so the item is never
        // filled and the caller receives the exception.
        if (StringUtils.isEmpty(userId))
        {
            throw new IllegalArgumentException("offline needs user id");
        }

        // The user id is set first, and only then does the base class fill the rest of the item.
        item.setUserId(userId);
        super.fillDownloadItem(task, item);
    }

    /**
     * reset runs before taskStore.release, the same order as in the music download controller.
     */
    @Override
    void onInitialized()
    {
        Logger2.logDebug("OfflineStreamingController", "pauseAndClearAllTasks begin");
        reset();
        taskStore.release();
        Logger2.logDebug("OfflineStreamingController", "pauseAndClearAllTasks end");
    }

}
