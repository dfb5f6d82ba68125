/*
 * Takes the reply to the validate-code request; parseJson reads no keys, and toString prints a
 * fixed label.
 */
package com.huawei.musicsdk.request.login.getmusicuservalidatecode;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 获取音乐用户验证码.
 */
public class GetMusicUserValidateCodeRsp extends BaseResponse {
    @Override
    public void parseJson(JsonObject jsonObj) {

    }

    @Override
    public String toString() {
        return "GetMusicUserValidateCodeRsp []";
    }
}
