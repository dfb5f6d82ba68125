/*
 * Parses the service-info-bag reply into the total record count and a Vector of MusicServiceInfo
 * objects in array order. Both are taken only from keys present in the reply.
 */
package com.huawei.musicsdk.request.useroper.queryserviceinfobag;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;

import java.util.Vector;

public class QueryServiceInfoBagRsp extends BaseResponse {
    /**
     * Null until a reply with a non-empty "musicServiceInfoList" array is parsed, or until the
     * setter is called.
     */
    private Vector musicServiceInfoList;

    public Vector getMusicServiceInfoList() {
        return musicServiceInfoList;
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.common.json.JsonObject)
     */
    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException {
        if (jsonObject == null) {
            return;
        }
        // recordSum is inherited from BaseResponse; an absent key leaves its earlier value in
        // place.
        if (jsonObject.has("recordSum")) {
            this.recordSum = jsonObject.getInt("recordSum");
        }
        if (jsonObject.has("musicServiceInfoList")) {
            JsonArray jArPackageProfiles = jsonObject.getJsonArray("musicServiceInfoList");
            if (jArPackageProfiles != null) {
                int len = jArPackageProfiles.length();
                // An empty array creates no Vector, so callers see null, not an empty list.
                if (len > 0) {
                    this.musicServiceInfoList = new Vector();
                    for (int i = 0; i < len; i++) {
                        MusicServiceInfo musicServiceInfo = new MusicServiceInfo();
                        // Each element goes to a new MusicServiceInfo, and a JsonException from
                        // one element stops the loop and propagates to the caller.
                        musicServiceInfo.parseJson(jArPackageProfiles.getJsonObject(i));
                        this.musicServiceInfoList.addElement(musicServiceInfo);
                    }
                }
            }
        }
    }

    public void setMusicServiceInfoList(Vector musicServiceInfoList) {
        this.musicServiceInfoList = musicServiceInfoList;
    }

    @Override
    public String toString() {
        return "queryServiceInfoBagRsp [musicServiceInfoList="
                + musicServiceInfoList + "]";
    }

}
