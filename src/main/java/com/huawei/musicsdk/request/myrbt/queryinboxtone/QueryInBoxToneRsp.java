package com.huawei.musicsdk.request.myrbt.queryinboxtone;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ToneBoxInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.Vector;

/**
 * Holds the inbox query result. Each list stays null unless the response carried a non-empty array
 * for it, so callers must check for null before iterating.
 */
public class QueryInBoxToneRsp extends BaseResponse
{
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
  public void parseJson(JsonObject paramJsonObject)
    throws JsonException
  {
    // A null body leaves every field at its prior value. No exception is thrown.
    if (paramJsonObject == null)
      return;
    // recordSum is read only when present; otherwise the value set by BaseResponse stays.
    if (paramJsonObject.has("recordSum"))
      this.recordSum = paramJsonObject.getInt("recordSum");
    Object localObject;
    if (paramJsonObject.has("toneInfos"))
    {
      localObject = paramJsonObject.getJsonArray("toneInfos");
      // A missing or empty array leaves toneInfos untouched rather than setting an empty Vector.
      // That means a prior value from a setter survives.
      if ((localObject != null) && (((JsonArray)localObject).length() > 0))
      {
        // A fresh Vector replaces any earlier list, so parsing twice does not append duplicates.
        this.toneInfos = new Vector();
        for (int i = 0; i < ((JsonArray)localObject).length(); i++)
        {
          ToneInfo localToneInfo = new ToneInfo();
          // A JsonException from an element propagates out, leaving this list partly filled and
          // toneBoxInfos unparsed.
          localToneInfo.parseJson(((JsonArray)localObject).getJsonObject(i));
          this.toneInfos.addElement(localToneInfo);
        }
      }
    }
    if (paramJsonObject.has("toneBoxInfos"))
    {
      localObject = paramJsonObject.getJsonArray("toneBoxInfos");
      if ((localObject != null) && (((JsonArray)localObject).length() > 0))
      {
        this.toneBoxInfos = new Vector();
        for (int j = 0; j < ((JsonArray)localObject).length(); j++)
        {
          ToneBoxInfo localToneBoxInfo = new ToneBoxInfo();
          localToneBoxInfo.parseJson(((JsonArray)localObject).getJsonObject(j));
          this.toneBoxInfos.addElement(localToneBoxInfo);
        }
      }
    }
  }

  public void setToneBoxInfos(Vector paramVector)
  {
    this.toneBoxInfos = paramVector;
  }

  public void setToneInfos(Vector paramVector)
  {
    this.toneInfos = paramVector;
  }

  @Override
  public String toString()
  {
    return "QueryInBoxToneRsp [recordSum=" + this.recordSum + ", toneInfos=" + this.toneInfos + ", toneBoxInfos=" + this.toneBoxInfos + "]";
  }
}
