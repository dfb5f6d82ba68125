/*
 * Holds one points-exchange record and converts it to and from JSON through the two JsonBean
 * methods. packJson writes each field under a key equal to its field name, and nests the user
 * identity as the object built by UserID.packJson. parseJson reads the same keys back, so a packed
 * record fed to parseJson restores the same values. Parsing only assigns keys that are present, so
 * fields absent from the input keep whatever a setter or an earlier parse put there. All values,
 * including score and logTime, are kept as strings with no conversion.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/** 积分兑换信息。 */

public class UserExchangeLog extends JsonBean
{
    /** 商品ID。 */
    private String commodityID;

    /** 商品名称。 */

    private String commodityName;

    /** 商品类别。 */
    private String commodityType;

    /** 商品价值。 */
    private String commodityValue;

    /** 兑换日志ID。 */
    private String logID;

    /** 兑换时间。 */
    private String logTime;

    /** 兑换积分值。 */
    private String score;

    /** 用户ID。 */
    private UserID userID;

    /**
     * 获取logID 成员变量
     * 
     * @return 返回logID
     */
    public String getLogID()
    {
        return this.logID;
    }

    /**
     * 获取userID 成员变量
     * 
     * @return 返回userID
     */
    public UserID getUserID()
    {
        return this.userID;
    }

    /**
     * 获取commodityID 成员变量
     * 
     * @return 返回commodityID
     */
    public String getCommodityID()
    {
        return this.commodityID;
    }

    /**
     * 获取commodityName 成员变量
     * 
     * @return 返回commodityName
     */
    public String getCommodityName()
    {
        return this.commodityName;
    }

    /**
     * 获取commodityType 成员变量
     * 
     * @return 返回commodityType
     */
    public String getCommodityType()
    {
        return this.commodityType;
    }

    /**
     * 获取commodityValue 成员变量
     * 
     * @return 返回commodityValue
     */
    public String getCommodityValue()
    {
        return this.commodityValue;
    }

    /**
     * 获取score 成员变量
     * 
     * @return 返回score
     */
    public String getScore()
    {
        return this.score;
    }

    /**
     * 获取logTime 成员变量
     * 
     * @return 返回logTime
     */
    public String getLogTime()
    {
        return this.logTime;
    }

    @Override
    public JsonObject packJson() throws JsonException
    {
        // A new object is built on every call, so later changes to the returned JSON do not reach
        // this bean.
        JsonObject json = new JsonObject();
        json.put("logID", logID);
        // Only the nested identity is guarded: with no UserID set the key is left out, whereas the
        // string fields below are passed to put whether or not they are null.
        if(userID!=null){
        	json.put("userID", userID.packJson());
        }
        json.put("commodityID", commodityID);
        json.put("commodityName", commodityName);
        json.put("commodityType", commodityType);
        json.put("commodityValue", commodityValue);
        json.put("score", score);
        json.put("logTime", logTime);
        return json;
    }
    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        // A null input leaves every field unchanged rather than clearing it.
        if (jsonObject == null)
        {
            return;
        }
        
        // Each key is checked with has before it is read, so a partial object, for example one
        // carrying only logID and score, updates just those two fields.
        if (jsonObject.has("logID"))
        {
            logID = jsonObject.getString("logID");
        }
        
        if (jsonObject.has("userID"))
        {
            // A fresh UserID is created each time the key is present, replacing any earlier one;
            // it starts with type "0" and keeps that value if the nested object has no type key.
            userID = new UserID();
            JsonObject userIDObj = jsonObject.getJsonObject("userID");
            // If the nested value comes back null, UserID.parseJson returns at once and the new
            // identity stays at its defaults.
            userID.parseJson(userIDObj);
        }
        
        if (jsonObject.has("commodityID"))
        {
            commodityID = jsonObject.getString("commodityID");
        }
        
        if (jsonObject.has("commodityName"))
        {
            commodityName = jsonObject.getString("commodityName");
        }
        
        if (jsonObject.has("commodityType"))
        {
            commodityType = jsonObject.getString("commodityType");
        }
        
        if (jsonObject.has("commodityValue"))
        {
            commodityValue = jsonObject.getString("commodityValue");
        }
        
        if (jsonObject.has("score"))
        {
            score = jsonObject.getString("score");
        }
        
        if (jsonObject.has("logTime"))
        {
            logTime = jsonObject.getString("logTime");
        }
    }

    /**
     * 设置commodityID 成员变量
     * 
     * @param commodityID 将commodityID的值设置为参数commodityID
     */
    public void setCommodityID(String commodityID)
    {
        this.commodityID = commodityID;
    }

    /**
     * 设置commodityName 成员变量
     * 
     * @param commodityName 将commodityName的值设置为参数commodityName
     */
    public void setCommodityName(String commodityName)
    {
        this.commodityName = commodityName;
    }

    /**
     * 设置commodityType 成员变量
     * 
     * @param commodityType 将commodityType的值设置为参数commodityType
     */
    public void setCommodityType(String commodityType)
    {
        this.commodityType = commodityType;
    }

    /**
     * 设置commodityValue 成员变量
     * 
     * @param commodityValue 将commodityValue的值设置为参数commodityValue
     */
    public void setCommodityValue(String commodityValue)
    {
        this.commodityValue = commodityValue;
    }

    /**
     * 设置logID 成员变量
     * 
     * @param logID 将logID的值设置为参数logID
     */
    public void setLogID(String logID)
    {
        this.logID = logID;
    }

    /**
     * 设置logTime 成员变量
     * 
     * @param logTime 将logTime的值设置为参数logTime
     */
    public void setLogTime(String logTime)
    {
        this.logTime = logTime;
    }

    /**
     * 设置score 成员变量
     * 
     * @param score 将score的值设置为参数score
     */
    public void setScore(String score)
    {
        this.score = score;
    }

    /**
     * 设置userID 成员变量
     * 
     * @param userID 将userID的值设置为参数userID
     */
    public void setUserID(UserID userID)
    {
        this.userID = userID;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // The identity is rendered through UserID.toString, giving for example userID=UserID
        // [type=0, id=null] for a fresh identity.
        return "UserExchangeLog [logID=" + logID + ", userID=" + userID + ", commodityID=" + commodityID + ", commodityName=" + commodityName
            + ", commodityType=" + commodityType + ", commodityValue=" + commodityValue + ", score=" + score + ", logTime=" + logTime + "]";
    }
}
