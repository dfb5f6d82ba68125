package com.huawei.musicsdk.request.myrbt.querysetting;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.SettingInfo;

import java.util.Vector;

/**
 * settingInfos is null unless a non-empty array was returned. Callers should treat null as no
 * settings.
 */
public class QuerySettingRsp extends BaseResponse
{
  private Vector settingInfos;

  public Vector getSettingInfos()
  {
    return this.settingInfos;
  }

  @Override
  public void parseJson(JsonObject paramJsonObject)
    throws JsonException
  {
    if (paramJsonObject == null)
      return;
    // recordSum is updated only when present.
    if (paramJsonObject.has("recordSum"))
      this.recordSum = paramJsonObject.getInt("recordSum");
    Object localObject;
    if (paramJsonObject.has("settingInfos"))
    {
      localObject = paramJsonObject.getJsonArray("settingInfos");
      // A missing or empty array keeps the old list; a non-empty one replaces it with a new
      // Vector.
      if ((localObject != null) && (((JsonArray)localObject).length() > 0))
      {
        this.settingInfos = new Vector();
        for (int i = 0; i < ((JsonArray)localObject).length(); i++)
        {
          SettingInfo localSettingInfo = new SettingInfo();
          // A JsonException on any entry stops parsing, leaving earlier entries in the list.
          localSettingInfo.parseJson(((JsonArray)localObject).getJsonObject(i));
          this.settingInfos.addElement(localSettingInfo);
        }
      }
    }
  }

  public void setSettingInfos(Vector paramVector)
  {
    this.settingInfos = paramVector;
  }

  @Override
  public String toString()
  {
    return "QuerySettingRsp [recordSum=" + this.recordSum + ", settingInfos=" + this.settingInfos + "]";
  }
}
