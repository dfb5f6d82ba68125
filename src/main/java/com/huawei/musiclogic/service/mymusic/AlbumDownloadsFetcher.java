/*
 * Turns each page of an album download-info reply into a list of MusicDownObject items for the
 * paging fetcher that AlbumDownloadsTask builds.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.MusicDownObject;
import com.huawei.musicsdk.request.userinfo.queryalbummusicdownInfo.QueryAlbumMusicDownInfoRsp;

import java.util.ArrayList;

class AlbumDownloadsFetcher extends DataFetcher<MusicDownObject>
{
    AlbumDownloadsFetcher(AlbumDownloadsTask task, int pageSize, TaskRequest request)
    {
        super(pageSize, request);
        outer = task;
    }

    final AlbumDownloadsTask outer;

    @Override
    protected ArrayList<MusicDownObject> transferData(BaseRequest response)
    {
        // The response is cast to the album reply type, so this fetcher must only be paired with a
        // QueryAlbumMusicDownInfoReq. A null item list yields an empty page rather than null.
        QueryAlbumMusicDownInfoRsp queryMusicDownInfoRsp = (QueryAlbumMusicDownInfoRsp)response.getResponse();
        ArrayList<MusicDownObject> downMusicArray = new ArrayList<MusicDownObject>();
        if (queryMusicDownInfoRsp.getMusicdownInfoList() != null)
        {
            downMusicArray.addAll(queryMusicDownInfoRsp.getMusicdownInfoList());
        }

        return downMusicArray;
    }
}
