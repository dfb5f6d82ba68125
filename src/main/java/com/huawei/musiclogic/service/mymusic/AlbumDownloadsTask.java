/*
 * Builds a query for the downloadable tracks of one order but does not send it. It wraps the query
 * in an AlbumDownloadsFetcher with 30 items per page and hands that fetcher to the caller inside a
 * ResponseResult through the request's callback.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes;
import com.huawei.musicsdk.request.bean.MusicDownObject;
import com.huawei.musicsdk.request.userinfo.queryalbummusicdownInfo.QueryAlbumMusicDownInfoReq;

class AlbumDownloadsTask extends LoginRequiredTask
{
    TaskRequest taskRequest;
    String orderId;

    @Override
    protected void execute(Object... objects)
    {
        final QueryAlbumMusicDownInfoReq queryAlbumMusicDownInfoReq = new QueryAlbumMusicDownInfoReq(taskRequest, null);
        // The music type is the FullTrack media kind's code in string form. orderId and
        // taskRequest must be assigned on the task before execute runs, since both are read here.
        queryAlbumMusicDownInfoReq.setMusicType(String.valueOf(MediaTypes.MediaKind.FullTrack.getCode()));
        queryAlbumMusicDownInfoReq.setOrderID(orderId);
        queryAlbumMusicDownInfoReq.setCacheStrategy(1);
        DataFetcher<MusicDownObject> dataFetcher = new AlbumDownloadsFetcher(this, 30, taskRequest);
        dataFetcher.setRequest(queryAlbumMusicDownInfoReq);
        ResponseResult responseResult = new ResponseResult(taskRequest);
        responseResult.fetcher = dataFetcher;
        taskRequest.getCallback().dispatch(responseResult);
    }

    protected AlbumDownloadsTask()
    {
        super(null);
    }
}
