/*
 * Builds the JSON body for the inbox-tone query and names QueryInBoxToneRsp as the type that
 * receives the reply. A caller constructs the request with a caller object and a callback, then
 * sets the resource type. The overridden hooks supply the endpoint path and a body. That body
 * holds the inherited paging values, the current user when known, locale data and the resource
 * type.
 */
package com.huawei.musicsdk.request.myrbt.queryinboxtone;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryInBoxToneReq extends BaseRequest
{
  private static final String TAG = "QueryInBoxToneReq";
  /**
   * Written into the body without a null check.
   */
  private String resourceType;

  public QueryInBoxToneReq(Object caller, BaseCallback callback)
  {
    super(caller, callback);
  }

  @Override
  protected BaseResponse genActualResponse()
  {
    // Returns a new, empty response object on each call, so data parsed from one reply never lands
    // in another reply's object.
    return new QueryInBoxToneRsp();
  }

  @Override
  public String genHttpBody()
  {
    StringBuffer body = new StringBuffer();
    try
    {
      // The inherited paging fields seed the JSON object, and the remaining keys are added onto
      // it.
      JsonObject json = RequestParams2.buildNoteParams(this.startNote, this.noteNo);
      UserID userID = getCurUserID();
      // The userID key is left out entirely when no current user is available.
      if (userID != null)
        json.put("userID", userID.packJson());
      json.put("langInfo", RequestParams2.buildLocaleParams());
      json.put("resourceType", this.resourceType);
      String str = json.toString();
      body.append(str);
      return body.toString();
    }
    catch (Exception e)
    {
      // Any exception while packing is only logged. The buffer is still empty at that point, so
      // the method returns an empty string rather than throwing.
      Logger2.logWarnWithThrowable("QueryInBoxToneReq", "genHttpBody, pack JSON body exception: ", e);
    }
    return body.toString();
  }

  @Override
  protected String genHttpParam()
  {
    // Returns no parameter string; all request data goes in the JSON body.
    return null;
  }

  @Override
  protected String getActionName()
  {
    return "/pe/restservices/saes_pe/RBTProductManage/queryInboxTone";
  }

  public String getResourceType()
  {
    return this.resourceType;
  }

  public void setResourceType(String resourceType)
  {
    this.resourceType = resourceType;
  }
}
