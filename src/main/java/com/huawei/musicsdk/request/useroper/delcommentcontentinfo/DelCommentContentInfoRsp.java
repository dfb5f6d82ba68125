/*
 * Response for delCommentContentInfo. parseJson is empty, so no reply fields are read or stored.
 */
package com.huawei.musicsdk.request.useroper.delcommentcontentinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * delCommentContentInfo接口响应类
 * 
 */
public class DelCommentContentInfoRsp extends BaseResponse {

    @Override
    public void parseJson(JsonObject json) {
    }

}
