/*
 * Response for the show/hide-hate call. parseJson ignores the reply body, so no data is kept from
 * it.
 */
package com.huawei.musicsdk.request.useroper.showhidehate;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class ShowHideHateRsp
  extends BaseResponse
{
  @Override
  public void parseJson(JsonObject json) {}
}
