/*
 * Converts the musicProductInfoList array of a product bag reply into a Vector of MusicProductInfo
 * objects, each built by its own parseJson, and exposes it through the getter and toString.
 */
package com.huawei.musicsdk.request.musicinfo.queryProductBag;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicProductInfo;

import java.util.Vector;

public class QueryProductBagRsp extends BaseResponse {

    private Vector musicProductInfoList;

    public QueryProductBagRsp() {
        super();
    }

    public Vector getMusicProductInfoList() {
        return musicProductInfoList;
    }

    @Override
    public void parseJson(JsonObject body) throws JsonException {
        
        // A null body returns at once, leaving the list untouched.
        if (body == null) {
            return;
        }
        
        if(body.has("musicProductInfoList")) {
            JsonArray listArr = body.getJsonArray("musicProductInfoList");
            if(null != listArr) {
                // The Vector exists only after a non-empty array is parsed. A missing, null or
                // empty array leaves null on a fresh response, so callers must check before
                // iterating. If a call in the loop throws JsonException, the elements already
                // added stay in the list.
                if(listArr.length() > 0) {
                    this.musicProductInfoList = new Vector();
                    for(int index = 0; index < listArr.length(); index++) {
                        JsonObject item = listArr.getJsonObject(index);
                        MusicProductInfo musicProductInfo = new MusicProductInfo();
                        musicProductInfo.parseJson(item);
                        this.musicProductInfoList.addElement(musicProductInfo);
                    }
                }
            }
        }
    }

    public void setMusicProductInfoList(Vector musicProductInfoList) {
        this.musicProductInfoList = musicProductInfoList;
    }

    @Override
    public String toString() {
        return "QueryProductBagRsp [musicProductInfoList=" + musicProductInfoList + "]";
    }

}
