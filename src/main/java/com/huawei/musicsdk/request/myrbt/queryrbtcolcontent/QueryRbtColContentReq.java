/*
 * Builds the JSON body for the Rbt column content query, with optional filters, and pairs the
 * request with QueryRbtColContentRsp. After construction a caller sets whichever filter fields
 * apply. genHttpBody starts from the inherited paging values and adds the current user when known,
 * plus locale data. It then adds each filter only if that filter is non-null. The other overrides
 * supply the endpoint path and a new response object.
 */
package com.huawei.musicsdk.request.myrbt.queryrbtcolcontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryRbtColContentReq extends BaseRequest
{
  private static final String TAG = "QueryRbtColContentReq";
  /**
   * Optional filters. Each one left null is omitted from the body, so a request with none set
   * sends only paging, user and locale data.
   */
  private String artistName;
  private String brandID;
  private String columnType;
  private String endTime;
  private String rbtID;
  private String rbtName;
  private String startTime;

  public QueryRbtColContentReq(Object caller, BaseCallback callback)
  {
    super(caller, callback);
  }

  @Override
  protected BaseResponse genActualResponse()
  {
    return new QueryRbtColContentRsp();
  }

  @Override
  public String genHttpBody()
  {
    StringBuffer body = new StringBuffer();
    try
    {
      // The inherited paging values form the starting object.
      JsonObject json = RequestParams2.buildNoteParams(this.startNote, this.noteNo);
      UserID userID = getCurUserID();
      if (userID != null)
        json.put("userID", userID.packJson());
      json.put("langInfo", RequestParams2.buildLocaleParams());
      // Each filter is guarded separately. For example, with only rbtName and brandID set, the
      // body gains exactly those two keys besides the common ones.
      if (this.columnType != null)
        json.put("columnType", this.columnType);
      if (this.rbtID != null)
        json.put("rbtID", this.rbtID);
      if (this.rbtName != null)
        json.put("rbtName", this.rbtName);
      if (this.artistName != null)
        json.put("artistName", this.artistName);
      if (this.startTime != null)
        json.put("startTime", this.startTime);
      // startTime and endTime are independent: either can be sent without the other, and each
      // string is passed through as given.
      if (this.endTime != null)
        json.put("endTime", this.endTime);
      if (this.brandID != null)
        json.put("brandID", this.brandID);
      String str = json.toString();
      body.append(str);
      return body.toString();
    }
    catch (Exception e)
    {
      // On any exception the warning is logged, and the empty buffer makes the result an empty
      // string.
      Logger2.logWarnWithThrowable("QueryRbtColContentReq", "genHttpBody, pack JSON body exception: ", e);
    }
    return body.toString();
  }

  @Override
  protected String genHttpParam()
  {
    // Returns no parameter string; the filters travel in the body.
    return null;
  }

  @Override
  protected String getActionName()
  {
    return "/pe/restservices/saes_pe/RBTProductManage/queryRbtColContent";
  }

  public String getArtistName()
  {
    return this.artistName;
  }

  public String getBrandID()
  {
    return this.brandID;
  }

  public String getColumnType()
  {
    return this.columnType;
  }

  public String getEndTime()
  {
    return this.endTime;
  }

  public String getRbtID()
  {
    return this.rbtID;
  }

  public String getRbtName()
  {
    return this.rbtName;
  }

  public String getStartTime()
  {
    return this.startTime;
  }

  /**
   * The setters only store the value and none of them validates. An empty string, unlike null,
   * passes the guards and is still sent.
   */
  public void setArtistName(String artistName)
  {
    this.artistName = artistName;
  }

  public void setBrandID(String brandID)
  {
    this.brandID = brandID;
  }

  public void setColumnType(String columnType)
  {
    this.columnType = columnType;
  }

  public void setEndTime(String endTime)
  {
    this.endTime = endTime;
  }

  public void setRbtID(String rbtID)
  {
    this.rbtID = rbtID;
  }

  public void setRbtName(String rbtName)
  {
    this.rbtName = rbtName;
  }

  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }
}
