/*
 * Holds a sales rule as five strings, userStartTime, userEndTime, uniPrice, discount and
 * songNumber, filled from a JSON object by parseJson. Every value is kept as the raw JSON string,
 * so any numeric or date handling is left to the caller.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class SalesRuleInfo
  extends JsonBean
{
  /**
   * Kept as the parsed text; no number conversion is done here, so "0.8" and "80" are both stored
   * exactly as given.
   */
  private String discount;
  private String songNumber;
  private String uniPrice;
  private String userEndTime;
  private String userStartTime;
  
  public String getDiscount()
  {
    return this.discount;
  }
  
  public String getSongNumber()
  {
    return this.songNumber;
  }
  
  public String getUniPrice()
  {
    return this.uniPrice;
  }
  
  public String getUserEndTime()
  {
    return this.userEndTime;
  }
  
  public String getUserStartTime()
  {
    return this.userStartTime;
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
    // Null input returns early; each key below is copied only when present, so absent keys keep
    // their earlier values.
    if (json == null) {
      return;
    }
    if (json.has("userStartTime")) {
      this.userStartTime = json.getString("userStartTime");
    }
    if (json.has("userEndTime")) {
      this.userEndTime = json.getString("userEndTime");
    }
    if (json.has("uniPrice")) {
      this.uniPrice = json.getString("uniPrice");
    }
    if (json.has("discount")) {
      this.discount = json.getString("discount");
    }
    if (json.has("songNumber")) {
      this.songNumber = json.getString("songNumber");
    }
  }
  
  public void setDiscount(String discount)
  {
    this.discount = discount;
  }
  
  public void setSongNumber(String songNumber)
  {
    this.songNumber = songNumber;
  }
  
  public void setUniPrice(String uniPrice)
  {
    this.uniPrice = uniPrice;
  }
  
  public void setUserEndTime(String userEndTime)
  {
    this.userEndTime = userEndTime;
  }
  
  public void setUserStartTime(String userStartTime)
  {
    this.userStartTime = userStartTime;
  }
  
  @Override
  public String toString()
  {
    // Fields appear in parse order, not declaration order.
    return "SalesRuleInfo [userStartTime=" + this.userStartTime + ", userEndTime=" + this.userEndTime + ", uniPrice=" + this.uniPrice + ", discount=" + this.discount + ", songNumber=" + this.songNumber + "]";
  }
}
