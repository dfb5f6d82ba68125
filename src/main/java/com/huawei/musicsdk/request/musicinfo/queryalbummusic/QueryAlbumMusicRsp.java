/*
 * Turns the album-track reply into MusicContent objects. recordSum is copied when present, and
 * each element of musicContents is parsed by MusicContent's own parseJson, in array order.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbummusic;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

public class QueryAlbumMusicRsp extends BaseResponse {
    
    /**
     * Null until a non-empty musicContents array is parsed; an absent or empty array leaves it
     * null, not an empty Vector.
     */
    private Vector musicContents;
    
    public Vector getMusicContents() {
        return musicContents;
    }
    
    public void setMusicContents(Vector musicContents) {
        this.musicContents = musicContents;
    }

    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        // A null object returns without touching any field.
        if (null == jsonObj) {
            return;
        }
        
        if (jsonObj.has("recordSum")) {
            recordSum = jsonObj.getInt("recordSum");
        }
         
        if (jsonObj.has("musicContents")) {
            JsonArray musicsArray = jsonObj.getJsonArray("musicContents");
            if ((null != musicsArray) && (musicsArray.length() > 0)) {
                // Replaced with a new Vector on each parse, so a second call does not append to
                // earlier results.
                musicContents = new Vector();
                
                for (int i = 0; i < musicsArray.length(); i++) {
                    JsonObject temp = musicsArray.getJsonObject(i);
                    MusicContent musicContent = new MusicContent();
                    musicContent.parseJson(temp);
                    musicContents.addElement(musicContent);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "QueryAlbumMusicRsp [recordSum=" + recordSum + 
            ", musicContents=" + musicContents + "]";
    }
}
