/*
 * Holds one commodity record and converts it to and from JSON through packJson and parseJson.
 * parseJson copies each key it finds in the incoming object into the field of the same name, and
 * packJson writes those fields back under the same key names, so a parsed bean can be packed again
 * with matching keys. Every value except pictureInfo is kept as a String, including the limit and
 * usage counts. The nested picture is handled by PictureInfo's own packJson and parseJson. Getters
 * and setters read and replace fields directly, with no checks.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * Fields start as null and stay null until a setter or parseJson assigns them; nothing in the
 * class checks formats or ranges.
 */
public class CommodityInfo extends JsonBean {
    /**
     * 商品说明
     */
    private String commodityDesc;
    /**
     * 商品ID
     */
    private String commodityID;
    /**
     * 商品名称
     */
    private String commodityName;
    /**
     * 商品类型
     */
    private String commodityType;
    /**
     * 商品值
     */
    private String commodityValue;
    /**
     * 商品描述
     */
    private String description;
    /**
     * 每天最大兑换次数
     */
    private String maxExchangeNumPerDay;
    /**
     * 每月兑换次数
     */
    private String maxExchangeNumPerMonth;
    /**
     * 每年兑换次数
     */
    private String maxExchangeNumPerYear;
    /**
     * 最大个数
     */
    private String maxNum;
    /**
     * 每天最大个数
     */
    private String maxNumPerDay;
    /**
     * 图片信息
     */
    private PictureInfo pictureInfo;
    /**
     * 积分值
     */
    private String score;

    /**
     * 状态
     */
    private String status;

    /**
     * 已使用个数
     */
    private String usedNum;
    /**
     * 每天已使用个数
     */
    private String usedNumPerDay;

    /**
     * @return the commodityDesc
     */
    public String getCommodityDesc() {
        return commodityDesc;
    }

    /**
     * @return the commodityID
     */
    public String getCommodityID() {
        return commodityID;
    }

    /**
     * @return the commodityName
     */
    public String getCommodityName() {
        return commodityName;
    }

    /**
     * @return the commodityType
     */
    public String getCommodityType() {
        return commodityType;
    }

    /**
     * @return the commodityValue
     */
    public String getCommodityValue() {
        return commodityValue;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the maxExchangeNumPerDay
     */
    public String getMaxExchangeNumPerDay() {
        // Returned as the raw string that parseJson read or a setter stored. Callers who need a
        // number must parse it themselves and must handle null when the key was never present.
        return maxExchangeNumPerDay;
    }

    /**
     * @return the maxExchangeNumPerMonth
     */
    public String getMaxExchangeNumPerMonth() {
        return maxExchangeNumPerMonth;
    }

    /**
     * @return the maxExchangeNumPerYear
     */
    public String getMaxExchangeNumPerYear() {
        return maxExchangeNumPerYear;
    }

    /**
     * @return the maxNum
     */
    public String getMaxNum() {
        return maxNum;
    }

    /**
     * @return the maxNumPerDay
     */
    public String getMaxNumPerDay() {
        return maxNumPerDay;
    }

    /**
     * @return the pictureInfo
     */
    public PictureInfo getPictureInfo() {
        // Returns the PictureInfo instance this bean holds, not a copy, so changes made through it
        // show up in a later packJson.
        return pictureInfo;
    }

    /**
     * @return the score
     */
    public String getScore() {
        return score;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the usedNum
     */
    public String getUsedNum() {
        return usedNum;
    }

    /**
     * @return the usedNumPerDay
     */
    public String getUsedNumPerDay() {
        return usedNumPerDay;
    }

    /**
     * Builds a new JsonObject on every call and writes the fields in a fixed order; any
     * JsonException raised while building, including one from the nested PictureInfo, propagates
     * to the caller.
     */
    @Override
    public JsonObject packJson() throws JsonException {
        JsonObject jo = new JsonObject();
        jo.put("commodityID", commodityID);
        jo.put("commodityName", commodityName);
        jo.put("commodityType", commodityType);
        jo.put("commodityValue", commodityValue);
        jo.put("commodityDesc", commodityDesc);
        jo.put("status", status);
        // The picture is optional. When pictureInfo is null the pictureInfo key is left out,
        // rather than packing a nested object.
        if (pictureInfo != null) {
            jo.put("pictureInfo", pictureInfo.packJson());
        }
        jo.put("score", score);
        jo.put("description", description);
        jo.put("maxNumPerDay", maxNumPerDay);
        jo.put("maxNum", maxNum);
        jo.put("usedNumPerDay", usedNumPerDay);
        jo.put("usedNum", usedNum);
        jo.put("maxExchangeNumPerDay", maxExchangeNumPerDay);
        jo.put("maxExchangeNumPerMonth", maxExchangeNumPerMonth);
        jo.put("maxExchangeNumPerYear", maxExchangeNumPerYear);
        return jo;
    }

    /**
     * Only keys present in jsonObj overwrite fields; an absent key leaves the current value
     * untouched. For example, a bean holding score "10" that parses an object containing only
     * status still has score "10" afterwards, so a reused bean can mix old and new values.
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        // A null object is accepted and leaves the bean unchanged instead of raising an exception.
        if (jsonObj == null) {
            return;
        }

        if (jsonObj.has("commodityID")) {
            this.commodityID = jsonObj.getString("commodityID");
        }
        if (jsonObj.has("commodityName")) {
            this.commodityName = jsonObj.getString("commodityName");
        }
        if (jsonObj.has("commodityType")) {
            this.commodityType = jsonObj.getString("commodityType");
        }
        if (jsonObj.has("commodityValue")) {
            this.commodityValue = jsonObj.getString("commodityValue");
        }

        if (jsonObj.has("commodityDesc")) {
            this.commodityDesc = jsonObj.getString("commodityDesc");
        }
        if (jsonObj.has("status")) {
            this.status = jsonObj.getString("status");
        }
        // A fresh PictureInfo replaces any earlier one and parses the nested object itself, so a
        // previous picture is never merged with the new one.
        if (jsonObj.has("pictureInfo")) {
            this.pictureInfo = new PictureInfo();
            JsonObject jo = jsonObj.getJsonObject("pictureInfo");
            this.pictureInfo.parseJson(jo);
        }
        if (jsonObj.has("score")) {
            this.score = jsonObj.getString("score");
        }
        if (jsonObj.has("description")) {
            this.description = jsonObj.getString("description");
        }
        if (jsonObj.has("maxNumPerDay")) {
            this.maxNumPerDay = jsonObj.getString("maxNumPerDay");
        }
        if (jsonObj.has("maxNum")) {
            this.maxNum = jsonObj.getString("maxNum");
        }
        // The used counts are copied on their own. This method does not compare usedNumPerDay with
        // maxNumPerDay, or usedNum with maxNum.
        if (jsonObj.has("usedNumPerDay")) {
            this.usedNumPerDay = jsonObj.getString("usedNumPerDay");
        }
        if (jsonObj.has("usedNum")) {
            this.usedNum = jsonObj.getString("usedNum");
        }
        // The three exchange limits are read as strings like the other fields; no relation between
        // the day, month and year values is enforced here.
        if (jsonObj.has("maxExchangeNumPerDay")) {
            this.maxExchangeNumPerDay = jsonObj.getString("maxExchangeNumPerDay");
        }
        if (jsonObj.has("maxExchangeNumPerMonth")) {
            this.maxExchangeNumPerMonth = jsonObj.getString("maxExchangeNumPerMonth");
        }
        if (jsonObj.has("maxExchangeNumPerYear")) {
            this.maxExchangeNumPerYear = jsonObj.getString("maxExchangeNumPerYear");
        }
    }

    /**
     * @param commodityDesc the commodityDesc to set
     */
    public void setCommodityDesc(String commodityDesc) {
        this.commodityDesc = commodityDesc;
    }

    /**
     * @param commodityID the commodityID to set
     */
    public void setCommodityID(String commodityID) {
        this.commodityID = commodityID;
    }

    /**
     * @param commodityName the commodityName to set
     */
    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    /**
     * @param commodityType the commodityType to set
     */
    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    /**
     * @param commodityValue the commodityValue to set
     */
    public void setCommodityValue(String commodityValue) {
        this.commodityValue = commodityValue;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param maxExchangeNumPerDay the maxExchangeNumPerDay to set
     */
    public void setMaxExchangeNumPerDay(String maxExchangeNumPerDay) {
        this.maxExchangeNumPerDay = maxExchangeNumPerDay;
    }

    /**
     * @param maxExchangeNumPerMonth the maxExchangeNumPerMonth to set
     */
    public void setMaxExchangeNumPerMonth(String maxExchangeNumPerMonth) {
        this.maxExchangeNumPerMonth = maxExchangeNumPerMonth;
    }

    /**
     * @param maxExchangeNumPerYear the maxExchangeNumPerYear to set
     */
    public void setMaxExchangeNumPerYear(String maxExchangeNumPerYear) {
        this.maxExchangeNumPerYear = maxExchangeNumPerYear;
    }

    /**
     * @param maxNum the maxNum to set
     */
    public void setMaxNum(String maxNum) {
        // Setters store the given value as is, null included, and nothing ties maxNum to usedNum
        // or to the per-day values.
        this.maxNum = maxNum;
    }

    /**
     * @param maxNumPerDay the maxNumPerDay to set
     */
    public void setMaxNumPerDay(String maxNumPerDay) {
        this.maxNumPerDay = maxNumPerDay;
    }

    /**
     * @param pictureInfo the pictureInfo to set
     */
    public void setPictureInfo(PictureInfo pictureInfo) {
        // Stores the caller's reference, so later edits to that PictureInfo are visible to this
        // bean and to packJson.
        this.pictureInfo = pictureInfo;
    }

    /**
     * @param score the score to set
     */
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param usedNum the usedNum to set
     */
    public void setUsedNum(String usedNum) {
        this.usedNum = usedNum;
    }

    /**
     * @param usedNumPerDay the usedNumPerDay to set
     */
    public void setUsedNumPerDay(String usedNumPerDay) {
        this.usedNumPerDay = usedNumPerDay;
    }

    @Override
    public String toString() {
        // Lists the fields in the same order packJson writes them. pictureInfo appears through its
        // own toString, and unset fields print as null.
        return "CommodityInfo [commodityID=" + commodityID
                + ", commodityName=" + commodityName + ", commodityType="
                + commodityType + ", commodityValue=" + commodityValue
                + ", commodityDesc=" + commodityDesc + ", status=" + status
                + ", pictureInfo=" + pictureInfo + ", score=" + score
                + ", description=" + description + ", maxNumPerDay="
                + maxNumPerDay + ", maxNum=" + maxNum + ", usedNumPerDay="
                + usedNumPerDay + ", usedNum=" + usedNum
                + ", maxExchangeNumPerDay=" + maxExchangeNumPerDay
                + ", maxExchangeNumPerMonth=" + maxExchangeNumPerMonth
                + ", maxExchangeNumPerYear=" + maxExchangeNumPerYear + "]";
    }

}
