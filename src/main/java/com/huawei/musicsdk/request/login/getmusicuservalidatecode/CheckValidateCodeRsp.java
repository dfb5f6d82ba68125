/*
 * Takes the validate-code check reply; parseJson reads no keys, and toString prints a fixed label
 * with no fields.
 */
package com.huawei.musicsdk.request.login.getmusicuservalidatecode;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 校验音乐用户的验证码.
 */
public class CheckValidateCodeRsp extends BaseResponse {

    @Override
    public void parseJson(JsonObject jsonObj) {

    }

    @Override
    public String toString() {
        return "CheckValidateCodeResp []";
    }

}
