/*
 * Holds the answer to a music-list query: a total count and a Vector of ListResultInfo objects,
 * both filled by parseJson. The total is copied into the inherited recordSum as well, so code
 * reading either field sees the same figure.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiclist;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ListResultInfo;

import java.util.Vector;

public class QueryMusicListRsp extends BaseResponse
{
    /** 总记录条数 */
    private int total;

    /** 歌单信息 */
    private Vector musicListInfo;

    public QueryMusicListRsp()
    {
        super();
    }

    public Vector getMusicListInfo()
    {
        return musicListInfo;
    }

    public int getTotal()
    {
        return total;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException
    {
        // total and recordSum are written together, so a response with total 25 leaves both at 25.
        if (json.has("total"))
        {
            total = json.getInt("total");
            recordSum = total;
        }

        if (json.has("musicListInfo"))
        {
            JsonArray array = json.getArray("musicListInfo");
            // The Vector is replaced only for a non-empty array. Otherwise musicListInfo keeps its
            // old value, which is null on a new object, so callers should check for null.
            if (null != array && array.length() > 0)
            {
                musicListInfo = new Vector();
                for (int i = 0; i < array.length(); i++)
                {
                    ListResultInfo listResultInfo = new ListResultInfo();
                    // Each element is parsed by its own ListResultInfo and added in array order.
                    listResultInfo.parseJson(array.getObject(i));
                    musicListInfo.addElement(listResultInfo);
                }
            }
        }
    }

    public void setMusicListInfo(Vector musicListInfo)
    {
        this.musicListInfo = musicListInfo;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    @Override
    public String toString()
    {
        return "QueryMusicListRsp [total=" + total + ", musicListInfo="
            + musicListInfo + "]";
    }

}
