/*
 * Download controller for whatever download type the caller passes in. It turns each item into a
 * ManagedDownloadRequest and resolves URLs with DownloadUrlQuery. Before the base class fills a
 * download item, it stamps the item with the account's internal user id. On initialization it
 * resets the controller and releases its task store, in that order.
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
import com.huawei.musiclogic.service.download.range.ManagedDownloadRequest;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * Music download controller
 * 
 */
public class MusicDownloadController extends DownloadController
{

    MusicDownloadController(DownloadType type)
    {
        super(type);
    }

    @Override
    protected IDownloadRequestCreater createRequestCreater()
    {
        IDownloadRequestCreater creater = new IDownloadRequestCreater()
        {

            @Override
            public AbsDownloadRequest createDownloadRequest(DownloadItem item, String userId, String fileName)
            {
                // The inherited downloadManager is passed twice, as the manager argument and again
                // as the last argument.
                return new ManagedDownloadRequest(context, item.getUrl(), fileName, downloadManager, userId,
                    downloadManager);
            }
        };
        return creater;
    }

    @Override
    protected Command createUrlResolver(DownloadTask task)
    {
        // The tag is the music name, or the empty string when the task carries no music, so tasks
        // without music still get a query.
        TaskRequest context =
            new TaskRequest(null, null).setTag(task.getMusic() == null ? "" : task.getMusic().getMusicName());

        // Uses the five-argument constructor, so no path way or list code goes into the URL query.
        return new DownloadUrlQuery(context, task.getProvisionCode(), task.getUrlType(), task.getQualityType(),
            task.getTransactionId());
    }

    @Override
    protected void fillDownloadItem(DownloadTask task, DownloadItem item)
    {
        AccountService account =
            (AccountService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        String userId = account.getInternalUserId();
        // Without a user id the method logs and returns before super.fillDownloadItem, so the item
        // gets neither the user id nor the fields the base class would set.
        if (StringUtils.isEmpty(userId))
        {
            Logger2.logError("MusicDownloadController", "fillDownloadProperties, userId is null");
            return;
        }

        item.setUserId(userId);
        super.fillDownloadItem(task, item);
    }

    /**
     * reset runs before taskStore.release; the debug logs bracket both calls.
     */
    @Override
    void onInitialized()
    {
        Logger2.logDebug("MusicDownloadController", "pauseAndClearAllTasks begin");
        reset();
        taskStore.release();
        Logger2.logDebug("MusicDownloadController", "pauseAndClearAllTasks end");
    }
}
