/*
 * Holds the dynamic valid-code reply. parseJson copies validCode, randomCode and phoneNumber when
 * present, and getters, setters and toString expose the three strings.
 */
package com.huawei.musicsdk.request.login.queryappdynamicvalidcode;

import com.huawei.common.json.JsonObject;
import com.huawei.common.json.JsonException;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class QueryAppDynamicValidCodeRsp extends BaseResponse {
    
    private String phoneNumber;
    private String randomCode;
    private String validCode;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public String getValidCode() {
        return validCode;
    }

    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException {

        // Unlike the other responses here, a null object is accepted and leaves all three fields
        // unchanged; the others would throw on calling has() on null.
        if (null != jsonObject) {
            // Keys are read independently. For example, a reply carrying only validCode leaves
            // randomCode and phoneNumber null.
            if (jsonObject.has("validCode")) {
                validCode = jsonObject.getString("validCode");
            }

            if (jsonObject.has("randomCode")) {
                randomCode = jsonObject.getString("randomCode");
            }

            if (jsonObject.has("phoneNumber")) {
                phoneNumber = jsonObject.getString("phoneNumber");
            }
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    @Override
    public String toString() {
        return "QueryAppDynamicValidCodeRsp [validCode=" + validCode + ", randomCode=" + randomCode + ", phoneNumber="
                + phoneNumber + "]";
    }
}
