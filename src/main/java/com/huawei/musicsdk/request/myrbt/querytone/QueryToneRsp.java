/*
 * Reads a tone query reply: parseJson takes the total record count and turns each entry of the
 * toneInfos array into a ToneInfo, which callers then get from getToneInfos.
 */
package com.huawei.musicsdk.request.myrbt.querytone;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.Vector;

public class QueryToneRsp extends BaseResponse{

    private static final String TAG = "QueryToneRsp";
    private Vector toneInfos;

    public Vector getToneInfos() {
        return toneInfos;
    }

    @Override
    public void parseJson(JsonObject obj) throws JsonException {
        if (obj == null) {
            return;
        }
        // recordSum is not declared in this class, so it belongs to the parent response; it stays
        // unchanged when the key is absent.
        if (obj.has("recordSum")) {
            recordSum = obj.getInt("recordSum");
        }
        if (obj.has("toneInfos")) {
            JsonArray arr = obj.getJsonArray("toneInfos");
            // A missing or empty array leaves toneInfos null rather than an empty Vector, so
            // callers must check for null; if parsing an entry throws, the Vector keeps only the
            // earlier entries.
            if ((null != arr) && (arr.length() > 0)) {
                toneInfos = new Vector();
                for (int i = 0; i < arr.length(); i++) {
                    JsonObject item = arr.getJsonObject(i);
                    ToneInfo info = new ToneInfo();
                    info.parseJson(item);
                    toneInfos.addElement(info);
                }
            }
        }
    }

    public void setToneInfos(Vector toneInfos) {
        this.toneInfos = toneInfos;
    }

    @Override
    public String toString() {
        return "QueryToneRsp [toneInfos=" + toneInfos + "]";
    }

}
