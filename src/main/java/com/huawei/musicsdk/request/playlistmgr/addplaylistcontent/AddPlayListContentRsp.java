/*
 * Reads the counts from an add-to-playlist reply: parseJson stores recordNum and realAddedCnt as
 * strings, and callers read them through the getters.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylistcontent;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class AddPlayListContentRsp extends BaseResponse{

    private static final String TAG = "AddPlayListContentRsp";
    private String recordNum;
    private String realAddedCnt;
    public String getRealAddedCnt() {
        return realAddedCnt;
    }
    public String getRecordNum() {
        return recordNum;
    }

    @Override
    public void parseJson(JsonObject obj) throws JsonException {
        if (obj == null) {
            return;
        }
        // Each key is checked separately, so a reply with only one count fills that field and
        // leaves the other null; both are kept as strings, so callers must parse them before doing
        // arithmetic.
        if (obj.has("recordNum")) {
            recordNum = obj.getString("recordNum");
        }
        if (obj.has("realAddedCnt")) {
            realAddedCnt = obj.getString("realAddedCnt");
        }
    }

    public void setRealAddedCnt(String realAddedCnt) {
        this.realAddedCnt = realAddedCnt;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }

    @Override
    public String toString() {
        return "AddPlayListContentRsp [recordNum=" + recordNum + ", realAddedCnt=" + realAddedCnt + "]";
    }

}
