package com.huawei.musicsdk.request.myrbt.queryrbtcolcontent;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;

import java.util.Vector;

/**
 * rbtColumnInfoList stays null unless the response had a non-empty array, so a null list means no
 * columns.
 */
public class QueryRbtColContentRsp extends BaseResponse
{
  private Vector rbtColumnInfoList;

  public Vector getRbtColumnInfoList()
  {
    return this.rbtColumnInfoList;
  }

  @Override
  public void parseJson(JsonObject paramJsonObject)
    throws JsonException
  {
    if (paramJsonObject == null)
      return;
    // recordSum is set only when the key exists.
    if (paramJsonObject.has("recordSum"))
      this.recordSum = paramJsonObject.getInt("recordSum");
    if (paramJsonObject.has("rbtColumnInfoList"))
    {
      JsonArray localJsonArray = paramJsonObject.getJsonArray("rbtColumnInfoList");
      // An empty array leaves the list unchanged instead of resetting it to empty.
      if ((localJsonArray != null) && (localJsonArray.length() > 0))
      {
        this.rbtColumnInfoList = new Vector();
        for (int i = 0; i < localJsonArray.length(); i++)
        {
          JsonObject localJsonObject = localJsonArray.getJsonObject(i);
          RbtColumnInfo localRbtColumnInfo = new RbtColumnInfo();
          // A parse failure on any element throws out and leaves the list partly filled.
          localRbtColumnInfo.parseJson(localJsonObject);
          this.rbtColumnInfoList.addElement(localRbtColumnInfo);
        }
      }
    }
  }

  public void setRbtColumnInfoList(Vector paramVector)
  {
    this.rbtColumnInfoList = paramVector;
  }

  @Override
  public String toString()
  {
    return "QueryRbtColContentRsp [rbtColumnInfoList=" + this.rbtColumnInfoList + "]";
  }
}
