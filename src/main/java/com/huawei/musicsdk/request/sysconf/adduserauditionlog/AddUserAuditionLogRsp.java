/*
 * Reply type for audition-log requests. parseJson reads nothing from the body, and toString prints
 * a fixed text.
 */
package com.huawei.musicsdk.request.sysconf.adduserauditionlog;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 增加用户试听记录响应实现类。
 * 
 */
public class AddUserAuditionLogRsp extends BaseResponse
{

    @Override
    public void parseJson(JsonObject jsonObjBody)
    {

    }

    /**
     * 以字符串形式返回试听记录响应信息。
     * 
     * @return 试听记录响应信息字符串
     */
    @Override
    public String toString()
    {
        return "AddUserAuditionLogRsp []";
    }
}
