/*
 * Sets up a paged query of purchased album content, 30 per page. It delivers a
 * PurchasedAlbumsFetcher to the caller inside a ResponseResult through the request's callback
 * instead of sending the request itself.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes;
import com.huawei.musicsdk.request.bean.AlbumDownInfo;
import com.huawei.musicsdk.request.userinfo.querymusicdowninfo.QueryMusicDownInfoReq;

class PurchasedAlbumsTask extends LoginRequiredTask
{
    TaskRequest taskRequest;

    @Override
    protected void execute(Object... objects)
    {
        final QueryMusicDownInfoReq queryMusicDownInfoReq = new QueryMusicDownInfoReq(taskRequest, null);
        // The music type is the AlbumContent media kind's code as a string, and query type 0
        // matches what MyMusicLogic.queryMusicDownInfo passes by default. taskRequest must be
        // assigned before execute runs.
        queryMusicDownInfoReq.setMusicType(String.valueOf(MediaTypes.MediaKind.AlbumContent.getCode()));
        queryMusicDownInfoReq.setQueryType(0);
        queryMusicDownInfoReq.setCacheStrategy(1);
        DataFetcher<AlbumDownInfo> dataFetcher = new PurchasedAlbumsFetcher(this, 30, taskRequest);
        dataFetcher.setRequest(queryMusicDownInfoReq);
        ResponseResult responseResult = new ResponseResult(taskRequest);
        responseResult.fetcher = dataFetcher;
        taskRequest.getCallback().dispatch(responseResult);
    }

    protected PurchasedAlbumsTask()
    {
        super(null);
    }
}
