/*
 * Builds the request that deletes one playlist by its ID and names DelPlayListRsp for the reply.
 * The JSON body is the current user's role object plus userID when a user exists, followed by the
 * playListID set through setPlayListID.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylist;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 删除歌单请求封装类
 */
public class DelPlayListReq extends BaseRequest {
    private static final String TAG = "DelPlayListReq";

    /**
     * 歌单ID
     */
    private String playListID;

    public DelPlayListReq(Object contex, BaseCallback callback) {
        super(contex, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new DelPlayListRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer result = new StringBuffer();

        try {
            JsonObject bodyJson = new JsonObject();

            UserID id = getCurUserID();
            if (id != null) {
                // The role JSON takes the place of the fresh object, so without a user the body
                // holds only playListID.
                bodyJson = id.packRoleJson();
                bodyJson.put("userID", id.packJson());
            }

            // playListID is written with no null check.
            bodyJson.put("playListID", playListID);

            result.append(bodyJson.toString());
        } catch (Exception e) {
            // On any exception the warning is logged, and the still-empty buffer yields an empty
            // string.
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
        return "/pe/restservices/saes_pe/OperationManage/delPlayList";
    }

    public String getPlayListID() {
        return playListID;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

}
