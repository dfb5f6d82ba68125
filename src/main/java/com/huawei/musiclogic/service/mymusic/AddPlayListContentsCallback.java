/*
 * Reacts to the reply of the add-to-playlist request built by AddPlayListContentsTask. It reads
 * that task's playListId, contentIds and musicLogic through the outer reference.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.schedule.extension.DefaultSDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

/**
 * On success it adds the number of songs sent to the playlist's cached count.
 */
class AddPlayListContentsCallback extends DefaultSDKCallbackBridge
{
    AddPlayListContentsCallback(AddPlayListContentsTask task, TaskRequest request)
    {
        super(request);
        outer = task;
    }

    final AddPlayListContentsTask outer;

    @Override
    protected Object[] adjust(BaseRequest response, ResponseResult result)
    {
        if (!result.success)
        {
            return super.adjust(response, result);
        }
        // The key is the selflist prefix joined with playListId, the same key countSongs reads for
        // selflistSong, e.g. 7 stored and 2 sent stores 9.
        int current = outer.musicLogic.countSongs(MyMusicManager.SongListType.selflistSong, outer.playListId);
        UserDataStore.getInstance().saveString("key_selflist_song_num" + outer.playListId, String.valueOf(current + outer.contentIds.size()));
        return super.adjust(response, result);
    }
}
