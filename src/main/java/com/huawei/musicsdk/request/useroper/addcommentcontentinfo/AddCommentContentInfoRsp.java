/*
 * Response for adding a comment; parseJson discards its argument, so this class stores no field
 * from the reply.
 */
package com.huawei.musicsdk.request.useroper.addcommentcontentinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/*
 * 添加评论接口的响应，无需解析内容
 */
public class AddCommentContentInfoRsp extends BaseResponse
{
    
    @Override
    public void parseJson(JsonObject jsonObj)
    {
        return;
    }
    
}
