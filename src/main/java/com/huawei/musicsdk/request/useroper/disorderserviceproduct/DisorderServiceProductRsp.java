package com.huawei.musicsdk.request.useroper.disorderserviceproduct;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * disorderServiceProduct接口响应类
 * 
 */
public class DisorderServiceProductRsp extends BaseResponse {

    /**
     * 解析disorderServiceProduct的Json资料信息
     * 
     * @param json Json对象资料
     */
    @Override
    public void parseJson(JsonObject json) {
    }
}
