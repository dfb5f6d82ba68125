package com.huawei.musicsdk.request.musicinfo.batchdeletemyugcoprinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 批量删除我的 UGC 音乐服务操作数据响应包对象。
 * 
 */
public class BatchDeleteMyUgcOprInfoRsp extends BaseResponse {

    /**
     * 响应无需解析内容。
     * 
     * @param jsonMessage 响应的Json对象。
     */
    @Override
    public void parseJson(JsonObject jsonMessage) {
    }
}
