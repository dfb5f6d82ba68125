/*
 * Parses the reply to a batch modify of UGC music, keeping only the music codes the server reports
 * as failed.
 */
package com.huawei.musicsdk.request.musicinfo.batchmodifyugcmusic;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Vector;

/**
 * 批量修改 UGC 音乐响应包对象。
 * 
 */
public class BatchModifyUgcMusicRsp extends BaseResponse {
    /**
     * Stays null when the reply has no failedMusicCodes or an empty array, so an empty result is
     * null rather than an empty Vector.
     */
    private Vector failedMusicCodes;

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        if (json.has("failedMusicCodes")) {
            JsonArray failArray = json.getJsonArray("failedMusicCodes");
            if (failArray != null && failArray.length() > 0) {
                //1 .create a new vector
                this.failedMusicCodes = new Vector();
                // Each entry is read as a string and appended in array order.
                for (int i = 0; i < failArray.length(); i++) {
                    //add to failed vector one by one
                    this.failedMusicCodes.add(failArray.getString(i));
                }
            }
        }
    }


}
