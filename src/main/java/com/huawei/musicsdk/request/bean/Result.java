/*
 * Holds a result code and message as strings, read from a JSON object by parseJson; ReturnObject
 * builds one of these from its nested "result" object.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class Result
  extends JsonBean
{
  private String resultCode;
  private String resultMessage;
  
  public String getResultCode()
  {
    return this.resultCode;
  }
  
  public String getResultMessage()
  {
    return this.resultMessage;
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
    // Null input and absent keys both leave the current values in place, so a new Result parsed
    // from {} keeps a null code and message.
    if (json == null) {
      return;
    }
    if (json.has("resultCode")) {
      this.resultCode = json.getString("resultCode");
    }
    if (json.has("resultMessage")) {
      this.resultMessage = json.getString("resultMessage");
    }
  }
  
  public void setResultCode(String resultCode)
  {
    this.resultCode = resultCode;
  }
  
  public void setResultMessage(String resultMessage)
  {
    this.resultMessage = resultMessage;
  }
  
  @Override
  public String toString()
  {
    return "Result [resultCode=" + this.resultCode + ", resultMessage=" + this.resultMessage + "]";
  }
}
