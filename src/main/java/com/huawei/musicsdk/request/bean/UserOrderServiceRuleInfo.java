/*
 * Holds one discount rule attached to a subscribed package, made up of an operation type, a
 * discount, a category ID and total and remaining counts, all kept as strings. packJson writes the
 * five fields under keys equal to their names, and parseJson reads the same keys, so packing and
 * then parsing a rule restores it. UserOrderServiceInfo uses both methods to move whole rule lists
 * in and out of a JSON array.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/** 服务费率。 */
public class UserOrderServiceRuleInfo extends JsonBean
{
    /** 操作类型。 */
    private String operateType;

    /** 折扣。 */
    private String discount;

    /** 总次数。 */
    private String totalTimes;

    /** 类别ID。 */
    private String categoryID;

    /** 剩余次数。 */
    private String remainTimes;

    /**
     * 获取categoryID 成员变量
     * 
     * @return 返回categoryID
     */
    public String getCategoryID()
    {
        return this.categoryID;
    }

    /**
     * 获取discount 成员变量
     * 
     * @return 返回discount
     */
    public String getDiscount()
    {
        return this.discount;
    }

    /**
     * 获取operateType 成员变量
     * 
     * @return 返回operateType
     */
    public String getOperateType()
    {
        return this.operateType;
    }

    /**
     * 获取remainTimes 成员变量
     * 
     * @return 返回remainTimes
     */
    public String getRemainTimes()
    {
        return this.remainTimes;
    }

    /**
     * 获取totalTimes 成员变量
     * 
     * @return 返回totalTimes
     */
    public String getTotalTimes()
    {
        return this.totalTimes;
    }

    @Override
    public JsonObject packJson() throws JsonException
    {
        // All five fields are passed to put on every call without a null check, unlike the guarded
        // fields in UserTotalScoreInfo.
        JsonObject json = new JsonObject();
        json.put("operateType", operateType);
        json.put("discount", discount);
        json.put("totalTimes", totalTimes);
        json.put("categoryID", categoryID);
        // remainTimes and totalTimes stay strings, and nothing here keeps the remaining count at
        // or below the total.
        json.put("remainTimes", remainTimes);

        return json;
    }

    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        // A null object returns early and leaves all five fields as they were.
        if (jsonObject == null)
        {
            return;
        }

        /** 操作类型。 */
        if (jsonObject.has("operateType"))
        {
            // Each field is assigned only when its key is present; for example, an object with
            // just discount and remainTimes updates those two and keeps the other three.
            operateType = jsonObject.getString("operateType");
        }
        /** 折扣。 */
        if (jsonObject.has("discount"))
        {
            discount = jsonObject.getString("discount");
        }
        /** 总次数。 */
        if (jsonObject.has("totalTimes"))
        {
            totalTimes = jsonObject.getString("totalTimes");
        }
        /** 类别ID。 */
        if (jsonObject.has("categoryID"))
        {
            categoryID = jsonObject.getString("categoryID");
        }
        /** 剩余次数。 */
        if (jsonObject.has("remainTimes"))
        {
            remainTimes = jsonObject.getString("remainTimes");
        }
    }

    /**
     * 设置categoryID 成员变量
     * 
     * @param categoryID 将categoryID的值设置为参数categoryID
     */
    public void setCategoryID(String categoryID)
    {
        this.categoryID = categoryID;
    }

    /**
     * 设置discount 成员变量
     * 
     * @param discount 将discount的值设置为参数discount
     */
    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    /**
     * 设置operateType 成员变量
     * 
     * @param operateType 将operateType的值设置为参数operateType
     */
    public void setOperateType(String operateType)
    {
        this.operateType = operateType;
    }

    /**
     * 设置remainTimes 成员变量
     * 
     * @param remainTimes 将remainTimes的值设置为参数remainTimes
     */
    public void setRemainTimes(String remainTimes)
    {
        this.remainTimes = remainTimes;
    }

    /**
     * 设置totalTimes 成员变量
     * 
     * @param totalTimes 将totalTimes的值设置为参数totalTimes
     */
    public void setTotalTimes(String totalTimes)
    {
        this.totalTimes = totalTimes;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // The output lists the fields in packing order, which makes a rule easy to match against
        // its JSON form.
        return "UserOrderServiceRuleInfo [operateType=" + operateType + ", discount=" + discount + ", totalTimes=" + totalTimes + ", categoryID="
            + categoryID + ", remainTimes=" + remainTimes + "]";
    }
}
