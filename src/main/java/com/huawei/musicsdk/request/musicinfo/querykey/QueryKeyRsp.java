/*
 * Parses the keyword query reply into recordSum and a list of ContentsInfo beans. Unlike the
 * sibling responses, the list is created with the object, so getContentsInfoList returns an empty
 * Vector rather than null when no results arrive.
 */
package com.huawei.musicsdk.request.musicinfo.querykey;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentsInfo;

import java.util.Vector;

/**
 * Keyword query rsp
 */
public class QueryKeyRsp extends BaseResponse
{
    /**
     * This list is created once and only appended to, so calling parseJson twice on one instance
     * accumulates both replies; two replies of 2 items each leave 4 entries.
     */
    private Vector contentsInfoList = new Vector();
    
    public Vector getContentsInfoList()
    {
        return contentsInfoList;
    }
    
    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        // get recordSum
        if(jsonObject.has("recordSum"))
        {
            recordSum = jsonObject.getInt("recordSum");
        }
        
        // get contentsInfoList
        if(jsonObject.has("contentsInfoList"))
        {
            // The value is fetched with get and a cast, so a non-array value under this key fails
            // with ClassCastException rather than JsonException.
            JsonArray a = (JsonArray) jsonObject.get("contentsInfoList");
            if(null != a && a.length() > 0)
            {
                for(int i = 0; i < a.length(); i++)
                {
                    ContentsInfo temp = new ContentsInfo();
                    temp.parseJson(a.getJsonObject(i));
                    
                    // Entries keep the reply's array order.
                    contentsInfoList.addElement(temp);
                }
            }
        }
    }
    
    public void setContentsInfoList(Vector contentsInfoList)
    {
        this.contentsInfoList = contentsInfoList;
    }
    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("QueryKeyRsp [recordSum=");
        sb.append(recordSum);
        sb.append(", contentsInfoList=");
        sb.append(contentsInfoList);
        sb.append("]");
        return sb.toString();
    }
}
