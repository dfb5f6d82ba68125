/*
 * Holds an award won in an activity as seven string fields, each mapping onto a JSON key of the
 * same name. packJson writes only the non-null fields into a new JsonObject. parseJson copies back
 * only the keys that are present, so a null field produces no key and a missing key leaves its
 * field unchanged. No field is converted or checked; awardType and awardValue are kept as strings
 * like the rest.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

public class AwardItem extends JsonBean {

    private String activityID;

    private String awardID;
    
    private String awardName;
    
    private String prizeName;
    
    private String awardType;

    private String winMSG;
    
    private String awardValue;
    
    public String getActivityID() {
        return activityID;
    }
    
    public String getAwardID() {
        return awardID;
    }

    public String getAwardName() {
        return awardName;
    }
    
    public String getAwardType() {
        return awardType;
    }

    public String getAwardValue() {
        return awardValue;
    }
    
    public String getPrizeName() {
        return prizeName;
    }
    
    public String getWinMSG() {
        return winMSG;
    }
    
    /**
     * Builds a fresh object on each call, so an instance with every field null packs to an empty
     * JsonObject.
     */
    @Override
    public JsonObject packJson() throws JsonException {
        JsonObject json = new JsonObject();

        if (null != awardID) {
            json.put("awardID", awardID);
        }

        if (null != activityID) {
            json.put("activityID", activityID);
        }
        
        if (null != awardName) {
            json.put("awardName", awardName);
        }

        if (null != prizeName) {
            json.put("prizeName", prizeName);
        }

        if (null != awardType) {
            json.put("awardType", awardType);
        }
        
        if (null != winMSG) {
            json.put("winMSG", winMSG);
        }
        
        if (null != awardValue) {
            json.put("awardValue", awardValue);
        }
        
        return json;
    }

    /**
     * A null argument is ignored. Otherwise each present key overwrites its field, so a reused
     * instance keeps fields whose keys are absent. For example, parsing an object with only
     * awardID updates awardID and leaves winMSG as before.
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {

        if (null == json) {
            return;
        }

        if (json.has("awardID")) {
            awardID = json.getString("awardID");
        }

        if (json.has("activityID")) {
            activityID = json.getString("activityID");
        }
        
        if (json.has("awardName")) {
            awardName = json.getString("awardName");
        }
        
        if (json.has("prizeName")) {
            prizeName = json.getString("prizeName");
        }
        
        if (json.has("awardType")) {
            awardType = json.getString("awardType");
        }
        
        if (json.has("winMSG")) {
            winMSG = json.getString("winMSG");
        }

        if (json.has("awardValue")) {
            awardValue = json.getString("awardValue");
        }
    }

    /**
     * Setters store the given value as is, null included; a null field is then left out by
     * packJson.
     */
    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setAwardID(String awardID) {
        this.awardID = awardID;
    }
    
    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }
    
    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setAwardValue(String awardValue) {
        this.awardValue = awardValue;
    }
    
    /**
     * Stores prizeName, which getPrizeName returns and packJson writes under the prizeName key.
     */
    public void setPrizeNameD(String prizeName) {
        this.prizeName = prizeName;
    }
    
    public void setWinMSG(String winMSG) {
        this.winMSG = winMSG;
    }
    
    /**
     * Lists all seven fields and prints null for any that are unset.
     */
    @Override
    public String toString() {
        return "AwardItem [awardID=" + awardID + ", activityID=" + activityID
        + ", awardName=" + awardName + ", prizeName=" + prizeName + ", awardType=" + awardType
        + ", winMSG=" + winMSG + ", awardValue=" + awardValue +  "]";
    }

}
