/*
 * Pairs a string key with a nested Result: parseJson copies the "key" string and passes the
 * "result" object to a new Result's parseJson.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class ReturnObject
  extends JsonBean
{
  private String key;
  private Result result;
  
  public String getKey()
  {
    return this.key;
  }
  
  public Result getResult()
  {
    return this.result;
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
    if (json == null) {
      return;
    }
    if (json.has("key")) {
      this.key = json.getString("key");
    }
    if (json.has("result"))
    {
      JsonObject resultJson = json.getJsonObject("result");
      // A new Result replaces any earlier one each time the key is present, so values never carry
      // over from a previous parse.
      this.result = new Result();
      this.result.parseJson(resultJson);
    }
  }
  
  public void setKey(String key)
  {
    this.key = key;
  }
  
  public void setResult(Result result)
  {
    this.result = result;
  }
  
  @Override
  public String toString()
  {
    // Embeds Result's own text, e.g. "ReturnObject [key=k, result=Result [resultCode=0,
    // resultMessage=ok]]".
    return "ReturnObject [key=" + this.key + ", result=" + this.result + "]";
  }
}
