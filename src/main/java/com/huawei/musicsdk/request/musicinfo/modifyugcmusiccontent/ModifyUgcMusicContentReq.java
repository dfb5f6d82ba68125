/*
 * Sends a musicCode and a newMusicName, both set through setters before the body is built.
 * genHttpBody merges paging values from buildNoteParams, the current user's ID and those two
 * fields into one JSON string. ModifyUgcMusicContentRsp reads the reply.
 */
package com.huawei.musicsdk.request.musicinfo.modifyugcmusiccontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class ModifyUgcMusicContentReq
  extends BaseRequest
{
  private static final String TAG = "ModifyUgcMusicContentReq";
  private String musicCode;
  private String newMusicName;
  
  public ModifyUgcMusicContentReq(Object owner, BaseCallback callback)
  {
    super(owner, callback);
  }
  
  public void setMusicCode(String musicCode)
  {
    this.musicCode = musicCode;
  }
  
  public void setNewMusicName(String newMusicName)
  {
    this.newMusicName = newMusicName;
  }
  
  @Override
  protected BaseResponse genActualResponse()
  {
    return new ModifyUgcMusicContentRsp();
  }
  
  @Override
  public String genHttpBody()
  {
    StringBuffer buffer = new StringBuffer();
    // If packing throws, the warning is logged and the still-empty buffer yields an empty string.
    try
    {
      JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);
      // Unlike GetPushMessageReq, the user ID is read fresh on every call and not stored on the
      // request.
      UserID curUserID = getCurUserID();
      if (curUserID != null) {
        body.put("userID", curUserID.packJson());
      }
      // Each field is added only when set, so an unset value leaves its key out of the body
      // entirely.
      if (musicCode != null) {
        body.put("musicCode", musicCode);
      }
      if (newMusicName != null) {
        body.put("newMusicName", newMusicName);
      }
      buffer.append(body.toString());
    }
    catch (Exception e)
    {
      Logger2.logWarnWithThrowable("ModifyUgcMusicContentReq", "genHttpBody, pack JSON body exception: ", e);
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
    return "/pe/restservices/saes_pe/MusicProductManage/modifyUgcMusicContent";
  }
}
