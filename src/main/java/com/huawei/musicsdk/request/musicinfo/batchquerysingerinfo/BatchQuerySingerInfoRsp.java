package com.huawei.musicsdk.request.musicinfo.batchquerysingerinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ArtistInfo;

import java.util.Vector;

/**
 * Response for get multiple singer information.
 *
 */
public class BatchQuerySingerInfoRsp extends BaseResponse {
    /**
     * TAG.
     */
    private static final String TAG = "BatchQuerySingerInfoRsp";
    /**
     * Null until a reply holds at least one artist; an absent or empty list leaves it null.
     */
    private Vector artistInfoList;

    /**
     * get ArtistInfo vector.
     * @return the artistInfoList (Vector)
     */
    public Vector getArtistInfoList() {
        return this.artistInfoList;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null reply is ignored and leaves the list unchanged.
        if (null == json) {
            return;
        }
        if (json.has("artistInfoList")) {
            JsonArray artistInfoListArray = json.getJsonArray("artistInfoList");
            if (artistInfoListArray != null) {
                // at least one
                if (artistInfoListArray.length() > 0) {
                    // create the array reference
                    this.artistInfoList = new Vector();
                    for (int index = 0; index < artistInfoListArray.length(); index++) {
                        JsonObject jObjSingerInfo = artistInfoListArray.getJsonObject(index);
                        ArtistInfo singerInfo = new ArtistInfo();
                        // Each entry is parsed by ArtistInfo, and a JsonException thrown there
                        // stops the parse with only the earlier artists kept.
                        singerInfo.parseJson(jObjSingerInfo);
                        // add the singer info to array
                        this.artistInfoList.addElement(singerInfo);

                    }
                }
            }
        }
    }

    /**
     * set artist info list
     * @param artistInfoList the artistInfoList to set (Vector)
     */
    public void setArtistInfoList(Vector artistInfoList) {
        this.artistInfoList = artistInfoList;
    }

}
