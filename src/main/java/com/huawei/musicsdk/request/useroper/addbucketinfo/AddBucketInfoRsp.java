/*
 * Response for the add-to-collection request; parseJson ignores its argument, so this class stores
 * nothing from the reply.
 */
package com.huawei.musicsdk.request.useroper.addbucketinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/*
 * 加入收藏夹接口的响应，无需解析内容
 */
public class AddBucketInfoRsp extends BaseResponse
{
    @Override
    public void parseJson(JsonObject jsonObj)
    {
        return;
    }
    
}
