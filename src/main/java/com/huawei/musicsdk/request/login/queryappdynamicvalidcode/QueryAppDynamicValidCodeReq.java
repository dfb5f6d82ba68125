/*
 * Asks the system-management action for a dynamic valid code. It sends no body or parameters and
 * reads the reply into QueryAppDynamicValidCodeRsp.
 */
package com.huawei.musicsdk.request.login.queryappdynamicvalidcode;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class QueryAppDynamicValidCodeReq extends BaseRequest {

    public QueryAppDynamicValidCodeReq(Object mTag, BaseCallback mCallback) {
        super(mTag, mCallback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryAppDynamicValidCodeRsp();
    }

    @Override
    public String genHttpBody() {
        return null;
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/ums/SystemManage/queryAppDynamicValidCode";
    }
    
    @Override
    public int getHttpMethod() {
        return 2;
    }
}
