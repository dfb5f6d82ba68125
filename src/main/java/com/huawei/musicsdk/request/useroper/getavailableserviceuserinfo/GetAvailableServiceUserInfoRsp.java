/*
 * Parses the reply to the available-service request into a Vector of MusicServiceInfo objects, one
 * per entry in the musicServiceInfoList array, kept in array order.
 */
package com.huawei.musicsdk.request.useroper.getavailableserviceuserinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;

import java.util.Vector;

/**
 * Etity bean in response relative to request to get the service package
 * information by user who can be subscribed by inputting package ID<br>
 */
public class GetAvailableServiceUserInfoRsp extends BaseResponse
{
    
    /**
     * Stays null unless a reply carried a non-empty musicServiceInfoList array, so callers get
     * null rather than an empty Vector when there are no entries.
     */
    private Vector musicServiceInfoList;
    
    public Vector getMusicServiceInfoList()
    {
        return musicServiceInfoList;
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
        // A null reply is ignored and leaves any existing list unchanged.
        if (null == jsonObject)
        {
            return;
        }
        if (jsonObject.has("musicServiceInfoList"))
        {
            JsonArray array = jsonObject.getJsonArray("musicServiceInfoList");
            if (null != array && array.length() > 0)
            {
                // The Vector is assigned to the field before the loop. If anything in the loop
                // throws JsonException, the field keeps the entries parsed so far and the
                // exception reaches the caller.
                musicServiceInfoList = new Vector();
                for (int i = 0; i < array.length(); i++)
                {
                    MusicServiceInfo temp = new MusicServiceInfo();
                    temp.parseJson(array.getJsonObject(i));
                    musicServiceInfoList.addElement(temp);
                }
            }
        }
    }
    
    /**
     * @param musicServiceInfoList 对musicServiceInfoList进行赋值。
     */
    public void setMusicServiceInfoList(Vector musicServiceInfoList)
    {
        this.musicServiceInfoList = musicServiceInfoList;
    }
    
    @Override
    public String toString()
    {
        return "GetAvailableServiceUserInfoRsp [musicServiceInfoList=" + musicServiceInfoList + "]";
    }
}
