/*
 * Builds the request that deletes a batch of the current user's UGC operation records. Callers set
 * the upload ID list and a status, and genHttpBody packs them together with the current user's
 * role and ID data into a JSON body. genActualResponse supplies a BatchDeleteMyUgcOprInfoRsp, and
 * getActionName gives the fixed service path, with nothing sent in the URL.
 */
package com.huawei.musicsdk.request.musicinfo.batchdeletemyugcoprinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 批量删除我的 UGC 音乐服务操作数据。
 * 
 */
public class BatchDeleteMyUgcOprInfoReq extends BaseRequest {

    /**
     * 日志TAG。
     */
    private static final String TAG = "BatchDeleteMyUgcOprInfoReq";

    /**
     * 操作记录标识。
     */
    private String status;
    /**
     * 删除的操作记录列表。
     */
    private Vector uploadIDs;

    /**
     * 构造函数。
     * 
     * @param context 发起请求的上下文环境。
     * @param callback 回调函数。
     */
    public BatchDeleteMyUgcOprInfoReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    /**
     * 获取Response数据包。该方法返回的BaseResponse仅仅为一个基类，真正的响应数据包是由其子类实现，并由 子类通过该方法返回。
     * 
     * @return Response 数据包。
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new BatchDeleteMyUgcOprInfoRsp();
    }

    /**
     * Request 请求body(报文)体实现方法。
     * 
     * @return HTTPS 请求body体数据。
     */
    @Override
    public String genHttpBody() {
        StringBuffer sbBody = new StringBuffer();
        try {
            // Starts empty so that, when there is no current user, the body holds only uploadIDs
            // and status.
            JsonObject jsonBody = new JsonObject();
            UserID curUserID = getCurUserID();
            if (curUserID != null) {
                // Replaces the empty object with the user's role JSON, so userID, uploadIDs and
                // status are added on top of the role fields. This assignment must come before the
                // puts, or those fields would be lost.
                jsonBody = curUserID.packRoleJson();
                JsonObject jsonUserID = curUserID.packJson();
                jsonBody.put("userID", jsonUserID);
            }

            // Neither uploadIDs nor status is checked for null here, so both are put even when
            // their setters were never called.
            jsonBody.put("uploadIDs", this.uploadIDs);

            jsonBody.put("status", this.status);

            // Appended only once the object is complete. On any exception the method logs it and
            // returns an empty string.
            sbBody.append(jsonBody.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sbBody.toString();
    }

    /**
     * Request 请求行(URL)中参数实现方法。
     * 
     * @return HTTP（POST、GET）URL中携带的参数数据。
     */
    @Override
    protected String genHttpParam() {
        // No URL parameters; all data goes in the body.
        return null;
    }

    /**
     * 获取HTTP(S)包中URL的ACTION前缀。
     * 
     * @return URL ACTION前缀。
     */
    @Override
    protected String getActionName() {

        // Fixed service path, independent of the IDs being deleted.
        return "/pe/restservices/saes_pe/UGCMusicContentManage/batchDeleteMyUgcOprInfo";
    }

    /**
     * 获取操作记录标识。
     * @return 操作记录标识。
     */
    public String getStatus() {
        return status;
    }

    /**
     * 获取批量删除操作记录列表。
     * @return 批量删除操作记录列表。
     */
    public Vector getUploadIDs() {
        return uploadIDs;
    }

    /**
     * 设置操作记录标识。
     * @param status 操作记录标识。
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 设置批量删除操作记录列表。
     * @param uploadIDs 批量删除操作记录列表。
     */
    public void setUploadIDs(Vector uploadIDs) {
        this.uploadIDs = uploadIDs;
    }

}
