/*
 * Handles the reply to a batch add of favorite songs sent by AddFavoriteSongsTask. On success it
 * raises the stored favorite-song count by the number of IDs sent, records music as the last
 * favorite type, and then returns the default bridge result.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.schedule.extension.DefaultSDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

class AddFavoriteSongsCallback extends DefaultSDKCallbackBridge
{
    AddFavoriteSongsCallback(AddFavoriteSongsTask task, TaskRequest request)
    {
        super(request);
        outer = task;
    }

    final AddFavoriteSongsTask outer;

    @Override
    protected Object[] adjust(BaseRequest response, ResponseResult result)
    {
        if (!result.success)
        {
            return super.adjust(response, result);
        }
        // The new count is the stored count plus the IDs sent, e.g. 10 stored and 3 sent gives 13,
        // and a null list adds 0. Failed replies return earlier and never reach this point.
        int currentSongCount = outer.musicLogic.countSongs(MyMusicManager.SongListType.favoriteSong, null);
        int addedCount = outer.songIds == null ? 0 : outer.songIds.size();
        UserDataStore.getInstance().saveString("key_favorite_song_num",
                String.valueOf(currentSongCount + addedCount));
        UserDataStore.getInstance().saveString("key_last_favorite_type",
                String.valueOf(MyMusicManager.ShareResourceType.music.getCode()));
        return super.adjust(response, result);
    }
}
