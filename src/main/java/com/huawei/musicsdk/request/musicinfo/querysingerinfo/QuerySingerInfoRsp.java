/*
 * Holds the parsed result of the singer-list query. parseJson reads recordSum and turns each entry
 * of artistInfoList into an ArtistInfo, kept in a Vector in array order. getArtistInfoList returns
 * that Vector, and toString prints the count together with it.
 */
package com.huawei.musicsdk.request.musicinfo.querysingerinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ArtistInfo;

import java.util.Vector;

/**
 * 歌手列表查询接口响应
 * 
 */
public class QuerySingerInfoRsp extends BaseResponse
{
    // 歌手信息列表
    private Vector artistInfoList;

    public Vector getArtistInfoList()
    {
        return artistInfoList;
    }

    @Override
    public void parseJson(JsonObject root) throws JsonException
    {
        // A null root leaves both recordSum and the list unchanged.
        if (root == null)
            return;

        // 解析总数
        if (root.has("recordSum"))
        {
            // recordSum is set only when the key exists, so an absent key keeps the earlier value.
            recordSum = root.getInt("recordSum");
        }

        // 解析歌手信息列表
        if (root.has("artistInfoList"))
        {
            JsonArray tempArray = root.getJsonArray("artistInfoList");
            // A missing, null or empty array leaves artistInfoList null, and recordSum is read on
            // its own, so callers need a null check whatever the count says.
            if (null != tempArray && tempArray.length() > 0)
            {
                // A new Vector replaces any earlier list; an array of two entries yields two
                // ArtistInfo objects at indexes 0 and 1.
                artistInfoList = new Vector();
                for (int i = 0; i < tempArray.length(); i++)
                {
                    JsonObject temp = tempArray.getJsonObject(i);
                    ArtistInfo info = new ArtistInfo();
                    info.parseJson(temp);
                    artistInfoList.addElement(info);
                }
            }
        }
    }

    public void setArtistInfoList(Vector artistInfoList)
    {
        this.artistInfoList = artistInfoList;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("QuerySingerInfoRsp [recordSum=");
        builder.append(recordSum);
        builder.append(", artistInfoList=");
        builder.append(artistInfoList);
        builder.append("]");
        return builder.toString();
    }

}
