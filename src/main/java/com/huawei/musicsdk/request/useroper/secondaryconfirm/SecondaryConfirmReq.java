/*
 * Builds the secondary-confirm request. Callers set promotionid and type, then genHttpBody writes
 * them with the current user's "userID" into a JSON body sent to the path from getActionName. The
 * reply is parsed into the SecondaryConfirmRsp from genActualResponse.
 */
package com.huawei.musicsdk.request.useroper.secondaryconfirm;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class SecondaryConfirmReq
  extends BaseRequest
{
  private static final String TAG = "SecondaryConfirmReq";
  private String promotionid;
  private String type;
  
  public SecondaryConfirmReq(Object o, BaseCallback callback)
  {
    super(o, callback);
  }
  
  @Override
  protected BaseResponse genActualResponse()
  {
    return new SecondaryConfirmRsp();
  }
  
  @Override
  public String genHttpBody()
  {
    // If building throws, the warning is logged and an empty string is returned, because the
    // buffer is appended only at the end.
    StringBuffer buffer = new StringBuffer();
    try
    {
      JsonObject os = new JsonObject();
      UserID curUserID = getCurUserID();
      // Unlike the sign-in body, no role JSON is merged here, and without a user the body has no
      // "userID" key.
      if (curUserID != null)
      {
        os.put("userID", curUserID.packJson());
      }
      // Both values go in as set, with no empty check, so set them before the body is built.
      os.put("promotionid", promotionid);
      os.put("type", type);
      buffer.append(os.toString());
    }
    catch (Exception e)
    {
      Logger2.logWarnWithThrowable("SecondaryConfirmReq", "genHttpBody, pack JSON body exception: ", e);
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
    return "/pe/restservices/saes_pe/UserManage/secondaryConfirm";
  }
  
  public String getPromotionid()
  {
    return promotionid;
  }
  
  public String getType()
  {
    return type;
  }
  
  public void setPromotionid(String promotionid)
  {
    this.promotionid = promotionid;
  }
  
  public void setType(String type)
  {
    this.type = type;
  }
}
