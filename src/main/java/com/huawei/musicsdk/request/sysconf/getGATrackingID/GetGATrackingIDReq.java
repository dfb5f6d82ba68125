/*
 * Builds the request that asks the log-management action for a tracking ID, sending trackingID and
 * clientUUID as a JSON body. Callers fill both fields through the setters before the body is
 * packed, because genHttpBody reads them at that moment. getActionName supplies the path, and
 * genActualResponse supplies the GetGATrackingIDRsp that reads the reply.
 */
package com.huawei.musicsdk.request.sysconf.getGATrackingID;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class GetGATrackingIDReq extends BaseRequest {
    private static final String TAG = "getGATrackingIDReq";
    private String clientUUID;
    private String trackingID;

    public GetGATrackingIDReq(Object aContext, BaseCallback aCallback) {
        super(aContext, aCallback);
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected BaseResponse genActualResponse() {
        return new GetGATrackingIDRsp();
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected String genHttpParam() {
        // Returns null, leaving all request data to genHttpBody.
        return null;
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    public String genHttpBody() {
        // If packing throws, a warning is logged and the buffer is returned with nothing appended,
        // so the caller gets an empty body rather than an exception.
        StringBuffer aBody = new StringBuffer();
        try {
            JsonObject body = new JsonObject();
            body.put("trackingID", this.trackingID);
            body.put("clientUUID", this.clientUUID);
            aBody.append(body.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return aBody.toString();
    }

    public String getTrackingID() {
        return this.trackingID;
    }

    public void setTrackingID(String trackingID) {
        this.trackingID = trackingID;
    }

    public String getClientUUID() {
        return this.clientUUID;
    }

    public void setClientUUID(String clientUUID) {
        this.clientUUID = clientUUID;
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/LogManage/getGATrackingID";
    }
}
