/*
 * Builds the score sign-in request. genHttpBody packs the current user's role JSON, a "userID"
 * entry and a "langInfo" locale block into one JSON string. getActionName gives the service path,
 * and genActualResponse hands the base request a fresh ScoreSignInRsp to parse the reply into.
 */
package com.huawei.musicsdk.request.useroper.scoresignin;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class ScoreSignInReq
  extends BaseRequest
{
  private static final String TAG = "ScoreSignInReq";
  
  public ScoreSignInReq(Object o, BaseCallback callback)
  {
    super(o, callback);
  }
  
  @Override
  protected BaseResponse genActualResponse()
  {
    return new ScoreSignInRsp();
  }
  
  @Override
  public String genHttpBody()
  {
    // The buffer is written only after the whole object is built, so if any step throws, the
    // method returns an empty string rather than partial JSON.
    StringBuffer buffer = new StringBuffer();
    try
    {
      JsonObject json = new JsonObject();
      UserID curUserID = getCurUserID();
      if (curUserID != null)
      {
        // With a user, the role JSON replaces the empty object as the base. Without one, the body
        // holds only "langInfo".
        json = curUserID.packRoleJson();
        json.put("userID", curUserID.packJson());
      }
      json.put("langInfo", RequestParams2.buildLocaleParams());
      buffer.append(json.toString());
    }
    catch (Exception e)
    {
      Logger2.logWarnWithThrowable("ScoreSignInReq", "genHttpBody, pack JSON body exception: ", e);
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
    return "/pe/restservices/saes_pe/UserManage/scoreSignIn";
  }
}
