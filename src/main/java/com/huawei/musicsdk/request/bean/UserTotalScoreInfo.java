/*
 * Holds a user's points total and level details, namely the current score, level, level name, logo
 * and maximum score for the level, along with the user's identity, and maps them to and from JSON.
 * Every field is optional in both directions. packJson writes a key only when its field is
 * non-null, and parseJson assigns a field only when its key is present. So a partly filled bean
 * packs to a partial object, and packing then parsing reproduces the same set of fields.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/** 用户积分信息。 */

public class UserTotalScoreInfo extends JsonBean
{
    /** 等级Logo。 */
    private String levelLogo;

    /** 等级名称。 */
    private String levelName;

    /** 等级最大积分。 */
    private String levelMaxScore;

    /** 用户当前积分。 */
    private String score;

    /** 用户当前等级。 */
    private String level;

    /** 用户Id。 */
    private UserID userID;

    /**
     * 获取level 成员变量
     * 
     * @return 返回level
     */
    public String getLevel()
    {
        return this.level;
    }

    /**
     * 获取levelLogo 成员变量
     * 
     * @return 返回levelLogo
     */
    public String getLevelLogo()
    {
        return this.levelLogo;
    }

    /**
     * 获取levelMaxScore 成员变量
     * 
     * @return 返回levelMaxScore
     */
    public String getLevelMaxScore()
    {
        return this.levelMaxScore;
    }

    /**
     * 获取levelName 成员变量
     * 
     * @return 返回levelName
     */
    public String getLevelName()
    {
        return this.levelName;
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
     * 获取userID 成员变量
     * 
     * @return 返回userID
     */
    public UserID getUserID()
    {
        return this.userID;
    }

    @Override
    public JsonObject packJson() throws JsonException
    {
        // Because every put below is guarded, a newly constructed bean packs to an empty object.
        JsonObject json = new JsonObject();

        // 用户Id。
        if ( null != userID )
        {
            // The identity nests as UserID's id/type object, the same shape that parseJson reads
            // back through UserID.parseJson.
            json.put("userID", userID.packJson());
        }

        // 用户当前等级。
        if ( null != level )
        {
            // Values go out as the stored strings; score and levelMaxScore are not compared or
            // converted, so a score above the level maximum passes through unchanged.
            json.put("level", level);
        }

        // 等级名称。
        if ( null != levelName )
        {
            json.put("levelName", levelName);
        }

        // 等级Logo。
        if ( null != levelLogo )
        {
            json.put("levelLogo", levelLogo);
        }

        // 用户当前积分。
        if ( null != score )
        {
            json.put("score", score);
        }

        // 等级最大积分。
        if ( null != levelMaxScore )
        {
            json.put("levelMaxScore", levelMaxScore);
        }

        return json;
    }

    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        // A null input returns before any field changes.
        if (jsonObject == null)
        {
            return;
        }

        /** 用户id。 */
        if (jsonObject.has("userID"))
        {
            final JsonObject tmpObj = jsonObject.getJsonObject("userID");
            // A fresh UserID replaces the previous one each time the key exists, so old identity
            // data is not merged with the new.
            userID = new UserID();
            userID.parseJson(tmpObj);
        }

        /** 用户当前等级。 */
        if (jsonObject.has("level"))
        {
            level = jsonObject.getString("level");
        }
        /** 等级名称。 */
        if (jsonObject.has("levelName"))
        {
            levelName = jsonObject.getString("levelName");
        }

        /** 等级Logo。 */
        if (jsonObject.has("levelLogo"))
        {
            levelLogo = jsonObject.getString("levelLogo");
        }
        /** 用户当前积分。 */
        if (jsonObject.has("score"))
        {
            score = jsonObject.getString("score");
        }
        /** 等级最大积分。 */
        if (jsonObject.has("levelMaxScore"))
        {
            levelMaxScore = jsonObject.getString("levelMaxScore");
        }
    }

    /**
     * 设置level 成员变量
     * 
     * @param level 将level的值设置为参数level
     */
    public void setLevel(String level)
    {
        this.level = level;
    }

    /**
     * 设置levelLogo 成员变量
     * 
     * @param levelLogo 将levelLogo的值设置为参数levelLogo
     */
    public void setLevelLogo(String levelLogo)
    {
        this.levelLogo = levelLogo;
    }

    /**
     * 设置levelMaxScore 成员变量
     * 
     * @param levelMaxScore 将levelMaxScore的值设置为参数levelMaxScore
     */
    public void setLevelMaxScore(String levelMaxScore)
    {
        this.levelMaxScore = levelMaxScore;
    }

    /**
     * 设置levelName 成员变量
     * 
     * @param levelName 将levelName的值设置为参数levelName
     */
    public void setLevelName(String levelName)
    {
        this.levelName = levelName;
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
        // userID is rendered by UserID.toString, for example userID=UserID [type=0, id=null] for a
        // default identity.
        return "UserTotalScoreInfo [userID=" + userID + ", level=" + level + ", levelName=" + levelName + ", levelLogo=" + levelLogo + ", score=" + score
            + ", levelMaxScore=" + levelMaxScore + "]";
    }
}
