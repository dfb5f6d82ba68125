/*
 * Holds the tracking ID read from the server's reply to GetGATrackingIDReq.
 */
package com.huawei.musicsdk.request.sysconf.getGATrackingID;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class GetGATrackingIDRsp extends BaseResponse {
    private String trackingID;

    public String getTrackingID() {
        return this.trackingID;
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseResponse
    public void parseJson(JsonObject aBody) throws JsonException {
        // A null body, or one without trackingID, leaves the field as it was, which is null on a
        // fresh instance.
        if (aBody == null) {
            return;
        }
        if (aBody.has("trackingID")) {
            this.trackingID = aBody.getString("trackingID");
        }
    }

    public void setTrackingID(String trackingID) {
        this.trackingID = trackingID;
    }
}
