/*
 * Aggregates a user's club, RBT and music sub-records, phone number, a primary UserID and a list
 * of further UserIDs, and maps them to and from a JSON object. Each nested record delegates to its
 * own packJson or parseJson. This class only decides which keys appear, and how the identity list
 * turns into a JsonArray and back into a Vector of UserID. Optional parts are left out of the
 * output when unset, while internalUserID is always written. Parsing touches only the keys present
 * in the input.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/** 用户信息类。 */
public class UserInfo extends JsonBean
{
    /** Club用户信息。 */
    private ClubUserInfo clubUserInfo;

    /** 内部用户ID。 */
    private String internalUserID;

    /** 音乐用户信息。 */
    private MusicUserInfo musicUserInfo;

    /** 手机号码。 */
    private String phoneNumber;

    /** RBT用户信息。 */
    private RbtUserInfo rbtUserInfo;

    /** 用户的各个唯一标识。 */
    private Vector userIDs;

    /** 用户的唯一标识。 */
    private UserID userID;

    /**
     * 获取clubUserInfo 成员变量
     * 
     * @return 返回clubUserInfo
     */
    public ClubUserInfo getClubUserInfo()
    {
        return this.clubUserInfo;
    }

    /**
     * 获取internalUserID 成员变量
     * 
     * @return 返回internalUserID
     */
    public String getInternalUserID()
    {
        return this.internalUserID;
    }

    /**
     * 获取musicUserInfo 成员变量
     * 
     * @return 返回musicUserInfo
     */
    public MusicUserInfo getMusicUserInfo()
    {
        return this.musicUserInfo;
    }

    /**
     * 获取phoneNumber 成员变量
     * 
     * @return 返回phoneNumber
     */
    public String getPhoneNumber()
    {
        return this.phoneNumber;
    }

    /**
     * 获取rbtUserInfo 成员变量
     * 
     * @return 返回rbtUserInfo
     */
    public RbtUserInfo getRbtUserInfo()
    {
        return this.rbtUserInfo;
    }

    /**
     * 获取userIDs 成员变量
     * 
     * @return 返回userIDs
     */
    public Vector getUserIDs()
    {
        return this.userIDs;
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
        JsonObject json = new JsonObject();

        // 俱乐部用户信息。
        if ( null != clubUserInfo )
        {
            json.put("clubUserInfo", clubUserInfo.packJson());
        }

        // RBT用户信息。
        if ( null != rbtUserInfo )
        {
            json.put("rbtUserInfo", rbtUserInfo.packJson());
        }

        // 音乐用户信息。
        if ( null != musicUserInfo )
        {
            json.put("musicUserInfo", musicUserInfo.packJson());
        }

        // 用户唯一标识对象。
        if ( null != userID )
        {
            json.put("userID", userID.packJson());
        }

        // 用户唯一标识数组。
        if ( null != userIDs && (!userIDs.isEmpty()) )
        {
            JsonArray userIDArray = new JsonArray();
            for (int i = 0; i < userIDs.size(); i++)
            {
                // The cast assumes every element is a UserID; any other object stored through
                // setUserIDs raises ClassCastException here.
                UserID user = (UserID) userIDs.elementAt(i);
                userIDArray.put(user.packJson());
            }
            json.put("userIDs", userIDArray);
        }

        // 手机号码。
        if ( null != phoneNumber )
        {
            json.put("phoneNumber", phoneNumber);
        }

        // 内部用户ID。
        json.put("internalUserID", internalUserID);

        return json;
    }

    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException
    {
        // A null input returns before any field is touched.
        if (null == jsonObj)
        {
            return;
        }

        /** Club用户信息。 */
        if (jsonObj.has("clubUserInfo"))
        {
            // getJsonObject runs only after has confirms the key, and each time a new ClubUserInfo
            // replaces the previous one; the RBT and music blocks below follow the same pattern.
            final JsonObject tmpObj = jsonObj.getJsonObject("clubUserInfo");
            clubUserInfo = new ClubUserInfo();
            clubUserInfo.parseJson(tmpObj);
        }

        /** RBT用户信息。 */
        if (jsonObj.has("rbtUserInfo"))
        {
            final JsonObject tmpObj = jsonObj.getJsonObject("rbtUserInfo");
            rbtUserInfo = new RbtUserInfo();
            rbtUserInfo.parseJson(tmpObj);
        }
        /** 音乐用户信息。 */
        if (jsonObj.has("musicUserInfo"))
        {
            final JsonObject tmpObj = jsonObj.getJsonObject("musicUserInfo");
            musicUserInfo = new MusicUserInfo();
            musicUserInfo.parseJson(tmpObj);
        }
        /** 手机号码。 */
        if (jsonObj.has("phoneNumber"))
        {
            phoneNumber = jsonObj.getString("phoneNumber");
        }

        /** 用户唯一ID。 */
        if (jsonObj.has("userID"))
        {
            final JsonObject tmpObj = jsonObj.getJsonObject("userID");
            userID = new UserID();
            userID.parseJson(tmpObj);
        }

        /** 用户唯一ID数组。 */
        if (jsonObj.has("userIDs"))
        {
            JsonArray userIDArr = jsonObj.getJsonArray("userIDs");
            // A missing or empty array leaves the existing userIDs list in place instead of
            // resetting it.
            if (null != userIDArr && userIDArr.length() > 0)
            {
                // The list is rebuilt from scratch, so an array of three identity objects yields a
                // Vector of three UserID instances in array order, and earlier entries are
                // discarded.
                userIDs = new Vector();
                for (int i = 0; i < userIDArr.length(); i++)
                {
                    // This local variable shadows the userID field, so the loop never changes the
                    // primary identity set from the userID key above.
                    UserID userID = new UserID();
                    userID.parseJson(userIDArr.getJsonObject(i));

                    userIDs.addElement(userID);
                }
            }
        }
        /** 内部用户ID。 */
        if (jsonObj.has("internalUserID"))
        {
            internalUserID = jsonObj.getString("internalUserID");
        }
    }

    /**
     * 设置clubUserInfo 成员变量
     * 
     * @param clubUserInfo 将clubUserInfo的值设置为参数clubUserInfo
     */
    public void setClubUserInfo(ClubUserInfo clubUserInfo)
    {
        this.clubUserInfo = clubUserInfo;
    }

    /**
     * 设置internalUserID 成员变量
     * 
     * @param internalUserID 将internalUserID的值设置为参数internalUserID
     */
    public void setInternalUserID(String internalUserID)
    {
        this.internalUserID = internalUserID;
    }

    /**
     * 设置musicUserInfo 成员变量
     * 
     * @param musicUserInfo 将musicUserInfo的值设置为参数musicUserInfo
     */
    public void setMusicUserInfo(MusicUserInfo musicUserInfo)
    {
        this.musicUserInfo = musicUserInfo;
    }

    /**
     * 设置phoneNumber 成员变量
     * 
     * @param phoneNumber 将phoneNumber的值设置为参数phoneNumber
     */
    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 设置rbtUserInfo 成员变量
     * 
     * @param rbtUserInfo 将rbtUserInfo的值设置为参数rbtUserInfo
     */
    public void setRbtUserInfo(RbtUserInfo rbtUserInfo)
    {
        this.rbtUserInfo = rbtUserInfo;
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

    /**
     * 设置userIDs 成员变量
     * 
     * @param userIDs 将userIDs的值设置为参数userIDs
     */
    public void setUserIDs(Vector userIDs)
    {
        this.userIDs = userIDs;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // The Vector prints its elements through UserID.toString, and each nested record prints
        // through its own toString.
        return "UserInfo [clubUserInfo=" + clubUserInfo + ", rbtUserInfo=" + rbtUserInfo + ", musicUserInfo=" + musicUserInfo + ", phoneNumber=" + phoneNumber
            + ", userID=" + userID + ", userIDs=" + userIDs + "internalUserID=" + internalUserID + "]";
    }
}
