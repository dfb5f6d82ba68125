package com.huawei.musicsdk.request.myrbt.querysetting;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Query of ring back tone settings. Only calledUserID, setType and timeType reach the body.
 * calledUserType, phoneState, setMode and toneType are stored and returned by getters but are
 * never sent.
 */
public class QuerySettingReq extends BaseRequest
{
  private static final String TAG = "QuerySettingReq";
  private String calledUserID;
  private String calledUserType;
  private String phoneState;
  private String setMode;
  private String setType;
  private String timeType;
  private String toneType;

  public QuerySettingReq(Object paramObject, BaseCallback paramBaseCallback)
  {
    super(paramObject, paramBaseCallback);
  }

  @Override
  protected BaseResponse genActualResponse()
  {
    return new QuerySettingRsp();
  }

  @Override
  public String genHttpBody()
  {
    // On failure, the exception is logged and an empty string is returned because nothing was
    // appended.
    StringBuffer localStringBuffer = new StringBuffer();
    try
    {
      // This body has no paging notes, unlike the inbox and column queries.
      JsonObject localJsonObject1 = new JsonObject();
      UserID localUserID = getCurUserID();
      if (localUserID != null)
        localJsonObject1.put("userID", localUserID.packJson());
      localJsonObject1.put("langInfo", RequestParams2.buildLocaleParams());
      // These three are put even when null.
      localJsonObject1.put("calledUserID", this.calledUserID);
      localJsonObject1.put("setType", this.setType);
      localJsonObject1.put("timeType", this.timeType);
      String str = localJsonObject1.toString();
      localStringBuffer.append(str);
      return localStringBuffer.toString();
    }
    catch (Exception localException)
    {
      Logger2.logWarnWithThrowable("QuerySettingReq", "genHttpBody, pack JSON body exception: ", localException);
    }
    return localStringBuffer.toString();
  }

  @Override
  protected String genHttpParam()
  {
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

  public void setCalledUserID(String paramString)
  {
    this.calledUserID = paramString;
  }

  public void setCalledUserType(String paramString)
  {
    this.calledUserType = paramString;
  }

  public void setPhoneState(String paramString)
  {
    this.phoneState = paramString;
  }

  public void setSetMode(String paramString)
  {
    this.setMode = paramString;
  }

  public void setSetType(String paramString)
  {
    this.setType = paramString;
  }

  public void setTimeType(String paramString)
  {
    this.timeType = paramString;
  }

  public void setToneType(String paramString)
  {
    this.toneType = paramString;
  }
}
