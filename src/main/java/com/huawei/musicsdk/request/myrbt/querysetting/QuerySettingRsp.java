/*
 * Parses the setting-query reply into a record count and a Vector of SettingInfo objects, one per
 * element of settingInfos, exposed through a getter and a setter. A missing or empty array leaves
 * the Vector as it was, which is null on a new instance.
 */
package com.huawei.musicsdk.request.myrbt.querysetting;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.SettingInfo;

import java.util.Vector;

public class QuerySettingRsp extends BaseResponse
{
  private Vector settingInfos;

  public Vector getSettingInfos()
  {
    return this.settingInfos;
  }

  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    if (json == null)
      return;
    // recordSum belongs to the base response and is overwritten only when the key is present.
    if (json.has("recordSum"))
      this.recordSum = json.getInt("recordSum");
    Object jsonArray;
    if (json.has("settingInfos"))
    {
      jsonArray = json.getJsonArray("settingInfos");
      // The Vector is rebuilt only for a non-empty array; four entries yield four SettingInfo
      // objects in reply order.
      if ((jsonArray != null) && (((JsonArray)jsonArray).length() > 0))
      {
        this.settingInfos = new Vector();
        for (int i = 0; i < ((JsonArray)jsonArray).length(); i++)
        {
          SettingInfo settingInfo = new SettingInfo();
          // Each element's own parseJson reads its fields. A JsonException there stops parsing,
          // and the earlier entries are kept.
          settingInfo.parseJson(((JsonArray)jsonArray).getJsonObject(i));
          this.settingInfos.addElement(settingInfo);
        }
      }
    }
  }

  public void setSettingInfos(Vector settingInfos)
  {
    this.settingInfos = settingInfos;
  }

  @Override
  public String toString()
  {
    return "QuerySettingRsp [recordSum=" + this.recordSum + ", settingInfos=" + this.settingInfos + "]";
  }
}
