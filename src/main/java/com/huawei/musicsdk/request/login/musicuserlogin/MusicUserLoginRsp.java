/*
 * Parses the login reply into session and service fields: SID, the valid service ID, name and
 * description, phone number, internal user ID, project ID and a nested UserID. Each key is copied
 * only when present, so absent keys leave the field as it was (null on a fresh object). projectID
 * can be changed only by parseJson, since it has a getter but no setter.
 */
package com.huawei.musicsdk.request.login.musicuserlogin;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class MusicUserLoginRsp extends BaseResponse {

    public String getInternalUserID() {
        return internalUserID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProjectID() {
        return projectID;
    }

    public String getSID() {
        return SID;
    }

    public UserID getUserID() {
        return userID;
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

    public void setInternalUserID(String internalUserID) {
        this.internalUserID = internalUserID;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    public void setValidServiceDesc(String validServiceDesc) {
        this.validServiceDesc = validServiceDesc;
    }

    public void setValidServiceID(String validServiceID) {
        this.validServiceID = validServiceID;
    }

    public void setValidServiceName(String validServiceName) {
        this.validServiceName = validServiceName;
    }

    @Override
    public String toString() {
        // userID is left out of this text, while every string field is included.
        return "MusicUserLoginRsp [validServiceID=" + validServiceID
                        + ", validServiceName=" + validServiceName
                        + ", validServiceDesc=" + validServiceDesc
                        + ", SID=" + SID + ", internalUserID="
                        + internalUserID + ", phoneNumber=" + phoneNumber
                        + ", projectID = " + projectID + "]";
    }

    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        // A null object leaves every field untouched and raises no error.
        if (jsonObj != null) {

            if (jsonObj.has("validServiceID")) {
                validServiceID = jsonObj.getString("validServiceID");
            }

            if (jsonObj.has("validServiceName")) {
                validServiceName = jsonObj.getString("validServiceName");
            }

            if (jsonObj.has("validServiceDesc")) {
                validServiceDesc = jsonObj.getString("validServiceDesc");
            }
            if (jsonObj.has("SID")) {
                SID = jsonObj.getString("SID");
            }
            if (jsonObj.has("phoneNumber")) {
                phoneNumber = jsonObj.getString("phoneNumber");
            }

            if (jsonObj.has("userID")) {
                // A new UserID is made each time the key is present and replaces any earlier one;
                // UserID.parseJson fills it from the nested object.
                JsonObject userIDJson = jsonObj.getJsonObj("userID");
                userID = new UserID();
                userID.parseJson(userIDJson);
            }
            if (jsonObj.has("internalUserID")) {
                internalUserID = jsonObj.getString("internalUserID");
            }
            if(jsonObj.has("projectID"))
            {
            	projectID = jsonObj.getString("projectID");
            }
        }

    }

    /**
     * 内部用户ID. <br>
     */
    private String internalUserID;

    /**
     * 手机号 <br>
     */
    private String phoneNumber;

    /**
     * 会话ID. <br>
     */
    private String SID;

    /**
     * 有效服务描述. <br>
     */
    private String validServiceDesc;

    /**
     * 有效服务ID. <br>
     */
    private String validServiceID;

    /**
     * 有效服务名称. <br>
     */
    private String validServiceName;

    /**
     * 用户ID. <br>
     */
    private UserID userID;

    /**
     * Project ID from the reply; only parseJson assigns it.
     */
    private String projectID;
}
