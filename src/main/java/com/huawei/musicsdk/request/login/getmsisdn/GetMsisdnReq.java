/*
 * Requests the MSISDN through the getMSISDN action and sends neither a body nor query parameters.
 * genActualResponse supplies the GetMsisdnRsp that parses the reply.
 */
package com.huawei.musicsdk.request.login.getmsisdn;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 获取MSISDN的请求
 */
public class GetMsisdnReq extends BaseRequest {
    /**
     * 构造函数.
     * 
     * @param context Android Context
     * @param callback 命令执行回调接口
     */
    public GetMsisdnReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetMsisdnRsp();
    }

    @Override
    public String genHttpBody() {

        // This action carries no request body, so null is returned.
        return null;
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/SystemManage/getMSISDN";
    }
}
