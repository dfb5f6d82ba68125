/*
 * Maps each page of a download-info reply to its album entries for the fetcher that
 * PurchasedAlbumsTask creates. It also stores the reply's record total as the purchased-album
 * count.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.AlbumDownInfo;
import com.huawei.musicsdk.request.userinfo.querymusicdowninfo.QueryMusicDownInfoRsp;

import java.util.ArrayList;

class PurchasedAlbumsFetcher extends DataFetcher<AlbumDownInfo>
{
    PurchasedAlbumsFetcher(PurchasedAlbumsTask task, int pageSize, TaskRequest request)
    {
        super(pageSize, request);
        outer = task;
    }

    final PurchasedAlbumsTask outer;

    @Override
    protected ArrayList<AlbumDownInfo> transferData(BaseRequest response)
    {
        QueryMusicDownInfoRsp queryMusicDownInfoRsp = (QueryMusicDownInfoRsp)response.getResponse();
        ArrayList<AlbumDownInfo> albumDownInfoList = new ArrayList<AlbumDownInfo>();
        // A missing album list gives an empty page, but the count below is still written.
        if (queryMusicDownInfoRsp.getAlbumDownInfoList() != null)
        {
            albumDownInfoList.addAll(queryMusicDownInfoRsp.getAlbumDownInfoList());
        }


        // Unlike the first-page check in MyMusicLogic.queryMusicDownInfo, this write happens on
        // every page the fetcher converts.
        UserDataStore.getInstance().saveString("key_purchased_album_num", String.valueOf(queryMusicDownInfoRsp.getRecordSum()));
        return albumDownInfoList;
    }
}
