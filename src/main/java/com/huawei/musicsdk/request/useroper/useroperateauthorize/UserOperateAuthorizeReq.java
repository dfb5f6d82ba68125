/*
 * Builds the user-operation authorization request. Callers set operateType and optionally
 * operateCode, and genHttpBody writes them with "userID" and "langInfo" into the JSON body for the
 * path from getActionName. The reply goes to a UserOperateAuthorizeRsp, which reads nothing from
 * it.
 */
package com.huawei.musicsdk.request.useroper.useroperateauthorize;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class UserOperateAuthorizeReq
  extends BaseRequest
{
  private static final String TAG = "UserOperateAuthorizeReq";
  private String operateCode;
  private String operateType;
  
  public UserOperateAuthorizeReq(Object o, BaseCallback callback)
  {
    super(o, callback);
  }
  
  @Override
  protected BaseResponse genActualResponse()
  {
    return new UserOperateAuthorizeRsp();
  }
  
  @Override
  public String genHttpBody()
  {
    // On any exception the warning is logged and an empty string comes back, since nothing is
    // appended until the JSON is complete.
    StringBuffer buffer = new StringBuffer();
    try
    {
      // This stays a plain object even with a user: unlike the sign-in and unbind bodies, no role
      // JSON is merged, only "userID".
      JsonObject json = new JsonObject();
      UserID curUserID = getCurUserID();
      if (curUserID != null)
      {
        json.put("userID", curUserID.packJson());
      }
      json.put("langInfo", RequestParams2.buildLocaleParams());
      // operateType is put unconditionally. operateCode is added only when StringUtils.isEmpty
      // says it is non-empty, so an empty code leaves the key absent rather than blank.
      json.put("operateType", operateType);
      if (!StringUtils.isEmpty(operateCode)) {
        json.put("operateCode", operateCode);
      }
      buffer.append(json.toString());
    }
    catch (Exception e)
    {
      Logger2.logWarnWithThrowable("UserOperateAuthorizeReq", "genHttpBody, pack JSON body exception: ", e);
    }
    return buffer.toString();
  }
  
  @Override
  protected String genHttpParam()
  {
    return null;
  }
  
  @Override
  protected String getActionName()
  {
    return "/pe/restservices/saes_pe/OperationManage/userOperateAuthorize";
  }
  
  public String getOperateCode()
  {
    return operateCode;
  }
  
  public String getOperateType()
  {
    return operateType;
  }
  
  public void setOperateCode(String operateCode)
  {
    this.operateCode = operateCode;
  }
  
  public void setOperateType(String operateType)
  {
    this.operateType = operateType;
  }
}
