/*
 * Reads a user's public profile from a JSON object: avatar address, nickname, UGC join time and
 * nested UserID. Only the parsing direction does work. packJson builds nothing and returns null,
 * so this bean is filled from input JSON and read through its getters.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/** 用户信息。 */
public class UserProfile extends JsonBean
{
    /** 用户头像。 */
    private String headURL;

    /** 加入UGC时间。 */
    private String joinUGCTime;

    /** 用户昵称。 */
    private String nickName;

    /** 用户ID。 */
    private UserID userID;

    /**
     * 获取headURL 成员变量
     * 
     * @return 返回headURL
     */
    public String getHeadURL()
    {
        return this.headURL;
    }

    /**
     * 获取joinUGCTime 成员变量
     * 
     * @return 返回joinUGCTime
     */
    public String getJoinUGCTime()
    {
        return this.joinUGCTime;
    }

    /**
     * 获取nickName 成员变量
     * 
     * @return 返回nickName
     */
    public String getNickName()
    {
        return this.nickName;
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

    @Override
    public JsonObject packJson()
    {
        // No JSON is produced; the result is always null, whatever fields are set.
        return null;
    }

    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        // A null argument leaves all four fields unchanged.
        if (jsonObject == null)
        {
            return;
        }

        /** 用户头像。 */
        if (jsonObject.has("headURL"))
        {
            headURL = jsonObject.getString("headURL");
        }

        /** 用户昵称。 */
        if (jsonObject.has("nickName"))
        {
            nickName = jsonObject.getString("nickName");
        }

        /** 用户id。 */
        if (jsonObject.has("userID"))
        {
            // A new UserID replaces any earlier one whenever the key exists, and its type stays
            // "0" if the nested object carries no type.
            userID = new UserID();
            userID.parseJson(jsonObject.getJsonObject("userID"));
        }

        /** 加入UGC时间。 */
        if (jsonObject.has("joinUGCTime"))
        {
            // joinUGCTime is kept as the raw input string, with no date parsing.
            joinUGCTime = jsonObject.getString("joinUGCTime");
        }
    }

    /**
     * 设置headURL 成员变量
     * 
     * @param headURL 将headURL的值设置为参数headURL
     */
    public void setHeadURL(String headURL)
    {
        this.headURL = headURL;
    }

    /**
     * 设置joinUGCTime 成员变量
     * 
     * @param joinUGCTime 将joinUGCTime的值设置为参数joinUGCTime
     */
    public void setJoinUGCTime(String joinUGCTime)
    {
        this.joinUGCTime = joinUGCTime;
    }

    /**
     * 设置nickName 成员变量
     * 
     * @param nickName 将nickName的值设置为参数nickName
     */
    public void setNickName(String nickName)
    {
        this.nickName = nickName;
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
}
