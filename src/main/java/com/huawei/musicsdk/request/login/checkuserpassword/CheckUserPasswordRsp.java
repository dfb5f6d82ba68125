/*
 * Takes the password-check reply; parseJson reads no keys, so this class adds no data of its own.
 */
package com.huawei.musicsdk.request.login.checkuserpassword;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 校验用户密码接口.
 */
public class CheckUserPasswordRsp extends BaseResponse {

    @Override
    public void parseJson(JsonObject jsonObj) {

    }

}
