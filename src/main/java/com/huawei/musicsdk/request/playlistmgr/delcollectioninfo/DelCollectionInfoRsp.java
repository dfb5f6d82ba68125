/*
 * Holds the reply to a collection delete; no body fields are read, and toString reports only the
 * inherited result code.
 */
package com.huawei.musicsdk.request.playlistmgr.delcollectioninfo;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 删除收藏响应封装类
 */
public class DelCollectionInfoRsp extends BaseResponse {

    @Override
    public void parseJson(final JsonObject jsonobj) {
    }

    @Override
    public String toString() {
        return "DelCollectionInfoRsp [result=" + getResultCode() + "]";
    }

}
