/*
 * Builds the request that removes songs from one playlist, sending the playlist ID together with a
 * vector describing the songs to delete, and names DelPlayListContentRsp for the reply. Callers
 * set both values through the setters. genHttpBody starts from the current user's role JSON when a
 * user exists, adds userID, then adds the two fields.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylistcontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 删除歌单歌曲请求
 */
public class DelPlayListContentReq extends BaseRequest {
    private static final String TAG = "AddPlayListContentReq";

    /**
     * 歌单ID
     */
    private String playListID;

    /**
     * 待删除的歌单歌曲列表
     */
    private Vector playListContents;

    public DelPlayListContentReq(Object contex, BaseCallback callback) {
        super(contex, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new DelPlayListContentRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer result = new StringBuffer();

        try {
            JsonObject bodyJson = new JsonObject();

            UserID id = getCurUserID();
            if (id != null) {
                // Replacing the empty object with the role JSON means the role fields sit at the
                // top level beside userID.
                bodyJson = id.packRoleJson();
                bodyJson.put("userID", id.packJson());
            }

            bodyJson.put("playListID", playListID);

            // The contents vector is added as is, with no check for null or empty.
            bodyJson.put("playListContents", playListContents);

            result.append(bodyJson.toString());
        } catch (Exception e) {
            // Exceptions are logged, and the caller gets an empty string back.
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
        return "/pe/restservices/saes_pe/OperationManage/delPlayListContent";
    }

    public Vector getPlayListContents() {
        return playListContents;
    }

    public String getPlayListID() {
        return playListID;
    }

    public void setPlayListContents(Vector playListContents) {
        this.playListContents = playListContents;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

}
