/*
 * Holds the reply of the score sign-in call. parseJson copies the "continuousTimes" and "score"
 * strings out of the JSON, and the getters, setters and toString expose them.
 */
package com.huawei.musicsdk.request.useroper.scoresignin;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class ScoreSignInRsp
  extends BaseResponse
{
  private static final String TAG = "ScoreSignInRsp";
  private String continuousTimes;
  private String score;
  
  public String getContinuousTimes()
  {
    return continuousTimes;
  }
  
  public String getScore()
  {
    return score;
  }
  
  @Override
  public void parseJson(JsonObject json)
    throws JsonException
  {
    // A null object leaves both fields unchanged. Each key below is read only if present, so a
    // missing key keeps the earlier value, which is null on a fresh instance.
    if (json == null) {
      return;
    }
    if (json.has("continuousTimes")) {
      continuousTimes = json.getString("continuousTimes");
    }
    if (json.has("score")) {
      score = json.getString("score");
    }
  }
  
  public void setContinuousTimes(String continuousTimes)
  {
    this.continuousTimes = continuousTimes;
  }
  
  public void setScore(String score)
  {
    this.score = score;
  }
  
  @Override
  public String toString()
  {
    return "ScoreSignInRsp [continuousTimes=" + continuousTimes + ", score=" + score + "]";
  }
}
