/*
 * Carries three string fields, isRbtUser, rbtCount and status, and converts them both ways with
 * JSON. packJson writes all three under the same keys that parseJson reads, so an object produced
 * by packJson can be fed back to parseJson.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class RbtUserInfo
  extends JsonBean
{
  private String isRbtUser;
  private String rbtCount;
  private String status;
  
  public String getIsRbtUser()
  {
    return this.isRbtUser;
  }
  
  public String getRbtCount()
  {
    return this.rbtCount;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  @Override
  public JsonObject packJson()
    throws JsonException
  {
    // Every field is written each time, whether or not it was set.
    JsonObject json = new JsonObject();
    json.put("isRbtUser", this.isRbtUser);
    json.put("rbtCount", this.rbtCount);
    json.put("status", this.status);
    return json;
  }
  
  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    // A null object is ignored; keys missing from a non-null object also leave the matching field
    // as it was.
    if (json == null) {
      return;
    }
    if (json.has("isRbtUser")) {
      this.isRbtUser = json.getString("isRbtUser");
    }
    if (json.has("rbtCount")) {
      this.rbtCount = json.getString("rbtCount");
    }
    if (json.has("status")) {
      this.status = json.getString("status");
    }
  }
  
  public void setIsRbtUser(String isRbtUser)
  {
    this.isRbtUser = isRbtUser;
  }
  
  public void setRbtCount(String rbtCount)
  {
    this.rbtCount = rbtCount;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  @Override
  public String toString()
  {
    return "RbtUserInfo [isRbtUser=" + this.isRbtUser + ", rbtCount=" + this.rbtCount + ", status=" + this.status + "]";
  }
}
