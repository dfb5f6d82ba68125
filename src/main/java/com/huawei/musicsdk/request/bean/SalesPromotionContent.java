/*
 * Carries content form, content ID and operation type as strings and converts them both ways with
 * JSON. packJson and parseJson use the same three keys, so an object produced by packJson can be
 * parsed back into the same field values.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class SalesPromotionContent
  extends JsonBean
{
  private String contentForm;
  /**
   * Stored under the JSON key "contentID", with a capital D, in both packJson and parseJson; the
   * Java name differs only in case.
   */
  private String contentId;
  private String operationType;
  
  public String getContentForm()
  {
    return this.contentForm;
  }
  
  public String getContentId()
  {
    return this.contentId;
  }
  
  public String getOperationType()
  {
    return this.operationType;
  }
  
  @Override
  public JsonObject packJson()
    throws JsonException
  {
    // All three keys are written every time, set or not.
    JsonObject json = new JsonObject();
    json.put("contentForm", this.contentForm);
    json.put("contentID", this.contentId);
    json.put("operationType", this.operationType);
    return json;
  }
  
  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    // Null input and missing keys leave the fields unchanged.
    if (json == null) {
      return;
    }
    if (json.has("contentForm")) {
      this.contentForm = json.getString("contentForm");
    }
    if (json.has("contentID")) {
      this.contentId = json.getString("contentID");
    }
    if (json.has("operationType")) {
      this.operationType = json.getString("operationType");
    }
  }
  
  public void setContentForm(String contentForm)
  {
    this.contentForm = contentForm;
  }
  
  public void setContentId(String contentId)
  {
    this.contentId = contentId;
  }
  
  public void setOperationType(String operationType)
  {
    this.operationType = operationType;
  }
  
  @Override
  public String toString()
  {
    return "SalesPromotionContent [contentForm=" + this.contentForm + ", contentId=" + this.contentId + ", operationType=" + this.operationType + "]";
  }
}
