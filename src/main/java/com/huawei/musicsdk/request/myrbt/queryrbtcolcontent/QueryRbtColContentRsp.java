/*
 * Parses the column-content reply into a record count and a Vector of RbtColumnInfo, one entry per
 * element of rbtColumnInfoList. parseJson builds the list from JSON, and the setter can replace it
 * directly.
 */
package com.huawei.musicsdk.request.myrbt.queryrbtcolcontent;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;

import java.util.Vector;

public class QueryRbtColContentRsp extends BaseResponse
{
  private Vector rbtColumnInfoList;

  public Vector getRbtColumnInfoList()
  {
    return this.rbtColumnInfoList;
  }

  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    if (json == null)
      return;
    // recordSum is inherited and keeps its prior value when the key is absent.
    if (json.has("recordSum"))
      this.recordSum = json.getInt("recordSum");
    if (json.has("rbtColumnInfoList"))
    {
      JsonArray jsonArray = json.getJsonArray("rbtColumnInfoList");
      // An absent, null or empty array leaves the list null on a new instance. An array of two
      // objects yields a Vector of two, in reply order.
      if ((jsonArray != null) && (jsonArray.length() > 0))
      {
        this.rbtColumnInfoList = new Vector();
        for (int i = 0; i < jsonArray.length(); i++)
        {
          JsonObject rbtColumnInfoJson = jsonArray.getJsonObject(i);
          RbtColumnInfo rbtColumnInfo = new RbtColumnInfo();
          // A JsonException from an element propagates, and the elements already added stay in the
          // list.
          rbtColumnInfo.parseJson(rbtColumnInfoJson);
          this.rbtColumnInfoList.addElement(rbtColumnInfo);
        }
      }
    }
  }

  public void setRbtColumnInfoList(Vector rbtColumnInfoList)
  {
    this.rbtColumnInfoList = rbtColumnInfoList;
  }

  @Override
  public String toString()
  {
    return "QueryRbtColContentRsp [rbtColumnInfoList=" + this.rbtColumnInfoList + "]";
  }
}
