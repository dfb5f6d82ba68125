/*
 * Holds the secondary-confirm reply. parseJson reads the "needConfirmed" and "confirmMode" strings
 * when present, and the getters and toString expose them.
 */
package com.huawei.musicsdk.request.useroper.secondaryconfirm;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class SecondaryConfirmRsp
  extends BaseResponse
{
  private static final String TAG = "SecondaryConfirmRsp";
  private String confirmMode;
  private String needConfirmed;
  
  public String getConfirmMode()
  {
    return confirmMode;
  }
  
  public String getNeedConfirmed()
  {
    return needConfirmed;
  }
  
  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    // A null object is logged as a warning and leaves both fields as they were. A missing key
    // likewise keeps its field, which is null on a fresh instance.
    if (json == null)
    {
      Logger2.logWarn("SecondaryConfirmRsp", "parseJosn(), jsonObjcet == null");
      return;
    }
    if (json.has("needConfirmed")) {
      needConfirmed = json.getString("needConfirmed");
    }
    if (json.has("confirmMode")) {
      confirmMode = json.getString("confirmMode");
    }
  }
  
  @Override
  public String toString()
  {
    return "SecondaryConfirmRsp[needConfirmed = " + needConfirmed + " confirmMode = " + confirmMode + "]";
  }
}
