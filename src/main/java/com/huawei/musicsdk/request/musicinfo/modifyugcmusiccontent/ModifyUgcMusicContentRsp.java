/*
 * Reply type for modifyUgcMusicContent; parseJson reads nothing, so it holds no reply data of its
 * own.
 */
package com.huawei.musicsdk.request.musicinfo.modifyugcmusiccontent;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class ModifyUgcMusicContentRsp
  extends BaseResponse
{
  @Override
  public void parseJson(JsonObject json) {}
}
