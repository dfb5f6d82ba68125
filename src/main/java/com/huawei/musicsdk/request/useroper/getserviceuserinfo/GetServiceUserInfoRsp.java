/*
 * Parses the service-record reply into the inherited recordSum and a Vector of
 * UserOrderServiceInfo objects, kept in array order.
 */
package com.huawei.musicsdk.request.useroper.getserviceuserinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.util.Vector;

/**
 * Etity bean in response relative to request to get user information of service package<br>
 */
public class GetServiceUserInfoRsp extends BaseResponse
{
    
    /**
     * Null until a reply with a non-empty userServiceList array is parsed; an absent or empty
     * array leaves it as it was.
     */
    private Vector userServiceList;
    
    public Vector getUserServiceList()
    {
        return userServiceList;
    }
    
    /**
     * Json上传实际内容的解析，子类实现<br>
     * 
     * @param jsonObject 解析实际内容对应的jsonObject
     * @throws JsonException 异常
     */
    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        if (null == jsonObject)
        {
            return;
        }    
        // recordSum is read independently of the list, so a reply with a count but no entries
        // still sets it; without the key, it keeps its previous value.
        if (jsonObject.has("recordSum"))
        {
            this.recordSum = jsonObject.getInt("recordSum");
        }        
        
        if (jsonObject.has("userServiceList"))
        {
            JsonArray array = jsonObject.getJsonArray("userServiceList");
            if (null != array && array.length() > 0)
            {
            	// Assigned before the loop, so a JsonException thrown part way leaves the field
            	// holding the entries parsed up to that point.
            	userServiceList = new Vector();
                for (int i = 0; i < array.length(); i++)
                {
                	UserOrderServiceInfo temp = new UserOrderServiceInfo();
                    temp.parseJson(array.getJsonObject(i));
                    userServiceList.addElement(temp);
                }
            }
        }
    }
    
    /**
     * @param userServiceList 对userServiceList进行赋值。
     */
    public void setUserServiceList(Vector userServiceList)
    {
        this.userServiceList = userServiceList;
    }
    
    @Override
    public String toString()
    {
        // Includes the inherited recordSum next to the list, so a logged reply shows both the
        // count and the entries.
        return "GetServiceUserInfoRsp [recordSum="+recordSum+", userServiceList=" + userServiceList + "]";
    }
}
