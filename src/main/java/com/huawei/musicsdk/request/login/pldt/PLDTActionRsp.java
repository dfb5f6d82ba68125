/*
 * Parses the SSO profile reply. It takes a nested user identity (id and type) from the userID
 * string, plus the same five service and session strings as the open-account reply, and exposes
 * each through a getter.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.common.json.JsonObject;
import com.huawei.common.json.JsonException;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class PLDTActionRsp extends BaseResponse{
    /**
     * Filled from the "id" and "type" entries of the nested userID object. userType stays 0 when
     * "type" is absent, and getUserType cannot tell that apart from a real 0.
     */
    private String userId;
    private int userType;

    private String validServiceID;
    private String validServiceName;
    private String validServiceDesc;
    private String SID;
    private String internalUserID;

    public String getInternalUserID() {
        return internalUserID;
    }

    public String getSID() {
        return SID;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getValidServiceDesc() {
        return validServiceDesc;
    }

    public String getValidServiceID() {
        return validServiceID;
    }

    public String getValidServiceName() {
        return validServiceName;
    }

    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException {

        // "userID" arrives as a JSON string holding a nested object and is parsed a second time.
        // Text that does not parse throws JsonException.
        if (jsonObject.has("userID")) {
            String userID = jsonObject.getString("userID");
            JsonObject useridjson = new JsonObject(userID);
            if (useridjson.has("id")) {
                userId = useridjson.getString("id");
            }
            if (useridjson.has("type")) {
                userType = useridjson.getInt("type");
            }
        }

        // These keys are read as in OpenMusicAccountRsp: present keys overwrite the field, and
        // missing ones leave it null on a new instance. A failed nested userID parse throws before
        // this point, so all five then stay unset.
        if (jsonObject.has("validServiceID")) {
            validServiceID = jsonObject.getString("validServiceID");
        }

        if (jsonObject.has("validServiceName")) {
            validServiceName = jsonObject.getString("validServiceName");
        }

        if (jsonObject.has("validServiceDesc")) {
            validServiceDesc = jsonObject.getString("validServiceDesc");
        }

        if (jsonObject.has("SID")) {
            SID = jsonObject.getString("SID");
        }

        if (jsonObject.has("internalUserID")) {
            internalUserID = jsonObject.getString("internalUserID");
        }

    }
}
