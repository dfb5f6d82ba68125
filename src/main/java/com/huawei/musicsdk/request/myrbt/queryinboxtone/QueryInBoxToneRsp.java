/*
 * Turns the inbox-tone reply into a record count and two lists, one of ToneInfo and one of
 * ToneBoxInfo objects. parseJson fills them, and the getters and setters expose them. A list that
 * is absent or empty in the reply is left untouched. On a freshly made response that means null
 * rather than an empty Vector, so readers must check for null.
 */
package com.huawei.musicsdk.request.myrbt.queryinboxtone;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ToneBoxInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.Vector;

public class QueryInBoxToneRsp extends BaseResponse
{
  /**
   * Raw Vectors holding ToneBoxInfo and ToneInfo elements, in the order the reply lists them.
   */
  private Vector toneBoxInfos;
  private Vector toneInfos;

  public Vector getToneBoxInfos()
  {
    return this.toneBoxInfos;
  }

  public Vector getToneInfos()
  {
    return this.toneInfos;
  }

  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    // A null reply leaves every field as it was instead of throwing.
    if (json == null)
      return;
    // recordSum is inherited and is overwritten only when the key is present.
    if (json.has("recordSum"))
      this.recordSum = json.getInt("recordSum");
    // One variable is reused for both arrays and cast to JsonArray at each use.
    Object jsonArray;
    if (json.has("toneInfos"))
    {
      jsonArray = json.getJsonArray("toneInfos");
      // The Vector is created only for a non-empty array. For example, a toneInfos array of three
      // objects yields a Vector of three ToneInfo in the same order, while an empty array leaves
      // toneInfos unchanged.
      if ((jsonArray != null) && (((JsonArray)jsonArray).length() > 0))
      {
        this.toneInfos = new Vector();
        for (int i = 0; i < ((JsonArray)jsonArray).length(); i++)
        {
          ToneInfo toneInfo = new ToneInfo();
          // Each element is parsed by its own bean. A JsonException from it propagates out of
          // parseJson, leaving the list partly filled.
          toneInfo.parseJson(((JsonArray)jsonArray).getJsonObject(i));
          this.toneInfos.addElement(toneInfo);
        }
      }
    }
    if (json.has("toneBoxInfos"))
    {
      jsonArray = json.getJsonArray("toneBoxInfos");
      if ((jsonArray != null) && (((JsonArray)jsonArray).length() > 0))
      {
        // A non-empty toneBoxInfos array replaces any earlier Vector wholesale rather than
        // appending to it.
        this.toneBoxInfos = new Vector();
        for (int j = 0; j < ((JsonArray)jsonArray).length(); j++)
        {
          ToneBoxInfo toneBoxInfo = new ToneBoxInfo();
          toneBoxInfo.parseJson(((JsonArray)jsonArray).getJsonObject(j));
          this.toneBoxInfos.addElement(toneBoxInfo);
        }
      }
    }
  }

  public void setToneBoxInfos(Vector toneBoxInfos)
  {
    this.toneBoxInfos = toneBoxInfos;
  }

  public void setToneInfos(Vector toneInfos)
  {
    this.toneInfos = toneInfos;
  }

  @Override
  public String toString()
  {
    return "QueryInBoxToneRsp [recordSum=" + this.recordSum + ", toneInfos=" + this.toneInfos + ", toneBoxInfos=" + this.toneBoxInfos + "]";
  }
}
