/*
 * Holds the playlist ID from an add-playlist reply; parseJson copies playListID when present and
 * leaves the field untouched otherwise, so it stays null on a fresh response.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylist;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class AddPlayListRsp extends BaseResponse{

    private String playListID;

    public String getPlayListID() {
        return playListID;
    }

    @Override
    public void parseJson(JsonObject obj) throws JsonException {

        // A null reply is ignored without error.
        if (obj == null) {
            return;
        }
        if (obj.has("playListID")) {
            playListID = obj.getString("playListID");
        }
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    @Override
    public String toString() {
        return "AddPlayListRsp [playListID=" + playListID + "]";
    }
}
