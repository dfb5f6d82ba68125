/*
 * Builds the delCommentContentInfo request. genHttpBody starts from the current user's role JSON
 * plus packed userID when getCurUserID returns one, then adds the commentID given through
 * setCommentID. The request pairs with DelCommentContentInfoRsp, which reads nothing from the
 * reply.
 */
package com.huawei.musicsdk.request.useroper.delcommentcontentinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * delCommentContentInfo接口请求类
 * 
 */
public class DelCommentContentInfoReq extends BaseRequest {

    /**
     * Log tag for body packing failures.
     */
    private static final String TAG = "DelCommentContentInfoReq";

    /**
     * commentID 评论ID
     */
    private String commentID;

    /**
     * 构造函数
     * 
     * @param obj
     * @param callback
     */
    public DelCommentContentInfoReq(Object obj, BaseCallback callback) {
        super(obj, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        BaseResponse rsp = new DelCommentContentInfoRsp();
        return rsp;
    }

    @Override
    public String genHttpBody() {
        StringBuffer buf = new StringBuffer();
        try {
            JsonObject body = new JsonObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                // This replaces the empty object, so commentID must be put afterwards to survive.
                body = userID.packRoleJson();
                body.put("userID", userID.packJson());
            }
            // Put even when no comment ID was set, since no emptiness check guards it.
            body.put("commentID", commentID);
            buf.append(body.toString());
        } catch (Exception e) {
            // The failure is only logged, and callers receive an empty body string.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return buf.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        // Endpoint path under the OperationManage service.
        return "/pe/restservices/saes_pe/OperationManage/delCommentContentInfo";
    }

    /**
     * 获取 commentID
     * 
     * @return 返回 commentID
     */
    public String getCommentID() {
        return commentID;
    }

    /**
     * 设置 commentID
     * 
     * @param commentID
     *            对commentID进行赋值
     */
    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

}
