/*
 * Turns the genre lookup reply into a total count and a Vector of GenreInfo beans, one per array
 * element, in array order. parseJson stores the count in the inherited recordSum. It leaves
 * genreInfoList null when the key is missing or the array is empty, so callers must null-check
 * getGenreInfoList.
 */
package com.huawei.musicsdk.request.musicinfo.querygenreinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.GenreInfo;

import java.util.Vector;

/**
 * Genre info query rsp
 */
public class QueryGenreInfoRsp extends BaseResponse
{
    /**
     * Holds GenreInfo elements and stays null until parseJson sees a non-empty array or
     * setGenreInfoList is called.
     */
    private Vector genreInfoList;
    
    public Vector getGenreInfoList()
    {
        return genreInfoList;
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
        
        // get genreInfoList
        if(jsonObject.has("genreInfoList"))
        {
            JsonArray a = jsonObject.getJsonArray("genreInfoList");
            if(null != a && a.length() > 0)
            {
                // Each non-empty parse creates a new Vector, which replaces rather than extends
                // any earlier list; a reply with three entries gives a list of size three.
                genreInfoList = new Vector();
                
                for(int i = 0; i < a.length(); i++)
                {
                    JsonObject temp = a.getJsonObject(i);
                    GenreInfo genreInfo = new GenreInfo();
                    // GenreInfo.parseJson reads each element's own fields, and any JsonException
                    // it raises is not caught here.
                    genreInfo.parseJson(temp);
                    genreInfoList.addElement(genreInfo);
                }
            }
        }
    }
    
    public void setGenreInfoList(Vector genreInfoList)
    {
        this.genreInfoList = genreInfoList;
    }
    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("QueryGenreInfoRsp [recordSum=");
        sb.append(recordSum);
        sb.append(", genreInfoList=");
        sb.append(genreInfoList);
        sb.append("]");
        return sb.toString();
    }
    
}
