package com.huawei.musicsdk.request.musicinfo.batchquerymusiccontentinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

/**
 * Response for get multiple music contents.
 *
 */
public class BatchQueryMusicContentInfoRsp extends BaseResponse {
    // query result for the batch of music codes specified
    private Vector musicContentList;
    
    /**
     * get the music content list.
     * @return  Vector with elements MusicContent.
     */
    public Vector getMusicContentList() {
        return this.musicContentList;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null reply is tolerated and leaves the list untouched.
        if (null == json) {
            return;
        }
        if (json.has("musicContentList")) {
            JsonArray musicListArray = json.getJsonArray("musicContentList");
            // The list stays null unless the reply holds at least one entry, so callers must
            // handle null.
            if (musicListArray != null ) {
                // at least one
                if (musicListArray.length() > 0) {
                    // create the music content list first
                    this.musicContentList = new Vector();
                    for (int index = 0; index < musicListArray.length(); index++) {
                        JsonObject jObjMusicContent = musicListArray.getJsonObject(index);
                        MusicContent musicContent = new MusicContent();
                        // abstract the music content
                        musicContent.parseJson(jObjMusicContent);
                        this.musicContentList.addElement(musicContent);

                    }
                }
            }
        }
    }
    
    /**
     * set music content list.
     * @param musicContentList Vector .
     */
    public void setMusicContentList(Vector musicContentList) {
        this.musicContentList = musicContentList;
    }

    /*
     * (未Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#toString()
     */
    @Override
    public String toString() {
        // The label names QueryMusicContentInfoRsp, so log lines read differently from this class
        // name.
        return "QueryMusicContentInfoRsp [musicContentList=" + this.musicContentList + "]";
    }

}
