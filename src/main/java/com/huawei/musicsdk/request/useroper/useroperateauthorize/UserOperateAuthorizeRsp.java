/*
 * Response for the authorization call. parseJson is empty, so nothing from the reply body is
 * stored here.
 */
package com.huawei.musicsdk.request.useroper.useroperateauthorize;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class UserOperateAuthorizeRsp
  extends BaseResponse
{
  @Override
  public void parseJson(JsonObject json) {}
}
