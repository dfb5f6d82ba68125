/*
 * Holds the parsed result of the recommended-music query. parseJson turns each entry of the
 * musicContents array into a MusicContent and collects them in a Vector that getMusicContents
 * returns. No count is read from the response, and toString prints only the list.
 */
package com.huawei.musicsdk.request.musicinfo.queryrecommend;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

/**
 * 推荐音乐内容查询接口响应
 * 
 */
public class QueryRecommendRsp extends BaseResponse
{
    // 媒资内容信息列表
    private Vector musicContents;

    public Vector getMusicContents()
    {
        return musicContents;
    }

    @Override
    public void parseJson(JsonObject root) throws JsonException
    {
        // A null root returns without touching musicContents, so a list set earlier survives.
        if (root == null)
            return;

        // 解析媒资内容信息列表
        if (root.has("musicContents"))
        {
            JsonArray tempArray = root.getJsonArray("musicContents");
            // A missing, null or empty array leaves musicContents null instead of holding an empty
            // Vector.
            if (null != tempArray && tempArray.length() > 0)
            {
                musicContents = new Vector();
                // Array order is kept: index 0 becomes the first element, and each pass builds a
                // new MusicContent from one array object.
                for (int i = 0; i < tempArray.length(); i++)
                {
                    JsonObject temp = tempArray.getJsonObject(i);
                    MusicContent info = new MusicContent();
                    info.parseJson(temp);
                    musicContents.addElement(info);
                }
            }
        }
    }

    public void setMusicContents(Vector musicContents)
    {
        this.musicContents = musicContents;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("QueryRecommendRsp [musicContents=");
        builder.append(musicContents);
        builder.append("]");
        return builder.toString();
    }

}
