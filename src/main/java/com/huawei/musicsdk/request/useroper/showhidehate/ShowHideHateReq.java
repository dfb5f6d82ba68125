/*
 * Builds the show/hide-hate operation request. Callers set an int operType and a Vector of music
 * content IDs, and genHttpBody writes them with the user's role JSON, "userID" and "langInfo" into
 * the JSON body for the path from getActionName. The reply goes to a ShowHideHateRsp, which reads
 * nothing from it.
 */
package com.huawei.musicsdk.request.useroper.showhidehate;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class ShowHideHateReq
  extends BaseRequest
{
  private static final String TAG = "ShowHideHateReq";
  /**
   * This untyped Vector is passed straight to JsonObject.put, so how its elements appear in the
   * body depends on that library.
   */
  private Vector musicContentID;
  /**
   * Because this is a primitive int, a request whose operType was never set sends 0.
   */
  private int operType;
  
  public ShowHideHateReq(Object o, BaseCallback callback)
  {
    super(o, callback);
  }
  
  @Override
  protected BaseResponse genActualResponse()
  {
    return new ShowHideHateRsp();
  }
  
  @Override
  public String genHttpBody()
  {
    StringBuffer buffer = new StringBuffer();
    try
    {
      JsonObject json = new JsonObject();
      UserID curUserID = getCurUserID();
      if (curUserID != null)
      {
        // With a user, the role JSON replaces the empty object as the base, and the other keys are
        // added to it.
        json = curUserID.packRoleJson();
        json.put("userID", curUserID.packJson());
      }
      json.put("langInfo", RequestParams2.buildLocaleParams());
      json.put("operType", operType);
      json.put("musicContentID", musicContentID);
      buffer.append(json.toString());
    }
    catch (Exception e)
    {
      Logger2.logWarnWithThrowable("ShowHideHateReq", "genHttpBody, pack JSON body exception: ", e);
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
    return "/pe/restservices/saes_pe/OperationManage/showHideHate";
  }
  
  public Vector getMusicContentID()
  {
    return musicContentID;
  }
  
  public int getOperType()
  {
    return operType;
  }
  
  public void setMusicContentID(Vector musicContentID)
  {
    this.musicContentID = musicContentID;
  }
  
  public void setOperType(int operType)
  {
    this.operType = operType;
  }
}
