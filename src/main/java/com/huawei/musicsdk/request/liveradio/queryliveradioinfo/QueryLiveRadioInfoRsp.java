/*
 * Parses the queryLiveRadioInfo reply: parseJson copies recordSum into the inherited field. It
 * also turns each liveRadioInfos element into a LiveRadioInfo, kept in array order.
 */
package com.huawei.musicsdk.request.liveradio.queryliveradioinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.LiveRadioInfo;

import java.util.Vector;

public class QueryLiveRadioInfoRsp extends BaseResponse
{
    private static final String TAG = "QueryLiveRadioInfoRsp";

    /**
     * 
     * 直播电台信息
     */
     private Vector liveRadioInfos;

    /**
     * @return liveRadioInfos
     */
    public Vector getLiveRadioInfos()
    {
        return liveRadioInfos;
    }

    /**
     * @param liveRadioInfos liveRadioInfos
     */
    public void setLiveRadioInfos(Vector liveRadioInfos)
    {
        this.liveRadioInfos = liveRadioInfos;
    }
    
    /**
     * parseJson
     *
     * @param body 消息体
     * @throws JsonException JsonException
     */
    @Override
    public void parseJson(JsonObject body)
            throws JsonException
    {
        if (body == null)
        {
            // A null body returns at once without logging, and recordSum and liveRadioInfos keep
            // their earlier values.
            return;
        }
        if (body.has("recordSum"))
        {
            // recordSum keeps its previous value when the key is absent.
            recordSum = body.getInt("recordSum");
        }
        if (body.has("liveRadioInfos"))
        {
            JsonArray jsonArray = body.getJsonArray("liveRadioInfos");
            // A missing, null or empty array leaves the Vector untouched. An array of two objects
            // produces a Vector of two LiveRadioInfo entries in the same order.
            if ((null != jsonArray) && (jsonArray.length() > 0))
            {
                liveRadioInfos = new Vector();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JsonObject jsonObject = jsonArray.getJsonObject(i);
                    LiveRadioInfo liveRadioInfo = new LiveRadioInfo();
                    // Each LiveRadioInfo parses its own object, so an exception there leaves the
                    // Vector partly filled.
                    liveRadioInfo.parseJson(jsonObject);
                    
                    liveRadioInfos.addElement(liveRadioInfo);
                }
            }
        }
    }
    
    @Override
    public String toString()
    {
        return "QueryLiveRadioInfoRsp [liveRadioInfos=" + liveRadioInfos + "]";
    }
}
