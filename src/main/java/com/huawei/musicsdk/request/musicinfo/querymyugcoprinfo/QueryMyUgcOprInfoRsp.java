/*
 * Holds the answer to a UGC operation-info query. parseJson fills the inherited recordSum and a
 * Vector of UGCOprInfo objects. A null JSON object returns at once and leaves both untouched.
 */
package com.huawei.musicsdk.request.musicinfo.querymyugcoprinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UGCOprInfo;

import java.util.Vector;

public class QueryMyUgcOprInfoRsp extends BaseResponse
{

    /** UGC操作信息 */
    private Vector ugcOprInfos;

    public QueryMyUgcOprInfoRsp()
    {
    }

    public Vector getUgcOprInfos()
    {
        return ugcOprInfos;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException
    {
        if (null == json)
        {
            return;
        }

        // recordSum changes only when the key is present.
        if (json.has("recordSum"))
        {
            this.recordSum = json.getInt("recordSum");
        }

        if (json.has("ugcOprInfos"))
        {
            JsonArray array = json.getArray("ugcOprInfos");
            // ugcOprInfos is replaced only for a non-empty array. Otherwise it keeps its old
            // value, which is null on a new object.
            if (null != array && array.length() > 0)
            {
                ugcOprInfos = new Vector();
                for (int i = 0; i < array.length(); i++)
                {
                    JsonObject obj = array.getObject(i);
                    UGCOprInfo info = new UGCOprInfo();
                    // Each element is parsed into its own UGCOprInfo and added in array order.
                    info.parseJson(obj);

                    ugcOprInfos.addElement(info);
                }
            }
        }

    }

    public void setUgcOprInfos(Vector ugcOprInfos)
    {
        this.ugcOprInfos = ugcOprInfos;
    }

    @Override
    public String toString()
    {
        // Prints the Vector of parsed infos, leaving out recordSum.
        return "QueryMyUgcOprInfoRsp [ugcOprInfos=" + ugcOprInfos + "]";
    }

}
