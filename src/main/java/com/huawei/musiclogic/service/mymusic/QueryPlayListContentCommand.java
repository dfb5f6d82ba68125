/*
 * Queries the contents of one playlist as a plain Command rather than a LoginRequiredTask, using
 * the configured maximum page size, 200 when unset. It passes a PlayListContentsFetcher back
 * through the request's callback, and the fetcher reads playListId from this command.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;
import com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent.BatchQueryPlayListContentReq;

import java.util.Vector;

class QueryPlayListContentCommand extends Command
{
    TaskRequest taskRequest;
    String playListId;

    @Override
    protected void doExecute(Object... objects)
    {
        final BatchQueryPlayListContentReq batchQueryPlayListContentReq = new BatchQueryPlayListContentReq(taskRequest, null);
        // The request takes a Vector of IDs, so the single playListId is wrapped in one. Both
        // taskRequest and playListId must be set before doExecute runs.
        Vector<String> pids = new Vector<String>();
        pids.addElement(playListId);
        batchQueryPlayListContentReq.setPlayListIDs(pids);
        batchQueryPlayListContentReq.setCacheStrategy(1);
        DataFetcher<SinglePlayListContent> dataFetcher = new PlayListContentsFetcher(this, ConfigManager.getInstance().getInt("maxpagesize", 200), taskRequest);
        dataFetcher.setRequest(batchQueryPlayListContentReq);
        ResponseResult responseResult = new ResponseResult(taskRequest);
        responseResult.fetcher = dataFetcher;
        taskRequest.getCallback().dispatch(responseResult);
    }
}
