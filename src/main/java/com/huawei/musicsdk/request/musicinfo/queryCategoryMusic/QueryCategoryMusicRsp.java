/*
 * Reads a category music reply into a record total and a Vector of MusicContent objects, one per
 * element of the musicContents array. getRecordSum returns the inherited recordSum field that
 * parseJson fills, and toString prints only the song list.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategoryMusic;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

public class QueryCategoryMusicRsp extends BaseResponse {

    private static final String TAG = "QueryCategoryMusicRsp";

    private Vector musicContents;

    public QueryCategoryMusicRsp() {
        super();
    }

    public Vector getMusicContents() {
        return musicContents;
    }

    @Override
    public int getRecordSum() {
    	return recordSum;
    }
    
    @Override
    public void parseJson(JsonObject body) throws JsonException {
    	// A null body leaves both the total and the list unchanged.
    	if (body == null) {
            return;
        }
        
    	// recordSum is overwritten only when the key is present; otherwise it keeps its previous
    	// value.
    	if(body.has("recordSum")) {
            this.recordSum = body.getInt("recordSum");
        }
    	
        if(body.has("musicContents")) {
            JsonArray listArr = body.getJsonArray("musicContents");
            if(null != listArr) {
                // The Vector is created only for a non-empty array. An empty or absent
                // musicContents leaves getMusicContents returning null on a fresh response, even
                // when recordSum is nonzero.
                if(listArr.length() > 0) {
                    this.musicContents = new Vector();
                    for(int index = 0; index < listArr.length(); index++) {
                        JsonObject item = listArr.getJsonObject(index);
                        MusicContent musicContent = new MusicContent();
                        musicContent.parseJson(item);
                        this.musicContents.addElement(musicContent);
                    }
                }
            }
        }
    }

    public void setMusicContents(Vector musicContents) {
        this.musicContents = musicContents;
    }

    public void setRecordSum(int recordSum) {
    	this.recordSum = recordSum;
    }
    
    @Override
    public String toString() {
        return "QueryCategoryMusicRsp [musicContents=" + musicContents + "]";
    }

}
