/*
 * Builds the unbind-account request. genHttpBody merges the user's role JSON and "userID" with
 * unBoundUserType and, when non-empty, accountPassword into a JSON body for the path from
 * getActionName. The reply goes to UnBoundUserAccountRsp, which parses nothing.
 */
package com.huawei.musicsdk.request.useroper.unbounduseraccount;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class UnBoundUserAccountReq
  extends BaseRequest
{
  private static final String TAG = "UnBoundUserAccountReq";
  private String accountPassword;
  private String unBoundUserType;
  
  public UnBoundUserAccountReq(Object o, BaseCallback callback)
  {
    super(o, callback);
  }
  
  @Override
  protected BaseResponse genActualResponse()
  {
    return new UnBoundUserAccountRsp();
  }
  
  @Override
  public String genHttpBody()
  {
    // A thrown exception is logged and yields an empty string, because the buffer is only appended
    // once the object is complete.
    StringBuffer buffer = new StringBuffer();
    try
    {
      JsonObject os = new JsonObject();
      UserID curUserID = getCurUserID();
      if (curUserID != null)
      {
        // When a user exists, the role JSON becomes the base object instead of the empty one.
        os = curUserID.packRoleJson();
        os.put("userID", curUserID.packJson());
      }
      // unBoundUserType is always put, even if null. The password key is left out entirely when
      // StringUtils.isEmpty reports it empty.
      os.put("unBoundUserType", unBoundUserType);
      if (!StringUtils.isEmpty(accountPassword)) {
        os.put("accountPassword", accountPassword);
      }
      buffer.append(os.toString());
    }
    catch (Exception e)
    {
      Logger2.logWarnWithThrowable("UnBoundUserAccountReq", "genHttpBody, pack JSON body exception: ", e);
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
    return "/pe/restservices/saes_pe/UserManage/unBoundUserAccount";
  }
  
  public String getUnBoundUserType()
  {
    return unBoundUserType;
  }
  
  public void setUnBoundUserType(String unBoundUserType)
  {
    this.unBoundUserType = unBoundUserType;
  }
}
