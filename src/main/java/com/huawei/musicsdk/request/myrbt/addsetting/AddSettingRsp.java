package com.huawei.musicsdk.request.myrbt.addsetting;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 *  this this for add setting response
 * 
 * 
 */

public class AddSettingRsp extends com.huawei.musicsdk.ability.http.data.BaseResponse
{
   /**
    * setting id
    */
    private String settingId;

    /**
     *  get setting id
     * @return String
     */
    public String getSettingId()
    {
        return settingId;
    }

    /**
     *  parse json.
     * @param json JsonObject
     * @throws JsonException JsonException
     * @see BaseResponse#parseJson(JsonObject)
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException
    {
        // A null body is ignored rather than treated as an error.
        if (null == json)
        {
            return;
        }
        
        if (json.has("settingId"))
        {
            // settingId stays null when the key is absent or the JSON is null, so callers must
            // null-check it.
            this.settingId = json.getString("settingId");
        }
        
    }

    /**
     *  set setting id
     * @param settingId String
     */
    public void setSettingId(String settingId)
    {
        this.settingId = settingId;
    }

    /**
     *  output string
     * @return String String
     */
    @Override
    public String toString()
    {
        return "AddSettingRsp [settingId=" + settingId + "]";
    }
    
}
