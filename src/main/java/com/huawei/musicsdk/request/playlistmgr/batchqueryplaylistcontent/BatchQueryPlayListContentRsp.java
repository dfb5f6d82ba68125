/*
 * Turns the reply to a batch playlist-content query into a vector holding one
 * SinglePlayListContent per array element, in array order, and prints that vector in toString.
 */
package com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;

import java.util.Vector;

/**
 * 批量查询歌单内容响应
 */
public class BatchQueryPlayListContentRsp extends BaseResponse {

    /**
     * 歌单内容列表
     */
    private Vector playListContents;

    public Vector getPlayListContents() {
        return playListContents;
    }

    @Override
    public void parseJson(final JsonObject jsonObj) throws JsonException {
        // With a null object, or when playListContents is missing or empty, the vector stays as it
        // was: null unless setPlayListContents was called.
        if (jsonObj == null) {
            return;
        }

        if (jsonObj.has("playListContents")) {
            final JsonArray jsonListArray = jsonObj.getArray("playListContents");
            if (jsonListArray != null && jsonListArray.length() > 0) {
                playListContents = new Vector();
                for (int i = 0; i < jsonListArray.length(); i++) {
                    final SinglePlayListContent content = new SinglePlayListContent();
                    // Each element is parsed into its own object, so an array of three entries
                    // yields a vector of size three.
                    content.parseJson(jsonListArray.getObject(i));
                    playListContents.addElement(content);
                }
            }
        }
    }

    public void setPlayListContents(Vector playListContents) {
        this.playListContents = playListContents;
    }

    @Override
    public String toString() {
        return "BatchQueryPlayListContentRsp [playListContents=" + playListContents + "]";
    }
}
