/*
 * Request to the SSO profile action with no body and no query parameters. Its reply is parsed into
 * PLDTActionRsp.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class PLDTActionReq extends BaseRequest{

    public PLDTActionReq(Object mTag,String httpUrl, BaseCallback mCallback) {
        super(mTag, mCallback);
        // The URL passed in is kept on the instance in the httpUrl field inherited from
        // BaseRequest.
        this.httpUrl = httpUrl;
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new PLDTActionRsp();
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
        return "/pe/restservices/saes_pe/UserManage/musicUserSSOProfile";
    }
}
