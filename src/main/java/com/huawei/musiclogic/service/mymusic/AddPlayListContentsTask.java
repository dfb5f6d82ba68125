/*
 * Adds a list of song IDs to one user playlist in a single request, with
 * AddPlayListContentsCallback keeping that playlist's cached song count in step on success.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.playlistmgr.addplaylistcontent.AddPlayListContentReq;

import java.util.List;
import java.util.Vector;

class AddPlayListContentsTask extends LoginRequiredTask
{
    TaskRequest taskRequest;
    List contentIds;
    String playListId;

    MyMusicLogic musicLogic;

    @Override
    protected void execute(Object... objects)
    {
        final AddPlayListContentReq addPlayListContentReq = new AddPlayListContentReq(taskRequest,
                new AddPlayListContentsCallback(this, taskRequest));
        // contentIds is copied into a Vector for the request. The callback adds contentIds.size()
        // later, so the task's fields must be set before execute runs and left unchanged until the
        // reply.
        Vector<String> con = new Vector<String>();
        con.addAll(contentIds);
        addPlayListContentReq.setPlayListID(playListId);
        addPlayListContentReq.setPlayListContents(con);
        addPlayListContentReq.send();
    }

    protected AddPlayListContentsTask()
    {
        super(null);
    }
}
