/*
 * Builds the request that removes items from the user's collection, given a vector of content IDs
 * and one content type shared by all of them, and names DelCollectionInfoRsp for the reply. The
 * body is the current user's role JSON with the user ID added, or a bare object when no user is
 * known.
 */
package com.huawei.musicsdk.request.playlistmgr.delcollectioninfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 删除收藏请求封装类
 */
public class DelCollectionInfoReq extends BaseRequest {
    private static final String TAG = "DelCollectionInfoReq";

    /**
     * 内容ID列表
     */
    private Vector contentIDs;

    /**
     * 内容类型
     */
    private int contentType;

    public DelCollectionInfoReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new DelCollectionInfoRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer result = new StringBuffer();
        try {
            JsonObject jsonBookInfo = new JsonObject();
            UserID id = getCurUserID();
            if (id != null) {
                // The role object replaces the empty one created above, so every later key is
                // added onto the user's role data.
                jsonBookInfo = id.packRoleJson();
                jsonBookInfo.put("userID", id.packJson());
            }

            jsonBookInfo.put("contentType", contentType);

            // Unlike the batch queries, contentIDs is put without a null or empty check.
            jsonBookInfo.put("contentIDs", contentIDs);

            result.append(jsonBookInfo.toString());
        } catch (Exception e) {
            // A packing error is logged, and an empty string is returned.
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
        return "/pe/restservices/saes_pe/OperationManage/delCollectionInfo";
    }

    public Vector getContentIDs() {
        return contentIDs;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentIDs(final Vector contentIDs) {
        this.contentIDs = contentIDs;
    }

    public void setContentType(final int contentType) {
        this.contentType = contentType;
    }

}
