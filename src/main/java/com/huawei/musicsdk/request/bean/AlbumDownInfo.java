/*
 * Holds one album download record read from JSON. parseJson copies each known key into a field.
 * For the userID and albumInfo keys it builds a nested UserID and AlbumInfo, which parse
 * themselves. Getters then expose the values, and setters let the same fields be filled by hand.
 * No value is checked or converted beyond the single getString or getInt lookup made for each key.
 * toString prints every field, with the two nested objects shown through their own toString.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class AlbumDownInfo extends JsonBean {

    private String albumCode;

    private AlbumInfo albumInfo;

    private String downTime;

    private String acceptUserAccount;

    /**
     * The int fields start at 0 and stay 0 when parseJson finds no matching key, so a 0 here
     * cannot be told apart from an absent key.
     */
    private int acceptUserAccountType;

    private String orderID;

    private int operateType;

    private String productCode;

    private int productType;

    private String sendUserAccount;

    private int sendUserAccountType;

    private String validTime;

    /**
     * Stays null until parseJson sees a userID key or setUserID is called.
     */
    private UserID userID;

    public String getAcceptUserAccount() {
        return acceptUserAccount;
    }

    public int getAcceptUserAccountType() {
        return acceptUserAccountType;
    }

    public String getAlbumCode() {
        return albumCode;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public String getDownTime() {
        return downTime;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getProductType() {
        return productType;
    }

    public String getSendUserAccount() {
        return sendUserAccount;
    }

    public int getSendUserAccountType() {
        return sendUserAccountType;
    }

    public UserID getUserID() {
        return userID;
    }

    public String getValidTime() {
        return validTime;
    }

    @Override
    public JsonObject packJson() {
        return null;
    }

    /**
     * Assigns a field only when its key is present. Calling this on an instance that already holds
     * values overwrites the matching fields and keeps the rest. For example, parsing an object
     * holding only albumCode "A1" changes albumCode alone. A null argument returns with nothing
     * changed.
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {

        if (null == json) {
            return;
        }

        // A fresh UserID is created each time the key is seen, replacing any earlier object rather
        // than merging into it.
        if (json.has("userID")) {
            userID = new UserID();
            userID.parseJson(json.getJsonObject("userID"));
        }

        if (json.has("albumCode")) {
            albumCode = json.getString("albumCode");
        }

        if (json.has("downTime")) {
            downTime = json.getString("downTime");
        }

        // If getInt cannot read operateType and throws JsonException, parsing stops here. userID,
        // albumCode and downTime keep the values already assigned, and the later fields keep their
        // old values.
        if (json.has("operateType")) {
            operateType = json.getInt("operateType");
        }

        if (json.has("validTime")) {
            validTime = json.getString("validTime");
        }

        if (json.has("orderID")) {
            orderID = json.getString("orderID");
        }

        if (json.has("productCode")) {
            productCode = json.getString("productCode");
        }

        if (json.has("productType")) {
            productType = json.getInt("productType");
        }

        if (json.has("acceptUserAccountType")) {
            acceptUserAccountType = json.getInt("acceptUserAccountType");
        }

        if (json.has("acceptUserAccount")) {
            acceptUserAccount = json.getString("acceptUserAccount");
        }

        if (json.has("sendUserAccountType")) {
            sendUserAccountType = json.getInt("sendUserAccountType");
        }

        if (json.has("sendUserAccount")) {
            sendUserAccount = json.getString("sendUserAccount");
        }

        // The nested album goes through AlbumInfo.parseJson, which in turn fills its own picture,
        // singer list and relation objects.
        if (json.has("albumInfo")) {
            albumInfo = new AlbumInfo();
            albumInfo.parseJson(json.getJsonObject("albumInfo"));
        }

    }

    /**
     * Setters store whatever is passed, null included, without any check.
     */
    public void setAcceptUserAccount(String acceptUserAccount) {
        this.acceptUserAccount = acceptUserAccount;
    }

    public void setAcceptUserAccountType(int acceptUserAccountType) {
        this.acceptUserAccountType = acceptUserAccountType;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setSendUserAccount(String sendUserAccount) {
        this.sendUserAccount = sendUserAccount;
    }

    public void setSendUserAccountType(int sendUserAccountType) {
        this.sendUserAccountType = sendUserAccountType;
    }

    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    /**
     * Nested userID and albumInfo print through their own toString, or as null when never set.
     */
    @Override
    public String toString() {
        return "AlbumDownInfo [userID=" + userID + ", albumCode=" + albumCode
                + ", downTime=" + downTime + ", validTime=" + validTime
                + ", orderID=" + orderID + ", productCode=" + productCode
                + ", productType=" + productType + ", operateType="
                + operateType + ", acceptUserAccountType="
                + acceptUserAccountType + ", acceptUserAccount="
                + acceptUserAccount + ", sendUserAccountType="
                + sendUserAccountType + ", sendUserAccount=" + sendUserAccount
                + ", albumInfo=" + albumInfo + "]";
    }

}
