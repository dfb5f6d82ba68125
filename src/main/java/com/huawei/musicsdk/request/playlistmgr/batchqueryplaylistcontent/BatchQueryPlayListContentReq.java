/*
 * Builds the request for the contents of several playlists at once, identified by the IDs set
 * through setPlayListIDs, and pairs it with BatchQueryPlayListContentRsp for the reply.
 * genHttpBody combines the inherited paging values, the current user when one exists, and the ID
 * vector into one JSON body.
 */
package com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 批量查询歌单内容请求
 */
public class BatchQueryPlayListContentReq extends BaseRequest {
    private static final String TAG = "BatchQueryPlayListContentReq";

    /**
     * 待查询歌单id列表
     */
    private Vector playListIDs;

    public BatchQueryPlayListContentReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new BatchQueryPlayListContentRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer result = new StringBuffer();
        try {
            // The paging fields from startNote and noteNo form the base object that the user and
            // the IDs are added to.
            JsonObject jsonBookInfo = RequestParams2.buildNoteParams(startNote, noteNo);

            UserID curUserID = getCurUserID();
            if (curUserID != null) {
                jsonBookInfo.put("userID", curUserID.packJson());
            }

            // A null or empty ID vector is not sent, so the body then carries only paging and user
            // data.
            if (playListIDs != null && !playListIDs.isEmpty()) {
                jsonBookInfo.put("playListIDs", playListIDs);
            }

            result.append(jsonBookInfo.toString());
        } catch (Exception e) {
            // Errors while packing are logged, and the method returns an empty string because
            // nothing was appended.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return result.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/batchQueryPlayListContent";
    }

    public Vector getPlayListIDs() {
        return playListIDs;
    }

    public void setPlayListIDs(Vector playListIDs) {
        this.playListIDs = playListIDs;
    }

}
