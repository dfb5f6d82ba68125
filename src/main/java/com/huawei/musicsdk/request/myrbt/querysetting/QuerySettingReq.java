/*
 * Builds the JSON body for the setting query and pairs it with QuerySettingRsp. A caller sets
 * fields after construction. genHttpBody then writes the current user when known, locale data, and
 * the calledUserID, setType and timeType values. The request targets the querySetting path.
 */
package com.huawei.musicsdk.request.myrbt.querysetting;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QuerySettingReq extends BaseRequest
{
  private static final String TAG = "QuerySettingReq";
  /**
   * Request values held for the accessors; calledUserID, setType and timeType are the ones
   * genHttpBody reads.
   */
  private String calledUserID;
  private String calledUserType;
  private String phoneState;
  private String setMode;
  private String setType;
  private String timeType;
  private String toneType;

  public QuerySettingReq(Object caller, BaseCallback callback)
  {
    super(caller, callback);
  }

  @Override
  protected BaseResponse genActualResponse()
  {
    return new QuerySettingRsp();
  }

  @Override
  public String genHttpBody()
  {
    StringBuffer body = new StringBuffer();
    try
    {
      // Starts from an empty object with no paging keys.
      JsonObject json = new JsonObject();
      UserID userID = getCurUserID();
      if (userID != null)
        json.put("userID", userID.packJson());
      json.put("langInfo", RequestParams2.buildLocaleParams());
      // These three values are put without null checks, unlike the guarded filters of the
      // column-content request.
      json.put("calledUserID", this.calledUserID);
      json.put("setType", this.setType);
      json.put("timeType", this.timeType);
      String str = json.toString();
      body.append(str);
      return body.toString();
    }
    catch (Exception e)
    {
      // Packing failures are logged and produce an empty string.
      Logger2.logWarnWithThrowable("QuerySettingReq", "genHttpBody, pack JSON body exception: ", e);
    }
    return body.toString();
  }

  @Override
  protected String genHttpParam()
  {
    // Returns null: the request carries no parameter string.
    return null;
  }

  @Override
  protected String getActionName()
  {
    return "/pe/restservices/saes_pe/RBTProductManage/querySetting";
  }

  public String getCalledUserID()
  {
    return this.calledUserID;
  }

  public String getCalledUserType()
  {
    return this.calledUserType;
  }

  public String getPhoneState()
  {
    return this.phoneState;
  }

  public String getSetMode()
  {
    return this.setMode;
  }

  public String getSetType()
  {
    return this.setType;
  }

  public String getTimeType()
  {
    return this.timeType;
  }

  public String getToneType()
  {
    return this.toneType;
  }

  public void setCalledUserID(String calledUserID)
  {
    this.calledUserID = calledUserID;
  }

  public void setCalledUserType(String calledUserType)
  {
    this.calledUserType = calledUserType;
  }

  public void setPhoneState(String phoneState)
  {
    this.phoneState = phoneState;
  }

  public void setSetMode(String setMode)
  {
    this.setMode = setMode;
  }

  public void setSetType(String setType)
  {
    this.setType = setType;
  }

  public void setTimeType(String timeType)
  {
    this.timeType = timeType;
  }

  public void setToneType(String toneType)
  {
    this.toneType = toneType;
  }
}
