/*
 * Fills a QueryAlbumRsp from the reply JSON: the inherited recordSum when present, and an
 * AlbumInfo for each element of albumInfoList, each parsed by AlbumInfo's own parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbum;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AlbumInfo;

import java.util.Vector;

public class QueryAlbumRsp extends BaseResponse {
    
    /**
     * Stays null until parseJson sees a non-empty albumInfoList array, so callers must expect null
     * rather than an empty Vector.
     */
    private Vector albumInfoList;
    
    public Vector getAlbumInfoList() {
        return albumInfoList;
    }
    
    public void setAlbumInfoList(Vector albumInfoList) {
        this.albumInfoList = albumInfoList;
    }

    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        
        if (null == jsonObj) {
            return;
        }
        
        // A missing key leaves recordSum as it was; any JsonException from these reads propagates,
        // since parseJson declares it rather than catching it.
        if (jsonObj.has("recordSum")) {
            recordSum = jsonObj.getInt("recordSum");
        }
        
        if (jsonObj.has("albumInfoList")) {
            JsonArray musicsArray = jsonObj.getJsonArray("albumInfoList");
            if ((null != musicsArray) && (musicsArray.length() > 0)) {
                // A fresh Vector on each call replaces any earlier list; elements keep the array's
                // order.
                albumInfoList = new Vector();    
                
                for (int i = 0; i < musicsArray.length(); i++) {
                    JsonObject info = musicsArray.getJsonObject(i);
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.parseJson(info);
                    albumInfoList.addElement(albumInfo);
                }
            }
        }
    }
    
    @Override
    public String toString() {
        return "QueryAlbumRsp [recordSum=" + recordSum + 
            ", albumInfoList=" + albumInfoList + "]"; 
    }
}
