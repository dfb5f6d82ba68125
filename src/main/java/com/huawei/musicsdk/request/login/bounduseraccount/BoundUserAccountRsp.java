package com.huawei.musicsdk.request.login.bounduseraccount;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Bound user account response.
 */
public class BoundUserAccountRsp extends BaseResponse
{
    private static final String TAG = "BoundUserAccountRsp";
    
    /**专区Id*/
    private String validServiceID;
    
    /**专区名*/
    private String validServiceName;
    
    /**专区描述*/
    private String validServiceDesc;
    
    /**内部用户ID*/
    private String internalUserID;
    
    /**服务指示*/
    private String replaceSID;
    
    /**用户帐号*/
    private UserID userID;
    
    /**項目ID*/
    private String projectID;    
    
    /**
     * parseJson
     *
     * @param body 消息体
     * @throws JsonException JsonException
     */
    @Override
    public void parseJson(JsonObject body)
            throws JsonException
    {        
        // A null body leaves every field unchanged.
        if(body == null)
        {
            return;
        }
        // Each field is assigned only when its key is present, so a missing key keeps the previous
        // value, which starts as null.
        if (body.has("validServiceID"))
        {
            validServiceID = body.getString("validServiceID");
        }
        
        if (body.has("validServiceName"))
        {
            validServiceName = body.getString("validServiceName");
        }
        if (body.has("validServiceDesc"))
        {
            validServiceDesc = body.getString("validServiceDesc");
        }
        
        if (body.has("userID"))
        {
            // A new UserID is made whenever the key is present, and it replaces any earlier one.
            JsonObject userIDJson = body.getJsonObject("userID");
            userID = new UserID();
            userID.parseJson(userIDJson);
        }
        
        if (body.has("replaceSID"))
        {
            replaceSID = body.getString("replaceSID");
        }
        
        if (body.has("internalUserID"))
        {
            internalUserID = body.getString("internalUserID");
        }
        

        // projectID can be set only by parsing, since this class has no setter for it.
        if (body.has("projectID"))
        {
            projectID = body.getString("projectID");
        }
    }

    /**
     * getter method
     *
     * @see BoundUserAccountRsp#validServiceID
     * @return the validServiceID
     */
    public String getValidServiceID()
    {
        return validServiceID;
    }

    /*
     * (non-Javadoc)
     * @param validServiceID the validServiceID to set
     */
    public void setValidServiceID(String validServiceID)
    {
        this.validServiceID = validServiceID;
    }

    /**
     * getter method
     *
     * @see BoundUserAccountRsp#validServiceName
     * @return the validServiceName
     */
    public String getValidServiceName()
    {
        return validServiceName;
    }

    /*
     * (non-Javadoc)
     * @param validServiceName the validServiceName to set
     */
    public void setValidServiceName(String validServiceName)
    {
        this.validServiceName = validServiceName;
    }

    /**
     * getter method
     *
     * @see BoundUserAccountRsp#validServiceDesc
     * @return the validServiceDesc
     */
    public String getValidServiceDesc()
    {
        return validServiceDesc;
    }

    /*
     * (non-Javadoc)
     * @param validServiceDesc the validServiceDesc to set
     */
    public void setValidServiceDesc(String validServiceDesc)
    {
        this.validServiceDesc = validServiceDesc;
    }

    /**
     * getter method
     *
     * @see BoundUserAccountRsp#internalUserID
     * @return the internalUserID
     */
    public String getInternalUserID()
    {
        return internalUserID;
    }

    /*
     * (non-Javadoc)
     * @param internalUserID the internalUserID to set
     */
    public void setInternalUserID(String internalUserID)
    {
        this.internalUserID = internalUserID;
    }

    /**
     * getter method
     *
     * @see BoundUserAccountRsp#replaceSID
     * @return the replaceSID
     */
    public String getReplaceSID()
    {
        return replaceSID;
    }

    /*
     * (non-Javadoc)
     * @param replaceSID the replaceSID to set
     */
    public void setReplaceSID(String replaceSID)
    {
        this.replaceSID = replaceSID;
    }

    /**
     * getter method
     *
     * @see BoundUserAccountRsp#userID
     * @return the userID
     */
    public UserID getUserID()
    {
        return userID;
    }

    /*
     * (non-Javadoc)
     * @param userID the userID to set
     */
    public void setUserID(UserID userID)
    {
        this.userID = userID;
    }

    /**
     * getter method
     *
     * @return the projectID
     */
    public String getProjectID()
    {
        return projectID;
    }

    @Override
    public String toString()
    {
        // The output contains the user identifiers, so take care where this string is logged.
        return "BoundUserAccountRsp [validServiceID=" + validServiceID + ", validServiceName=" + validServiceName
                + ", validServiceDesc=" + validServiceDesc + ", internalUserID=" + internalUserID + ", replaceSID="
                + replaceSID + ", userID=" + userID +", projectId = " + projectID
                + "]";
    }
}
