/*
 * Represents the reply to removing playlist songs; parseJson ignores the body, so no body fields
 * are kept.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylistcontent;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 删除歌单歌曲响应封装类
 */
public class DelPlayListContentRsp extends BaseResponse {

    @Override
    public void parseJson(JsonObject jsonobj) {
    }

}
