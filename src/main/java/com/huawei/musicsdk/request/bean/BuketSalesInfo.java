package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 资源包优惠信息类
 */
public class BuketSalesInfo extends JsonBean {

    /** 优惠标识 */
    private String salescode;

    /** 描述信息 */
    private String description;

    /** 促销类型 */
    private String promotionType;

    /** 优惠对象 */
    private SalesRuleInfo salesRuleInfo;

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

        // The JSON key is "salesCode" with a capital C, while the field and its accessors use
        // "salescode".
        if (json.has("salesCode")) {
            this.salescode = json.getString("salesCode");
        }

        if (json.has("description")) {
            this.description = json.getString("description");
        }

        if (json.has("promotionType")) {
            this.promotionType = json.getString("promotionType");
        }

        // 优惠对象
        if (json.has("salesRuleInfo")) {
            // Created whenever the key exists, so salesRuleInfo is non-null even if the nested
            // value is empty.
            this.salesRuleInfo = new SalesRuleInfo();
            JsonObject salesRuleInfoJson = json.getJsonObject("salesRuleInfo");
            this.salesRuleInfo.parseJson(salesRuleInfoJson);
        }
    }

    /**
     * @return Returns the salescode.
     */
    public String getSalescode() {
        return salescode;
    }

    /**
     * @param salescode
     *            The salescode to set.
     */
    public void setSalescode(String salescode) {
        this.salescode = salescode;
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
     * @return Returns the promotionType.
     */
    public String getPromotionType() {
        return promotionType;
    }

    /**
     * @param promotionType
     *            The promotionType to set.
     */
    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    /**
     * @return Returns the salesRuleInfo.
     */
    public SalesRuleInfo getSalesRuleInfo() {
        return salesRuleInfo;
    }

    /**
     * @param salesRuleInfo
     *            The salesRuleInfo to set.
     */
    public void setSalesRuleInfo(SalesRuleInfo salesRuleInfo) {
        this.salesRuleInfo = salesRuleInfo;
    }

}
