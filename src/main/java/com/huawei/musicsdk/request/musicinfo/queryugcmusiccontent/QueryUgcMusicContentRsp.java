/*
 * Parses the song-UGC response: parseJson takes the optional recordSum and maps each object in
 * musicContentList to a MusicContent, collected in a Vector in array order. toString shows both
 * the count and the list.
 */
package com.huawei.musicsdk.request.musicinfo.queryugcmusiccontent;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

/**
 * 查询歌曲下UGC 响应消息。
 */
public class QueryUgcMusicContentRsp extends BaseResponse {
    /**
     * Left null when the reply lacks musicContentList or the array is empty; otherwise holds one
     * MusicContent per array element.
     */
    private Vector /* MusicContent */musicContentList;

    /**
     * 构造函数
     */
    public QueryUgcMusicContentRsp() {
        super();
    }

    public Vector getMusicContentList() {
        return musicContentList;
    }

    @Override
    public void parseJson(JsonObject respData) throws JsonException {
        if (respData.has("recordSum")) {
            // Assigned only when recordSum is present, so an absent count leaves the inherited
            // value untouched.
            recordSum = respData.getInt("recordSum");
        }

        if (respData.has("musicContentList")) {
            JsonArray strs = respData.getJsonArray("musicContentList");

            // A null or zero-length array skips list creation, so any earlier list stays in place.
            if (strs != null && strs.length() > 0) {
                musicContentList = new Vector();
                for (int i = 0; i < strs.length(); i++) {
                    JsonObject str = strs.getJsonObject(i);
                    MusicContent mc = new MusicContent();
                    mc.parseJson(str);
                    musicContentList.addElement(mc);
                }
            }
        }
    }

    public void setMusicContentList(Vector musicContentList) {
        this.musicContentList = musicContentList;
    }

    @Override
    public String toString() {
        return "QueryUgcMusicContentRsp [recordSum=" + recordSum + ", musicContentList=" + musicContentList + "]";
    }

}
