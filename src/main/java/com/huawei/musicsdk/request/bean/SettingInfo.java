/*
 * Holds one setting's data: nineteen string fields, among them setting ID, set type, caller number
 * and name, loop and time types, start and end times, status and operator, plus a Vector of tone
 * codes. parseJson copies each key present in the JSON object into the matching field and leaves
 * the rest unchanged, then turns the "toneCodes" array into the Vector element by element. Getters
 * and setters expose each field directly, and setToneCodes stores the caller's Vector reference as
 * is.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

public class SettingInfo
  extends JsonBean
{
  private String callerName;
  private String callerNumber;
  private String description;
  private String endTime;
  private String loopType;
  private String moodModeID;
  /**
   * Stored as the raw string from "offset"; no numeric parsing is done here.
   */
  private String offset;
  private String operator;
  private String phoneState;
  private String resourceType;
  private String setMode;
  private String setTime;
  private String setType;
  private String settingID;
  private String startTime;
  private String status;
  private String timeType;
  private String toneBoxID;
  /**
   * Raw Vector filled from the "toneCodes" array; its elements are whatever JsonArray.get returns,
   * so callers must cast them. It stays null until a non-empty array is parsed.
   */
  private Vector toneCodes;
  private String toneType;
  
  public String getCallerName()
  {
    return this.callerName;
  }
  
  public String getCallerNumber()
  {
    return this.callerNumber;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public String getEndTime()
  {
    return this.endTime;
  }
  
  public String getLoopType()
  {
    return this.loopType;
  }
  
  public String getMoodModeID()
  {
    return this.moodModeID;
  }
  
  public String getOffset()
  {
    return this.offset;
  }
  
  public String getOperator()
  {
    return this.operator;
  }
  
  public String getPhoneState()
  {
    return this.phoneState;
  }
  
  public String getResourceType()
  {
    return this.resourceType;
  }
  
  public String getSetMode()
  {
    return this.setMode;
  }
  
  public String getSetTime()
  {
    return this.setTime;
  }
  
  public String getSetType()
  {
    return this.setType;
  }
  
  public String getSettingID()
  {
    return this.settingID;
  }
  
  public String getStartTime()
  {
    return this.startTime;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public String getTimeType()
  {
    return this.timeType;
  }
  
  public String getToneBoxID()
  {
    return this.toneBoxID;
  }
  
  /**
   * Returns the stored Vector itself, so a caller's changes to it change this instance's tone
   * codes.
   */
  public Vector getToneCodes()
  {
    return this.toneCodes;
  }
  
  public String getToneType()
  {
    return this.toneType;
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
    // A null object leaves all twenty fields as they were.
    if (json == null) {
      return;
    }
    // Each present key overwrites its field and keys not in the object keep their earlier values,
    // so parsing into a reused instance mixes old and new data.
    if (json.has("settingID")) {
      this.settingID = json.getString("settingID");
    }
    if (json.has("setType")) {
      this.setType = json.getString("setType");
    }
    if (json.has("callerNumber")) {
      this.callerNumber = json.getString("callerNumber");
    }
    if (json.has("callerName")) {
      this.callerName = json.getString("callerName");
    }
    if (json.has("loopType")) {
      this.loopType = json.getString("loopType");
    }
    if (json.has("timeType")) {
      this.timeType = json.getString("timeType");
    }
    if (json.has("startTime")) {
      this.startTime = json.getString("startTime");
    }
    if (json.has("endTime")) {
      this.endTime = json.getString("endTime");
    }
    if (json.has("offset")) {
      this.offset = json.getString("offset");
    }
    if (json.has("resourceType")) {
      this.resourceType = json.getString("resourceType");
    }
    if (json.has("toneBoxID")) {
      this.toneBoxID = json.getString("toneBoxID");
    }
    if (json.has("setTime")) {
      this.setTime = json.getString("setTime");
    }
    if (json.has("status")) {
      this.status = json.getString("status");
    }
    if (json.has("toneType")) {
      this.toneType = json.getString("toneType");
    }
    if (json.has("setMode")) {
      this.setMode = json.getString("setMode");
    }
    if (json.has("description")) {
      this.description = json.getString("description");
    }
    if (json.has("moodModeID")) {
      this.moodModeID = json.getString("moodModeID");
    }
    if (json.has("phoneState")) {
      this.phoneState = json.getString("phoneState");
    }
    if (json.has("operator")) {
      this.operator = json.getString("operator");
    }
    // Read last, after the string fields, and used only when the array has at least one element.
    if (json.has("toneCodes"))
    {
      JsonArray toneCodeArray = json.getJsonArray("toneCodes");
      // An empty or missing array skips the block, so an earlier Vector is kept rather than
      // emptied.
      if ((toneCodeArray != null) && (toneCodeArray.length() > 0))
      {
        // A new Vector replaces the old one, so codes from a previous parse are not appended to.
        this.toneCodes = new Vector<>();
        for (int i = 0; i < toneCodeArray.length(); i++) {
          // Elements are added in array order, so for ["a","b"] the Vector holds a at index 0 and
          // b at index 1; no type check or conversion is applied.
          this.toneCodes.addElement(toneCodeArray.get(i));
        }
      }
    }
  }
  
  public void setCallerName(String callerName)
  {
    this.callerName = callerName;
  }
  
  public void setCallerNumber(String callerNumber)
  {
    this.callerNumber = callerNumber;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setEndTime(String endTime)
  {
    this.endTime = endTime;
  }
  
  public void setLoopType(String loopType)
  {
    this.loopType = loopType;
  }
  
  public void setMoodModeID(String moodModeID)
  {
    this.moodModeID = moodModeID;
  }
  
  public void setOffset(String offset)
  {
    this.offset = offset;
  }
  
  public void setOperator(String operator)
  {
    this.operator = operator;
  }
  
  public void setPhoneState(String phoneState)
  {
    this.phoneState = phoneState;
  }
  
  public void setResourceType(String resourceType)
  {
    this.resourceType = resourceType;
  }
  
  public void setSetMode(String setMode)
  {
    this.setMode = setMode;
  }
  
  public void setSetTime(String setTime)
  {
    this.setTime = setTime;
  }
  
  public void setSetType(String setType)
  {
    this.setType = setType;
  }
  
  public void setSettingID(String settingID)
  {
    this.settingID = settingID;
  }
  
  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public void setTimeType(String timeType)
  {
    this.timeType = timeType;
  }
  
  public void setToneBoxID(String toneBoxID)
  {
    this.toneBoxID = toneBoxID;
  }
  
  /**
   * Stores the given reference without copying; passing null clears the tone codes.
   */
  public void setToneCodes(Vector toneCodes)
  {
    this.toneCodes = toneCodes;
  }
  
  public void setToneType(String toneType)
  {
    this.toneType = toneType;
  }
  
  @Override
  public String toString()
  {
    // toneCodes is printed second, right after settingID, using Vector's own text such as [a, b],
    // or null when no codes were parsed.
    return "SettingInfo [settingID=" + this.settingID + ", toneCodes=" + this.toneCodes + ", setType=" + this.setType + ", callerNumber=" + this.callerNumber + ", callerName=" + this.callerName + ", loopType=" + this.loopType + ", timeType=" + this.timeType + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", offset=" + this.offset + ", resourceType=" + this.resourceType + ", toneBoxID=" + this.toneBoxID + ", setTime=" + this.setTime + ", status=" + this.status + ", toneType=" + this.toneType + ", setMode=" + this.setMode + ", description=" + this.description + ", moodModeID=" + this.moodModeID + ", phoneState=" + this.phoneState + ", operator=" + this.operator + "]";
  }
}
