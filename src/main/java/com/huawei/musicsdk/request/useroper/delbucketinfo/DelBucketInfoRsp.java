/*
 * Response for delBucketInfo. parseJson reads no fields, so the reply gives callers no data.
 */
package com.huawei.musicsdk.request.useroper.delbucketinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * delBucketInfo接口响应类
 * 
 */
public class DelBucketInfoRsp extends BaseResponse {

    @Override
    public void parseJson(JsonObject json) {
    }
}
