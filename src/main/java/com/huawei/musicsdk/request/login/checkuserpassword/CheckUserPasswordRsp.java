package com.huawei.musicsdk.request.login.checkuserpassword;

import com.huawei.lib.json.JsonObj;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 校验用户密码接口.
 */
public class CheckUserPasswordRsp extends BaseResponse {

    /**
     * The reply carries no fields to read, so success or failure is judged from BaseResponse
     * alone.
     */
    @Override
    public void parseJson(JsonObj jsonObj) {

    }

}
