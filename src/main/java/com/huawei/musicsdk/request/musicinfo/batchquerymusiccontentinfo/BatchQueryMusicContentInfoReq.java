/*
 * Builds the request for full information on several music contents at once. Callers set a Vector
 * of music codes, and genHttpBody packs them with the user ID and locale into a JSON body.
 * genActualResponse supplies a BatchQueryMusicContentInfoRsp to parse the reply. When no user ID
 * is stored, it falls back to the current user.
 */
package com.huawei.musicsdk.request.musicinfo.batchquerymusiccontentinfo;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * The Request to get the full information of multiple music contents.
 *
 */
public class BatchQueryMusicContentInfoReq extends BaseRequest {
    private static final String TAG = "BatchQueryMusicContentInfoReq";

    private Vector musicCodes;
    /**
     * This class has no setter for this field. When it is null at body time, it is filled from
     * getCurUserID and kept for later calls.
     */
    private UserID userId;

    /**
     * constructor.
     * @param context
     * @param callback
     */
    public BatchQueryMusicContentInfoReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    /*
     * (未Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new BatchQueryMusicContentInfoRsp();
    }

    /*
     * (未Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody() {
        StringBuffer sbBody = new StringBuffer();

        try {
            JsonObject jsonBody = new JsonObject();

            // Stores the current user in the field, so a second genHttpBody call reuses that user
            // even if the current user has changed in between.
            if (this.userId == null) {
                this.userId = getCurUserID();
            }

            // user id structure
            if (this.userId != null) {
                // Sent under the key userId and packed by the user's own packJson.
                jsonBody.put("userId", this.userId.packJson());
            }

            jsonBody.put("langInfo", RequestParams2.buildLocaleParams());

            // musicCodes is left out of the body while unset, instead of being put as null.
            if (this.musicCodes != null) {

                jsonBody.put("musicCodes", this.musicCodes);
            }

            // Appended only after the object is complete, so a JsonException leaves the body as an
            // empty string.
            sbBody.append(jsonBody.toString());
        } catch (JsonException e) {
            // Only JsonException is caught and logged here; other exceptions reach the caller.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sbBody.toString();
    }

    @Override
    protected String genHttpParam() {
        // No URL parameters; all data goes in the body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/batchQueryMusicContentInfo";
    }

    /**
     * get the music codes.
     * @return Vector object
     */
    public Vector getMusicCodes() {
        return this.musicCodes;
    }

    /**
     * set the music code.
     * @param musicCodes Vector object
     */
    public void setMusicCodes(Vector musicCodes) {
        this.musicCodes = musicCodes;
    }

}
