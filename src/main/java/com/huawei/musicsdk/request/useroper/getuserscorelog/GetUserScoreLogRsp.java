/*
 * Parses the score log reply into the inherited recordSum and a Vector of ScoreOperationInfo
 * entries, kept in array order.
 */
package com.huawei.musicsdk.request.useroper.getuserscorelog;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ScoreOperationInfo;

import java.util.Vector;

/**
 * Etity bean in response relative to request to get user score log<br>
 */
public class GetUserScoreLogRsp extends BaseResponse
{
    
    // TAG for output log
    private static final String TAG = "GetUserScoreLogRsp";
    
    /**
     * @return 返回 scoreOperationInfos。
     */
    public Vector getScoreOperationInfos()
    {
        return scoreOperationInfos;
    }
    
    /**
     * @param scoreOperationInfos 对scoreOperationInfos进行赋值。
     */
    public void setScoreOperationInfos(Vector scoreOperationInfos)
    {
        this.scoreOperationInfos = scoreOperationInfos;
    }
    
    /**
     * Null unless a reply carried a non-empty scoreOperationInfos array, so callers should expect
     * null when there are no entries.
     */
    private Vector scoreOperationInfos;
    
    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        if (null == jsonObject)
        {
            return;
        }
        
        // recordSum is set whenever the key exists, even if the array is missing or empty.
        if (jsonObject.has("recordSum"))
        {
            this.recordSum = jsonObject.getInt("recordSum");
        }
        
        if (jsonObject.has("scoreOperationInfos"))
        {
            JsonArray operationArray = jsonObject.getJsonArray("scoreOperationInfos");
            
            if (null != operationArray && operationArray.length() > 0)
            {
                // Assigned before the loop, so if reading or parsing an element throws
                // JsonException, the field keeps the entries already added and the exception
                // propagates.
                scoreOperationInfos = new Vector();
                
                for (int i = 0; i < operationArray.length(); i++)
                {
                    JsonObject operationObj = operationArray.getJsonObject(i);
                    
                    ScoreOperationInfo info = new ScoreOperationInfo();
                    info.parseJson(operationObj);
                    scoreOperationInfos.addElement(info);
                }
                
            }
        }
    }
    
    @Override
    public String toString()
    {
        // Prints only the entry list; read recordSum directly when the total is needed.
        return "GetUserScoreLogRsp [scoreOperationInfos=" + scoreOperationInfos + "]";
    }
    
}
