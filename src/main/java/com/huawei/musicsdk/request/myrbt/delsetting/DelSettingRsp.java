package com.huawei.musicsdk.request.myrbt.delsetting;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 
 * del setting response
 * 
 * 
 */
public class DelSettingRsp extends BaseResponse
{
    /**
     *  parse json.
     * @param json json
     * @see BaseResponse#parseJson(JsonObject)
     */
    @Override
    public void parseJson(JsonObject json)
    {
        //无需做任何操作
    }
}
