/*
 * Sends one add-to-favorites request for a whole list of song IDs, typed as music, and lets
 * AddFavoriteSongsCallback update the cached count when the request succeeds.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.playlistmgr.addcollectioninfo.AddCollectionInfoReq;

import java.util.List;
import java.util.Vector;

class AddFavoriteSongsTask extends LoginRequiredTask
{
    TaskRequest taskRequest;
    List songIds;

    MyMusicLogic musicLogic;

    @Override
    protected void execute(Object... objects)
    {
        final AddCollectionInfoReq addCollectionInfoReq = new AddCollectionInfoReq(taskRequest,
                new AddFavoriteSongsCallback(this, taskRequest));
        // The IDs are copied into a Vector because the request setter takes one. The callback
        // later reads songIds.size() from this task, so the list should stay unchanged until the
        // reply.
        Vector<String> ids = new Vector<String>();
        ids.addAll(songIds);
        addCollectionInfoReq.setContentType(MyMusicManager.ShareResourceType.music.getCode());
        addCollectionInfoReq.setContentIDs(ids);
        addCollectionInfoReq.send();
    }

    protected AddFavoriteSongsTask()
    {
        super(null);
    }
}
