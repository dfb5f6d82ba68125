package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 卡综合支持情况类
 */
public class CardPaymentInfo extends JsonBean {

    /** 卡标识 */
    private String cardID;
    
    /** 支付类型 */
    private String paymentType;

    /** 总开关 */
    private String enableFlag;
    
    /** 描述 */
    private String description;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson() {
        // Always returns null: the bean is parse-only.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        if (json == null) {
            return;
        }

        // Every field stays a String; enableFlag is not converted to a boolean, so callers compare
        // the raw text.
        if (json.has("cardID")) {
            this.cardID = json.getString("cardID");
        }

        if (json.has("paymentType")) {
            this.paymentType = json.getString("paymentType");
        }

        
        // Keys that are absent leave the prior value, which matters if the instance is parsed
        // twice.
        if (json.has("enableFlag")) {
            this.enableFlag = json.getString("enableFlag");
        }
        
        if (json.has("description")) {
            this.description = json.getString("description");
        }
    }

    /**
     * @return Returns the cardID.
     */
    public String getCardID() {
        return cardID;
    }

    /**
     * @param cardID
     *            The cardID to set.
     */
    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    /**
     * @return Returns the paymentType.
     */
    public String getPaymentType() {
        return paymentType;
    }

    /**
     * @param paymentType
     *            The paymentType to set.
     */
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
    
    /**
     * @return Returns the enableFlag.
     */
    public String getEnableFlag() {
        return enableFlag;
    }

    /**
     * @param enableFlag
     *            The enableFlag to set.
     */
    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }
    
    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "CardPaymentInfo [cardID=" + cardID + ", paymentType=" + paymentType + ", enableFlag=" + enableFlag + ", description="
                + description +  "]";
    }

}
