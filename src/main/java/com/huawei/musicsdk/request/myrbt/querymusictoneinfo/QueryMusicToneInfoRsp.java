/*
 * Reads the single toneInfo object of a music-tone reply into a one-element Vector of ToneInfo, so
 * callers can treat it like the list-shaped replies. Without the key, or with a null reply,
 * toneInfos stays as it was, which is null on a new instance.
 */
package com.huawei.musicsdk.request.myrbt.querymusictoneinfo;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.Vector;

public class QueryMusicToneInfoRsp extends BaseResponse
{
  private Vector toneInfos;

  public Vector getToneInfos()
  {
    return this.toneInfos;
  }

  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    if (json == null)
      return;
    if (json.has("toneInfo"))
    {
      JsonObject toneInfoJson = json.getJsonObject("toneInfo");
      if (toneInfoJson != null)
      {
        // A fresh Vector is made on each parse, so a second parse replaces the earlier element
        // rather than adding to it.
        this.toneInfos = new Vector();
        ToneInfo toneInfo = new ToneInfo();
        toneInfo.parseJson(toneInfoJson);
        this.toneInfos.addElement(toneInfo);
      }
    }
  }

  public void setToneInfos(Vector toneInfos)
  {
    this.toneInfos = toneInfos;
  }

  @Override
  public String toString()
  {
    return "QueryMusicToneInfoRsp [toneInfos=" + this.toneInfos + "]";
  }
}
