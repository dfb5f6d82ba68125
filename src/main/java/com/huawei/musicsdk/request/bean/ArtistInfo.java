/*
 * Carries an artist's id, name, description, picture, recommend flag and user relation, and
 * converts them to and from JSON through packJson and parseJson. The nested PictureInfo and
 * UserContentRelation objects handle their own JSON under the pictureInfo and relation keys. The
 * recommend flag travels as the string "0" for true and any other value for false, and both
 * directions use that same mapping.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class ArtistInfo extends JsonBean {

    private String artistID;

    private String artistName;

    private String artistDesc;

    private PictureInfo pictureInfo;

    /**
     * True exactly when the JSON isRecommend value is the string "0".
     */
    private boolean isRecommend;
    
    private UserContentRelation relation;

    public String getArtistDesc() {
        return artistDesc;
    }

    public String getArtistID() {
        return artistID;
    }

    public String getArtistName() {
        return artistName;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public UserContentRelation getRelation() {
        return relation;
    }
    @Override
    public JsonObject packJson() throws JsonException {
        JsonObject json = new JsonObject();

        if (null != artistID) {
            json.put("artistID", artistID);
        }

        if (null != artistName) {
            json.put("artistName", artistName);
        }

        if (null != artistDesc) {
            json.put("artistDesc", artistDesc);
        }

        if (null != pictureInfo) {
            json.put("pictureInfo", pictureInfo.packJson());
        }

        // true packs as "0" and false as "1", and parseJson turns "0" back into true, so the flag
        // survives a round trip. Unlike the string fields, this key is written even when never
        // set, as "1".
        json.put("isRecommend", isRecommend ? "0" : "1");
        
        if (null != relation) {
            json.put("relation", relation.packJson());
        }

        return json;
    }

    /**
     * Only the keys that are present are applied; a null argument returns with no change.
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {

        if (null == json) {
            return;
        }

        if (json.has("artistID")) {
            artistID = json.getString("artistID");
        }

        if (json.has("artistName")) {
            artistName = json.getString("artistName");
        }

        if (json.has("artistDesc")) {
            artistDesc = json.getString("artistDesc");
        }

        if (json.has("pictureInfo")) {
            JsonObject pic = json.getJsonObject("pictureInfo");
            pictureInfo = new PictureInfo();
            pictureInfo.parseJson(pic);
        }

        if (json.has("isRecommend")) {
            // Any value other than "0", such as "1" or "yes", sets false, while a missing key
            // leaves the previous value.
            isRecommend = ("0".equals(json.getString("isRecommend")));
        }
        
        if (json.has("relation")) {
            JsonObject relObj=json.getJsonObject("relation");
            relation = new UserContentRelation();
            relation.parseJson(relObj);
        }

    }

    public void setArtistDesc(String artistDesc) {
        this.artistDesc = artistDesc;
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    
    public void setRelation(UserContentRelation relation) {
        this.relation = relation;
    }

    @Override
    public String toString() {
        return "ArtistInfo [artistID=" + artistID + ", artistName="
                + artistName + ", artistDesc=" + artistDesc + ", pictureInfo="
                + pictureInfo + ", isRecommend=" + isRecommend + ", relation=" + relation + "]";
    }

}
