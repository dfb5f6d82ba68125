/*
 * Parses the image advertisement reply into the inherited recordSum and a Vector of AreaADInfo
 * beans built in array order. areaADInfoList stays null unless the reply carries a non-empty
 * "areaADInfoList" array. toString reports only that list.
 */
package com.huawei.musicsdk.request.musicinfo.queryimagead;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AreaADInfo;

import java.util.Vector;

/**
 * Image ad query rsp
 */
public class QueryImageADRsp extends BaseResponse
{
    private static final String TAG = "QueryImageADRsp";
    
    /**
     * Holds AreaADInfo elements and is null until a non-empty array is parsed or the setter is
     * called.
     */
    private Vector areaADInfoList;
    
    public Vector getAreaADInfoList()
    {
        return areaADInfoList;
    }
    
    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        if(jsonObject == null)
        {
            return;
        }
        
        // get recordSum
        if(jsonObject.has("recordSum"))
        {
            recordSum = jsonObject.getInt("recordSum");
        }
        
        // get areaADInfoList
        if(jsonObject.has("areaADInfoList"))
        {
            JsonArray a = jsonObject.getJsonArray("areaADInfoList");
            // A missing array and a zero-length one are treated alike: the field keeps whatever it
            // held, which is null for a new response.
            if(null != a && a.length() > 0)
            {
                areaADInfoList = new Vector();
                
                for(int i = 0; i < a.length(); i++)
                {
                    AreaADInfo temp = new AreaADInfo();
                    // getJsonObject reads each slot as an object, and AreaADInfo.parseJson fills
                    // the new bean from it.
                    temp.parseJson(a.getJsonObject(i));
                    areaADInfoList.addElement(temp);
                }
            }
        }
    }
    
    public void setAreaADInfoList(Vector areaADInfoList)
    {
        this.areaADInfoList = areaADInfoList;
    }
    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("QueryImageADRsp [areaADInfoList=");
        sb.append(areaADInfoList);
        sb.append("]");
        return sb.toString();
    }
    
}
