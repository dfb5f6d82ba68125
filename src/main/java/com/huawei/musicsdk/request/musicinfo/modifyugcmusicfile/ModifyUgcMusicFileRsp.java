/*
 * Reply type for modifyUgcMusicFile; its parseJson ignores the JSON, so it holds no reply data of
 * its own.
 */
package com.huawei.musicsdk.request.musicinfo.modifyugcmusicfile;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class ModifyUgcMusicFileRsp
  extends BaseResponse
{
  @Override
  public void parseJson(JsonObject json) {}
}
