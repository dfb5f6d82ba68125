/*
 * Response for the unbind-account call. Its parseJson reads nothing, so the reply body leaves no
 * state here.
 */
package com.huawei.musicsdk.request.useroper.unbounduseraccount;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class UnBoundUserAccountRsp
  extends BaseResponse
{
  @Override
  public void parseJson(JsonObject json) {}
}
