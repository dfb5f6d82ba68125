/*
 * Holds how one user relates to one piece of content: its code, purchase, collection and praise
 * flags, remaining downloads, and the transaction and provision identifiers. packJson writes all
 * seven fields, the int ones as JSON numbers. parseJson reads them back with getInt or getString,
 * touching only keys that are present. UGCUserInfo nests this object under its "relation" key and
 * calls both methods on it.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 *  内容与用户关系实体类
 */
public class UserContentRelation extends JsonBean {
    /**
     *  ContentCode
     */
    private String contentCode;

    /**
     * 购买状态
     */
    private int boughtStatus;

    /**
     * 收藏状态
     */
    private int collectedStatus;

    /**
     * 剩余次数
     */
    private int remainDownLoadTime;

    /**
     * 交易ID
     */
    private String transactionID;

    /**
     * codeID
     */
    private String provisionCode;

    /**
     * 是否点过赞
     */
    private int isPraised;

    /**
     * The four int fields stay 0 when their key never arrived, so a 0 from these getters may mean
     * either an absent key or a real 0.
     */
    public int getBoughtStatus() {
        return boughtStatus;
    }

    public int getCollectedStatus() {
        return collectedStatus;
    }

    public String getContentCode() {
        return contentCode;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public int getRemainDownLoadTime() {
        return remainDownLoadTime;
    }

    public String getTransactionID() {
        return transactionID;
    }

    /**
     * 包装json
     * 
     * @throws JsonException
     */
    @Override
    public JsonObject packJson() throws JsonException {
        // Ints are put as numbers, which matches the getInt calls in parseJson. Changing any of
        // these fields to a String would require changing both methods.
        JsonObject obj = new JsonObject();
        // contentCode
        obj.put("contentCode", contentCode);
        // boughtStatus
        obj.put("boughtStatus", boughtStatus);
        // collectedStatus
        obj.put("collectedStatus", collectedStatus);
        // remainDownLoadTime
        obj.put("remainDownLoadTime", remainDownLoadTime);
        // transactionID
        obj.put("transactionID", transactionID);
        // provisionCode
        obj.put("provisionCode", provisionCode);
        // isPraised
        obj.put("isPraised", isPraised);

        return obj;
    }

    /**
     * 解析json
     * 
     * @param json
     * @throws JsonException
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // UGCUserInfo passes its nested object straight in without a null check, and this guard
        // covers that case by leaving every field at its default.
        if(json==null)
        {
            return;
        }
        // contentCode
        if (json.has("contentCode")) {
            this.contentCode = json.getString("contentCode");
        }
        // 购买状态
        if (json.has("boughtStatus")) {
            // getInt is used for this key and the other three flag keys; how a string or
            // out-of-range value is handled is left to JsonObject.
            this.boughtStatus = json.getInt("boughtStatus");
        }
        // 收藏状态
        if (json.has("collectedStatus")) {
            this.collectedStatus = json.getInt("collectedStatus");
        }
        // 剩余次数
        if (json.has("remainDownLoadTime")) {
            this.remainDownLoadTime = json.getInt("remainDownLoadTime");
        }
        // 交易ID
        if (json.has("transactionID")) {
            this.transactionID = json.getString("transactionID");
        }
        // codeID
        if (json.has("provisionCode")) {
            this.provisionCode = json.getString("provisionCode");
        }
        // 是否点过赞
        if (json.has("isPraised")) {
            this.isPraised = json.getInt("isPraised");
        }
    }

    public void setBoughtStatus(int boughtStatus) {
        this.boughtStatus = boughtStatus;
    }

    public void setCollectedStatus(int collectedStatus) {
        this.collectedStatus = collectedStatus;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public void setRemainDownLoadTime(int remainDownLoadTime) {
        this.remainDownLoadTime = remainDownLoadTime;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    @Override
    public String toString() {
        // Prints all seven fields in packJson order. A null string appears as the text null, and
        // an int whose key never arrived appears as 0.
        return "UserContentRelation [contentCode=" + contentCode + ", boughtStatus=" + boughtStatus
                + ", collectedStatus=" + collectedStatus + ", remainDownLoadTime="
                + remainDownLoadTime + ", transactionID=" + transactionID + ", provisionCode="
                + provisionCode + ", isPraised=" + isPraised + "]";
    }

}
