/*
 * Records one score operation: an ID, a nested UserID, and strings for operation type, time,
 * score, data type, price, operator and a referenced user ID. packJson and parseJson use the same
 * nine keys, and the nested "userID" object is passed to UserID's own packJson and parseJson, so
 * both directions treat the user identifier the same way. Values stay as strings with no
 * conversion, and parseJson only touches keys present in the input.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class ScoreOperationInfo
  extends JsonBean
{
  private String dataType;
  private String operateTime;
  private String operationType;
  private String operator;
  private String price;
  private String referenceUserID;
  private String score;
  private String scoreOperateID;
  /**
   * The only nested bean here, and the only field that packJson may leave out.
   */
  private UserID userID;
  
  public String getDataType()
  {
    return this.dataType;
  }
  
  public String getOperateTime()
  {
    return this.operateTime;
  }
  
  public String getOperationType()
  {
    return this.operationType;
  }
  
  public String getOperator()
  {
    return this.operator;
  }
  
  public String getPrice()
  {
    return this.price;
  }
  
  public String getReferenceUserID()
  {
    return this.referenceUserID;
  }
  
  public String getScore()
  {
    return this.score;
  }
  
  public String getScoreOperateID()
  {
    return this.scoreOperateID;
  }
  
  public UserID getUserID()
  {
    return this.userID;
  }
  
  @Override
  public JsonObject packJson()
    throws JsonException
  {
    JsonObject json = new JsonObject();
    json.put("scoreOperateID", this.scoreOperateID);
    // Skipping the key when userID is null avoids calling packJson on a null reference; the other
    // eight keys are always written.
    if (this.userID != null) {
      json.put("userID", this.userID.packJson());
    }
    json.put("operationType", this.operationType);
    json.put("operateTime", this.operateTime);
    json.put("score", this.score);
    json.put("dataType", this.dataType);
    json.put("price", this.price);
    json.put("operator", this.operator);
    json.put("referenceUserID", this.referenceUserID);
    return json;
  }
  
  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    // Null input returns at once and leaves every field, including userID, as it was.
    if (json == null) {
      return;
    }
    if (json.has("scoreOperateID")) {
      this.scoreOperateID = json.getString("scoreOperateID");
    }
    if (json.has("userID"))
    {
      JsonObject userIdJson = json.getJsonObject("userID");
      // A fresh UserID replaces any earlier one whenever the key exists, so its content comes only
      // from this object.
      this.userID = new UserID();
      this.userID.parseJson(userIdJson);
    }
    if (json.has("operationType")) {
      this.operationType = json.getString("operationType");
    }
    if (json.has("operateTime")) {
      this.operateTime = json.getString("operateTime");
    }
    if (json.has("score")) {
      this.score = json.getString("score");
    }
    if (json.has("dataType")) {
      this.dataType = json.getString("dataType");
    }
    if (json.has("price")) {
      this.price = json.getString("price");
    }
    if (json.has("operator")) {
      this.operator = json.getString("operator");
    }
    if (json.has("referenceUserID")) {
      this.referenceUserID = json.getString("referenceUserID");
    }
  }
  
  public void setDataType(String dataType)
  {
    this.dataType = dataType;
  }
  
  public void setOperateTime(String operateTime)
  {
    this.operateTime = operateTime;
  }
  
  public void setOperationType(String operationType)
  {
    this.operationType = operationType;
  }
  
  public void setOperator(String operator)
  {
    this.operator = operator;
  }
  
  public void setPrice(String price)
  {
    this.price = price;
  }
  
  public void setReferenceUserID(String referenceUserID)
  {
    this.referenceUserID = referenceUserID;
  }
  
  public void setScore(String score)
  {
    this.score = score;
  }
  
  public void setScoreOperateID(String scoreOperateID)
  {
    this.scoreOperateID = scoreOperateID;
  }
  
  public void setUserID(UserID userID)
  {
    this.userID = userID;
  }
  
  @Override
  public String toString()
  {
    // userID is printed through its own toString and shows as null when unset.
    return "ScoreOperationInfo [scoreOperateID=" + this.scoreOperateID + ", userID=" + this.userID + ", operationType=" + this.operationType + ", operateTime=" + this.operateTime + ", score=" + this.score + ", dataType=" + this.dataType + ", price=" + this.price + ", operator=" + this.operator + ", referenceUserID=" + this.referenceUserID + "]";
  }
}
