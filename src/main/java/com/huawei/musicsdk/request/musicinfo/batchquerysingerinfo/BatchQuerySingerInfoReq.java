/*
 * Builds the request for the information of several singers at once. Callers set a Vector of
 * artist IDs, and genHttpBody packs them with the user ID and locale into a JSON body.
 * genActualResponse supplies a BatchQuerySingerInfoRsp to parse the reply. Nothing is sent as URL
 * parameters, and getActionName gives the fixed service path.
 */
package com.huawei.musicsdk.request.musicinfo.batchquerysingerinfo;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

import java.util.Vector;

/**
 * Request to acquire the information of multiple Singer.
 *
 */
public class BatchQuerySingerInfoReq extends BaseRequest {

    private static final String TAG = "BatchQuerySingerInfoReq";

    /**
     * Artist IDs to query. While null, they are left out of the body.
     */
    private Vector artistIDs;

    /**
     * 构造函数。
     * 
     * @param context 发起请求的上下文环境。
     * @param callback 回调函数。
     */
    public BatchQuerySingerInfoReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    /*
     * (未Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new BatchQuerySingerInfoRsp();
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

            // userId is not declared in this class, so it comes from a superclass. Filling it from
            // getCurUserID stores the current user on the request, and later genHttpBody calls
            // reuse that user.
            if (this.userId == null) {
                this.userId = getCurUserID();
            }

            // user id structure
            if (this.userId != null) {
                // Sent under the key userId and packed by the user's own packJson; it is skipped
                // when there is no user at all.
                jsonBody.put("userId", this.userId.packJson());
            }

            jsonBody.put("langInfo", RequestParams2.buildLocaleParams());

            if (this.artistIDs != null) {

                jsonBody.put("artistIDs", this.artistIDs);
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

    /*
     * (未Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpParam()
     */
    @Override
    protected String genHttpParam() {
        // No URL parameters; all data goes in the body.
        return null;
    }

    /*
     * (未Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#getActionName()
     */
    @Override
    protected String getActionName() {
        // Fixed service path returned for every instance.
        return "/pe/restservices/saes_pe/MusicProductManage/batchQuerySingerInfo";
    }

    /**
     * get vector of artistIDs 
     * @return the artistIDs (Vector)
     */
    public Vector getArtistIDs() {
        return this.artistIDs;
    }

    /**
     * set vector of artistIDs
     * @param artistIDs the artistIDs (Vector)to set
     */
    public void setArtistIDs(Vector artistIDs) {
        this.artistIDs = artistIDs;
    }

}
