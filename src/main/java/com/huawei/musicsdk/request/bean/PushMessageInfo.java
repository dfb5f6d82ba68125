/*
 * Holds one push message as string fields plus a string-to-string parameter map, filled from a
 * JSON object by parseJson and read or changed through the getters and setters. parseJson copies
 * only the keys present in the object, so fields it does not find keep whatever they held before,
 * and an instance can be pre-filled or reused. The parameter map is rebuilt from a JSON array of
 * objects that each carry one "key" and one "value".
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class PushMessageInfo
  extends JsonBean
{
  private String content;
  private String deviceType;
  private String failCount;
  /**
   * Built by parseJson as a HashMap from the "paramters" array; it stays null until an array with
   * at least one element is parsed.
   */
  private Map<String, String> paramters;
  private String projectID;
  private String pushID;
  private String sendTime;
  private String title;
  
  public String getContent()
  {
    return this.content;
  }
  
  public String getDeviceType()
  {
    return this.deviceType;
  }
  
  public String getFailCount()
  {
    return this.failCount;
  }
  
  /**
   * Returns the stored map itself, so changes made by the caller show up in this instance.
   */
  public Map<String, String> getParamters()
  {
    return this.paramters;
  }
  
  public String getProjectID()
  {
    return this.projectID;
  }
  
  public String getPushID()
  {
    return this.pushID;
  }
  
  public String getSendTime()
  {
    return this.sendTime;
  }
  
  public String getTitle()
  {
    return this.title;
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
    // A null object leaves every field untouched rather than clearing it.
    if (json == null) {
      return;
    }
    if (json.has("pushID")) {
      this.pushID = json.getString("pushID");
    }
    if (json.has("title")) {
      this.title = json.getString("title");
    }
    if (json.has("content")) {
      this.content = json.getString("content");
    }
    if (json.has("failCount")) {
      this.failCount = json.getString("failCount");
    }
    if (json.has("sendTime")) {
      this.sendTime = json.getString("sendTime");
    }
    if (json.has("deviceType")) {
      this.deviceType = json.getString("deviceType");
    }
    if (json.has("paramters"))
    {
      JsonArray paramArray = json.getJsonArray("paramters");
      // An empty or missing array skips this block, so any earlier map stays in place instead of
      // being replaced by an empty one.
      if ((paramArray != null) && (paramArray.length() > 0))
      {
        // A fresh map replaces any previous one, so entries from an earlier parse are not merged
        // in.
        this.paramters = new HashMap<>();
        int i = 0;
        // each element is an object holding one "key"/"value" pair
        while (i < paramArray.length())
        {
          JsonObject entry = paramArray.getJsonObject(i);
          String key;
          // A missing "key" becomes a null key, which HashMap accepts; two such entries collapse
          // into one.
          if (entry.has("key")) {
            key = entry.getString("key");
          } else {
            key = null;
          }
          String value;
          if (entry.has("value")) {
            value = entry.getString("value");
          } else {
            value = null;
          }
          // Duplicate keys overwrite: for [{"key":"a","value":"1"},{"key":"a","value":"2"}] the
          // map ends with a=2.
          this.paramters.put(key, value);
          i += 1;
        }
      }
    }
    if (json.has("projectID")) {
      this.projectID = json.getString("projectID");
    }
  }
  
  public void setContent(String content)
  {
    this.content = content;
  }
  
  public void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }
  
  public void setFailCount(String failCount)
  {
    this.failCount = failCount;
  }
  
  public void setParamters(Map<String, String> paramters)
  {
    this.paramters = paramters;
  }
  
  public void setProjectID(String projectID)
  {
    this.projectID = projectID;
  }
  
  public void setPushID(String pushID)
  {
    this.pushID = pushID;
  }
  
  public void setSendTime(String sendTime)
  {
    this.sendTime = sendTime;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  @Override
  public String toString()
  {
    // The map is printed through its own toString, so entry order follows HashMap iteration, not
    // the array order.
    return "PushMessageInfo [pushID=" + this.pushID + ", title=" + this.title + ", content=" + this.content + ", failCount=" + this.failCount + ", sendTime=" + this.sendTime + ", deviceType=" + this.deviceType + ", paramters=" + this.paramters + ", projectID=" + this.projectID + "]";
  }
}
