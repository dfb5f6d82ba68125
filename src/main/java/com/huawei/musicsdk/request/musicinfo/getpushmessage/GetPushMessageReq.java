/*
 * Builds the JSON body for the push-message query. Paging values come from
 * RequestParams2.buildNoteParams using the inherited startNote and noteNo, and the user ID is
 * added when one is known. genActualResponse pairs the request with GetPushMessageRsp, which reads
 * the reply.
 */
package com.huawei.musicsdk.request.musicinfo.getpushmessage;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

public class GetPushMessageReq extends BaseRequest
{
  private static final String TAG = "GetPushMessageReq";
  
  public GetPushMessageReq(Object owner, BaseCallback callback)
  {
    super(owner, callback);
  }
  
  @Override
  protected BaseResponse genActualResponse()
  {
    return new GetPushMessageRsp();
  }
  
  @Override
  public String genHttpBody()
  {
    StringBuffer buffer = new StringBuffer();
    // If packing throws, the warning is logged and the buffer is still empty, so an empty string
    // is returned instead of a partial body.
    try
    {
      JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);
      // When no userId has been set, it is filled from getCurUserID and kept in the inherited
      // field, so later calls reuse it.
      if (userId == null) {
        userId = getCurUserID();
      }
      if (userId != null) {
        body.put("userID", userId.packJson());
      }
      buffer.append(body.toString());
    }
    catch (Exception e)
    {
      Logger2.logWarnWithThrowable("GetPushMessageReq", "genHttpBody, pack JSON body exception: ", e);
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
    return "/pe/restservices/saes_pe/SystemManage/getPushMessage";
  }
}
