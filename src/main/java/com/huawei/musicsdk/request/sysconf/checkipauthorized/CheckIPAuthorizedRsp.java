/*
 * Reply type for the IP authorization check. Its parseJson reads nothing from the body, so no
 * result fields are kept here.
 */
package com.huawei.musicsdk.request.sysconf.checkipauthorized;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 检测 IP 授权响应实现类
 * 
 */
public class CheckIPAuthorizedRsp extends BaseResponse
{
    @Override
    public void parseJson(JsonObject jsonObjBody)
    {

    }
}
