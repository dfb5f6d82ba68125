package com.huawei.musicsdk.request.useroper.exchangecommodity;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * Etity bean in response relative to request to exchange commodity<br>
 */
public class ExchangeCommodityRsp extends BaseResponse
{
    /**
     * Json上传实际内容的解析，子类实现<br>
     * 
     * @param jsonObject 解析实际内容对应的jsonObject
     */
    @Override
    public void parseJson(JsonObject jsonObject)
    {
    }
}
