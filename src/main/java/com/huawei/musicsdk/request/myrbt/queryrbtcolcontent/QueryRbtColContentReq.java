package com.huawei.musicsdk.request.myrbt.queryrbtcolcontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Column content query. Every filter is optional, and only fields set to non-null are sent, so
 * unset filters do not narrow the search.
 */
public class QueryRbtColContentReq extends BaseRequest
{
  private static final String TAG = "QueryRbtColContentReq";
  private String artistName;
  private String brandID;
  private String columnType;
  private String endTime;
  private String rbtID;
  private String rbtName;
  private String startTime;

  public QueryRbtColContentReq(Object paramObject, BaseCallback paramBaseCallback)
  {
    super(paramObject, paramBaseCallback);
  }

  @Override
  protected BaseResponse genActualResponse()
  {
    return new QueryRbtColContentRsp();
  }

  @Override
  public String genHttpBody()
  {
    // If packing fails, the exception is logged and an empty body is returned instead of a thrown
    // error.
    StringBuffer localStringBuffer = new StringBuffer();
    try
    {
      // The body starts from the paging notes built from startNote and noteNo inherited from
      // BaseRequest. The other keys are added on top.
      JsonObject localJsonObject1 = RequestParams2.buildNoteParams(this.startNote, this.noteNo);
      UserID localUserID = getCurUserID();
      if (localUserID != null)
        localJsonObject1.put("userID", localUserID.packJson());
      localJsonObject1.put("langInfo", RequestParams2.buildLocaleParams());
      // Each filter is guarded for null so the key is omitted entirely. An empty string is not
      // null and would still be sent.
      if (this.columnType != null)
        localJsonObject1.put("columnType", this.columnType);
      if (this.rbtID != null)
        localJsonObject1.put("rbtID", this.rbtID);
      if (this.rbtName != null)
        localJsonObject1.put("rbtName", this.rbtName);
      if (this.artistName != null)
        localJsonObject1.put("artistName", this.artistName);
      if (this.startTime != null)
        localJsonObject1.put("startTime", this.startTime);
      if (this.endTime != null)
        localJsonObject1.put("endTime", this.endTime);
      if (this.brandID != null)
        localJsonObject1.put("brandID", this.brandID);
      String str = localJsonObject1.toString();
      localStringBuffer.append(str);
      return localStringBuffer.toString();
    }
    catch (Exception localException)
    {
      Logger2.logWarnWithThrowable("QueryRbtColContentReq", "genHttpBody, pack JSON body exception: ", localException);
    }
    return localStringBuffer.toString();
  }

  @Override
  protected String genHttpParam()
  {
    // Null means no query string; the filters go only in the body.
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

  public void setArtistName(String paramString)
  {
    this.artistName = paramString;
  }

  public void setBrandID(String paramString)
  {
    this.brandID = paramString;
  }

  public void setColumnType(String paramString)
  {
    this.columnType = paramString;
  }

  public void setEndTime(String paramString)
  {
    this.endTime = paramString;
  }

  public void setRbtID(String paramString)
  {
    this.rbtID = paramString;
  }

  public void setRbtName(String paramString)
  {
    this.rbtName = paramString;
  }

  public void setStartTime(String paramString)
  {
    this.startTime = paramString;
  }
}
