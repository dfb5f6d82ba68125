/*
 * Holds one advertisement entry read from JSON. parseJson copies eleven string keys into fields
 * and builds a nested PictureInfo from the pictureInfo key. Each of the twelve fields has a
 * matching getter and setter. adPicture, a plain string, and pictureInfo, a nested object, come
 * from separate keys, and neither is derived from the other. toString prints every field, with the
 * nested picture shown through its own toString.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class AreaADInfo extends JsonBean {

    private String adContentID;

    private String adName;

    private String areaADID;

    /**
     * Kept apart from pictureInfo; parseJson fills each one from its own key.
     */
    private String adPicture;

    private String adURL;

    private String contentID;

    private String contentType;

    private String description;

    private String orderID;

    private String platform;

    private String adProvider;

    private PictureInfo pictureInfo;

    public String getAdContentID() {
        return adContentID;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdPicture() {
        return adPicture;
    }

    public String getAdProvider() {
        return adProvider;
    }

    public String getAdURL() {
        return adURL;
    }

    public String getAreaADID() {
        return areaADID;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public String getOrderID() {
        return orderID;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public String getPlatform() {
        return platform;
    }

    @Override
    public JsonObject packJson() {
        return null;
    }

    /**
     * Applies only the keys that are present. An instance reused across calls keeps values from
     * earlier objects wherever a key is missing. A null argument changes nothing. Every scalar
     * here, ids and type included, is read with getString.
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        if (null == json) {
            return;
        }

        if (json.has("areaADID")) {
            areaADID = json.getString("areaADID");
        }

        if (json.has("adContentID")) {
            adContentID = json.getString("adContentID");
        }

        if (json.has("adName")) {
            adName = json.getString("adName");
        }

        if (json.has("adPicture")) {
            adPicture = json.getString("adPicture");
        }

        if (json.has("adURL")) {
            adURL = json.getString("adURL");
        }

        if (json.has("contentType")) {
            contentType = json.getString("contentType");
        }

        if (json.has("contentID")) {
            contentID = json.getString("contentID");
        }

        // The PictureInfo is assigned before the nested object is fetched. So if getJsonObject
        // throws JsonException, the field already points to a new, unparsed PictureInfo.
        if (json.has("pictureInfo")) {
            pictureInfo = new PictureInfo();
            JsonObject pic = json.getJsonObject("pictureInfo");
            pictureInfo.parseJson(pic);
        }

        if (json.has("orderID")) {
            orderID = json.getString("orderID");
        }

        if (json.has("description")) {
            description = json.getString("description");
        }

        if (json.has("platform")) {
            platform = json.getString("platform");
        }

        if (json.has("adProvider")) {
            adProvider = json.getString("adProvider");
        }

    }

    /**
     * Setters assign without checks. setPictureInfo stores the reference it is given, so later
     * changes to that object show through getPictureInfo.
     */
    public void setAdContentID(String adContentID) {
        this.adContentID = adContentID;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdPicture(String adPicture) {
        this.adPicture = adPicture;
    }

    public void setAdProvider(String adProvider) {
        this.adProvider = adProvider;
    }

    public void setAdURL(String adURL) {
        this.adURL = adURL;
    }

    public void setAreaADID(String areaADID) {
        this.areaADID = areaADID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Fields print in the same order parseJson reads them, with pictureInfo expanded through
     * PictureInfo.toString.
     */
    @Override
    public String toString() {
        return "AreaADInfo [areaADID=" + areaADID + ", adContentID="
                + adContentID + ", adName=" + adName + ", adPicture="
                + adPicture + ", adURL=" + adURL + ", contentType="
                + contentType + ", contentID=" + contentID + ", pictureInfo="
                + pictureInfo + ", orderID=" + orderID + ", description="
                + description + ", platform=" + platform + ", adProvider="
                + adProvider + "]";
    }
}
