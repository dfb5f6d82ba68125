/*
 * Extends ToneInfo with four column fields (carrier type, column type, update time and a nested
 * PictureInfo) and fills both these and the inherited tone fields from one JSON object in
 * parseJson. Each key is copied only when present, so absent keys leave the current value in
 * place. The nested "pictureInfo" object is handed to PictureInfo.parseJson, so picture parsing
 * follows that class's rules. toString reports only the four fields declared here.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class RbtColumnInfo
  extends ToneInfo
{
  private String carrierType;
  private String columnType;
  private PictureInfo pictureInfo;
  private String updateTime;
  
  public String getCarrierType()
  {
    return this.carrierType;
  }
  
  public String getColumnType()
  {
    return this.columnType;
  }
  
  public PictureInfo getPictureInfo()
  {
    return this.pictureInfo;
  }
  
  public String getUpdateTime()
  {
    return this.updateTime;
  }
  
  @Override
  public JsonObject packJson()
  {
    return null;
  }
  
  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    // A null object returns at once and leaves all own and inherited fields unchanged.
    if (json == null) {
      return;
    }
    if (json.has("carrierType")) {
      this.carrierType = json.getString("carrierType");
    }
    if (json.has("columnType")) {
      this.columnType = json.getString("columnType");
    }
    if (json.has("updateTime")) {
      this.updateTime = json.getString("updateTime");
    }
    if (json.has("pictureInfo"))
    {
      JsonObject pictureJson = json.getJsonObject("pictureInfo");
      // A new PictureInfo replaces any earlier one whenever the key exists, so an older picture is
      // never merged with the new data.
      this.pictureInfo = new PictureInfo();
      this.pictureInfo.parseJson(pictureJson);
    }
    // From here the inherited ToneInfo fields are assigned directly; a field added to ToneInfo is
    // read only if a matching check is added to this list.
    if (json.has("toneCode")) {
      this.toneCode = json.getString("toneCode");
    }
    if (json.has("toneID")) {
      this.toneID = json.getString("toneID");
    }
    if (json.has("category")) {
      this.category = json.getString("category");
    }
    if (json.has("categoryName")) {
      this.categoryName = json.getString("categoryName");
    }
    if (json.has("price")) {
      this.price = json.getString("price");
    }
    if (json.has("tonePreListenAddress")) {
      this.tonePreListenAddress = json.getString("tonePreListenAddress");
    }
    if (json.has("tonePath")) {
      this.tonePath = json.getString("tonePath");
    }
    if (json.has("tonePreListenPath")) {
      this.tonePreListenPath = json.getString("tonePreListenPath");
    }
    if (json.has("toneNamePath")) {
      this.toneNamePath = json.getString("toneNamePath");
    }
    if (json.has("toneName")) {
      this.toneName = json.getString("toneName");
    }
    if (json.has("singerName")) {
      this.singerName = json.getString("singerName");
    }
    if (json.has("info")) {
      this.info = json.getString("info");
    }
    if (json.has("status")) {
      this.status = json.getString("status");
    }
    if (json.has("personID")) {
      this.personID = json.getString("personID");
    }
    if (json.has("relativeTime")) {
      this.relativeTime = json.getString("relativeTime");
    }
    if (json.has("enabledDate")) {
      this.enabledDate = json.getString("enabledDate");
    }
    if (json.has("downTime")) {
      this.downTime = json.getString("downTime");
    }
    if (json.has("clubPrice")) {
      this.clubPrice = json.getString("clubPrice");
    }
    if (json.has("clubRelativeTime")) {
      this.clubRelativeTime = json.getString("clubRelativeTime");
    }
    if (json.has("recurrentAmount")) {
      this.recurrentAmount = json.getString("recurrentAmount");
    }
    if (json.has("album")) {
      this.album = json.getString("album");
    }
    if (json.has("availableDateTime")) {
      this.availableDateTime = json.getString("availableDateTime");
    }
    if (json.has("orderTimes")) {
      this.orderTimes = json.getString("orderTimes");
    }
  }
  
  public void setCarrierType(String carrierType)
  {
    this.carrierType = carrierType;
  }
  
  public void setColumnType(String columnType)
  {
    this.columnType = columnType;
  }
  
  public void setPictureInfo(PictureInfo pictureInfo)
  {
    this.pictureInfo = pictureInfo;
  }
  
  public void setUpdateTime(String updateTime)
  {
    this.updateTime = updateTime;
  }
  
  @Override
  public String toString()
  {
    // Inherited tone fields such as toneCode and toneName are left out of this text, so logs show
    // only the column-level data.
    return "RbtColumnInfo [carrierType=" + this.carrierType + ", columnType=" + this.columnType + ", pictureInfo=" + this.pictureInfo + ", updateTime=" + this.updateTime + "]";
  }
}
