/*
 * Builds the delBucketInfo request sent to the OperationManage path. genHttpBody takes the role
 * JSON and packed userID of the current user when there is one, then adds contentType and
 * productCodes as set through the setters, and serializes the result. DelBucketInfoRsp reads
 * nothing back. Set both fields before the body is generated, since genHttpBody reads them at call
 * time.
 */
package com.huawei.musicsdk.request.useroper.delbucketinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * delBucketInfo接口请求类
 * 
 */
public class DelBucketInfoReq extends BaseRequest {

    /**
     * Log tag for body packing failures.
     */
    private static final String TAG = "DelBucketInfoReq";

    /**
     * contentType 分类类型
     */
    private String contentType;
    
    /**
     * productCodes 产品CODE列表
     */
    private Vector productCodes;

    /**
     * 构造函数
     * @param callback
     * @param obj
     */
    public DelBucketInfoReq(Object obj, BaseCallback callback) {
        super(obj, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        BaseResponse rsp = new DelBucketInfoRsp();
        return rsp;
    }

    @Override
    public String genHttpBody() {
        StringBuffer buf = new StringBuffer();
        try {
            JsonObject body = new JsonObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                // The role JSON replaces the empty object rather than being merged into it, so the
                // fields below must be added after this step or they would be lost.
                body = userID.packRoleJson();
                body.put("userID", userID.packJson());
            }
            // Both keys are put without an emptiness check, unlike the optional fields in the
            // other requests, so they are put even when the setters were never called.
            body.put("contentType", contentType);
            body.put("productCodes", productCodes);
            buf.append(body.toString());
        } catch (Exception e) {
            // On failure the buffer is still empty, so an empty string is returned.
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
        return "/pe/restservices/saes_pe/OperationManage/delBucketInfo";
    }

    /**
     * 获取contenttype
     * 
     * @return 返回 contentType
     */
    public String getContentType() {
        return contentType;
    }
    
    /**
     * 获取productcodes
     * 
     * @return 返回 productCodes
     */
    public Vector getProductCodes() {
        return productCodes;
    }

    /**
     * 设置 contentType
     * 
     * @param contentType
     *            对contentType进行赋值
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 设置 productCodes
     * 
     * @param productCodes
     *            对productCodes进行赋值
     */
    public void setProductCodes(Vector productCodes) {
        this.productCodes = productCodes;
    }
}
