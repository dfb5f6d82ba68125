/*
 * Response for submitting feedback; parseJson ignores the JSON it is given, so the class stores no
 * reply fields.
 */
package com.huawei.musicsdk.request.useroper.addfeedbackinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/*
 * 反馈接口的响应，无需解析内容
 */
public class AddFeedBackInfoRsp extends BaseResponse
{

    @Override
    public void parseJson(JsonObject jsonObj)
    {
        return;
    }

}
