/*
 * Stands for the reply to a playlist delete; parseJson reads nothing from the body.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylist;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 删除歌单响应封装类
 */
public class DelPlayListRsp extends BaseResponse {

    @Override
    public void parseJson(JsonObject jsonobj) {
    }
}
