/*
 * Converts a batch playlist-content reply into a one-element page holding the first playlist's
 * SinglePlayListContent, and refreshes that playlist's cached song count from the reply's record
 * total. It reads the playlist ID from the QueryPlayListContentCommand that created it.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;
import com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent.BatchQueryPlayListContentRsp;

import java.util.ArrayList;
import java.util.Vector;

class PlayListContentsFetcher extends DataFetcher<SinglePlayListContent>
{
    PlayListContentsFetcher(QueryPlayListContentCommand queryPlayListContentCommand, int pageSize, TaskRequest request)
    {
        super(pageSize, request);
        outer = queryPlayListContentCommand;
    }

    final QueryPlayListContentCommand outer;

    @Override
    protected ArrayList<SinglePlayListContent> transferData(BaseRequest response)
    {
        BatchQueryPlayListContentRsp batchQueryPlayListContentRsp = (BatchQueryPlayListContentRsp)response.getResponse();
        Vector<SinglePlayListContent> array = batchQueryPlayListContentRsp.getPlayListContents();
        if (array == null || array.isEmpty())
        {
            return null;
        }
        ArrayList<SinglePlayListContent> musicContentArray = new ArrayList<SinglePlayListContent>();
        // Only the first entry is used because the command asks for a single playlist ID. A null
        // or empty reply returns null above rather than an empty page.
        SinglePlayListContent content = array.elementAt(0);
        musicContentArray.add(content);
        // This is the same key that countSongs reads for selflistSong with this playlist ID, and
        // that the add and delete callbacks adjust.
        UserDataStore.getInstance().saveString("key_selflist_song_num" + outer.playListId, String.valueOf(batchQueryPlayListContentRsp.getRecordSum()));
        return musicContentArray;
    }
}
