/*
 * Parses a music content reply into the inherited recordSum and a Vector of MusicContent beans,
 * one per element of "musicContentList" in order. Both parts are optional: a missing count leaves
 * recordSum untouched. A missing or empty array leaves musicContentList null, so callers should
 * null-check it.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

/**
 * Music info query rsp
 */
public class QueryMusicContentInfoRsp extends BaseResponse
{
    /**
     * Null until a non-empty array is parsed or the setter supplies a list.
     */
    private Vector musicContentList;
    
    public Vector getMusicContentList()
    {
        return musicContentList;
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
        
        // get musicContentList
        if(jsonObject.has("musicContentList"))
        {
            JsonArray a = jsonObject.getJsonArray("musicContentList");
            if(null != a && a.length() > 0)
            {
                // Each non-empty reply gets a new Vector, so a second parse replaces the first
                // list rather than adding to it; an array of five contents yields size five.
                musicContentList = new Vector();
                
                for(int i = 0; i < a.length(); i++)
                {
                    JsonObject temp = a.getJsonObject(i);
                    MusicContent musicContent = new MusicContent();
                    // A JsonException from a malformed element escapes parseJson and leaves
                    // musicContentList holding only the elements before it.
                    musicContent.parseJson(temp);
                    musicContentList.addElement(musicContent);
                }
            }
        }
    }
    
    public void setMusicContentList(Vector musicContentList)
    {
        this.musicContentList = musicContentList;
    }
    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("QueryMusicContentInfoRsp [recordSum=");
        sb.append(recordSum);
        sb.append(", musicContentList=");
        sb.append(musicContentList);
        sb.append("]");
        return sb.toString();
    }
    
}
