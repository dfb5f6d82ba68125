/*
 * Builds the JSON body for looking up tone information by a music code, and ties the request to
 * QueryMusicToneInfoRsp. A caller sets the music code after construction. The body then carries
 * the current user when known, locale data and that code, and targets the queryMusicToneInfo path.
 */
package com.huawei.musicsdk.request.myrbt.querymusictoneinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryMusicToneInfoReq extends BaseRequest
{
  private static final String TAG = "QueryMusicToneInfoReq";
  private String musicCode;

  public QueryMusicToneInfoReq(Object caller, BaseCallback callback)
  {
    super(caller, callback);
  }

  @Override
  protected BaseResponse genActualResponse()
  {
    return new QueryMusicToneInfoRsp();
  }

  @Override
  public String genHttpBody()
  {
    StringBuffer body = new StringBuffer();
    try
    {
      // Starts from an empty JSON object; unlike the paged queries, no paging values are added.
      JsonObject json = new JsonObject();
      UserID userID = getCurUserID();
      if (userID != null)
        json.put("userID", userID.packJson());
      json.put("langInfo", RequestParams2.buildLocaleParams());
      // Put without a null check, so the caller sets it beforehand through setMusicCode.
      json.put("musicCode", this.musicCode);
      String str = json.toString();
      body.append(str);
      return body.toString();
    }
    catch (Exception e)
    {
      // On any packing exception the warning is logged, and the still-empty buffer yields an empty
      // string.
      Logger2.logWarnWithThrowable("QueryMusicToneInfoReq", "genHttpBody, pack JSON body exception: ", e);
    }
    return body.toString();
  }

  @Override
  protected String genHttpParam()
  {
    // Returns null: there is no parameter string beside the JSON body.
    return null;
  }

  @Override
  protected String getActionName()
  {
    return "/pe/restservices/saes_pe/OperationManage/queryMusicToneInfo";
  }

  public String getMusicCode()
  {
    return this.musicCode;
  }

  public void setMusicCode(String musicCode)
  {
    this.musicCode = musicCode;
  }
}
