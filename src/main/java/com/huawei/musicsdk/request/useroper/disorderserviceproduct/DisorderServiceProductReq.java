/*
 * Builds the disorderServiceProduct request on the OperationManage path. genHttpBody starts from
 * the current user's role JSON and packed userID when a user is present. It then adds locale data
 * from RequestParams2.buildLocaleParams, the serviceID and the packageOrderID, and serializes the
 * whole object. The two IDs come only from their setters and are read when the body is generated,
 * so set them first. DisorderServiceProductRsp reads nothing back.
 */
package com.huawei.musicsdk.request.useroper.disorderserviceproduct;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * disorderServiceProduct接口请求类
 * 
 */
public class DisorderServiceProductReq extends BaseRequest {

    /**
     * TAG
     */
    private static final String TAG = "DisorderServiceProductReq";

    /**
     * service id
     */
    private String serviceID;

    /**
     * 套餐订购ID
     */
    private String packageOrderID;

    /**
     * 构造函数
     * 
     * @param callback 回调类
     * @param obj 环境
     */
    public DisorderServiceProductReq(Object obj, BaseCallback callback) {
        // Passes the context object and callback to BaseRequest unchanged.
        super(obj, callback);
    }

    /**
     * 创建实际协议写的BaseResponse实例
     * 
     * @return 服务器的响应
     */
    @Override
    protected BaseResponse genActualResponse() {
        BaseResponse rsp = new DisorderServiceProductRsp();
        return rsp;
    }

    /**
     * 生成HTTP Body
     * 
     * @return HTTP Body
     */
    @Override
    public String genHttpBody() {
        StringBuffer buf = new StringBuffer();
        try {
            JsonObject body = new JsonObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                // The role JSON becomes the body itself, so langInfo and the IDs added below
                // depend on coming after this assignment.
                body = userID.packRoleJson();
                body.put("userID", userID.packJson());
            }

            // langInfo is added whether or not a user is present.
            body.put("langInfo", RequestParams2.buildLocaleParams());

            // serviceid
            body.put("serviceID", serviceID);

            // packge order id
            body.put("packageOrderID", packageOrderID);

            // Serialized only after all keys are in, so if any put throws, nothing is appended.
            buf.append(body.toString());
        } catch (Exception e) {
            // The exception is logged and swallowed, leaving the method to return an empty string.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return buf.toString();
    }

    /**
     * 生成HTTP Parameter
     * 
     * @return 无参数，返回null
     */
    @Override
    protected String genHttpParam() {
        return null;
    }

    /**
     * 获取ACtion的名字
     * 
     * @return action 名字
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/disorderServiceProduct";
    }

    /**
     * 获取 service id
     * 
     * @return 返回 serviceID
     */
    public String getServiceID() {
        return serviceID;
    }
    
    /**
     * 获取 套餐订购ID
     * 
     * @return 返回 packageOrderID
     */
    public String getPackageOrderID() {
        return packageOrderID;
    }

    /**
     * 设置 service id
     * 
     * @param serviceID
     *            对serviceID进行赋值
     */
    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    /**
     * 设置 套餐订购ID
     * 
     * @param packageOrderID 套餐订购ID
     */
    public void setPackageOrderID(String packageOrderID) {
        this.packageOrderID = packageOrderID;
    }

}
