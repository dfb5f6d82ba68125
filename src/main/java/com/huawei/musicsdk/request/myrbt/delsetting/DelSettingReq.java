/*
 * Builds the JSON body for the delSetting action from the current user's role fields and "userID"
 * when a user exists, the locale info and the settingID set by the caller. genHttpBody reads
 * settingID when it runs, so setSettingID must be called first. The reply is parsed by the
 * DelSettingRsp from genActualResponse, and genHttpParam adds no parameters.
 */
package com.huawei.musicsdk.request.myrbt.delsetting;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * del setting request
 * 
 * 
 */
public class DelSettingReq extends com.huawei.musicsdk.ability.http.data.BaseRequest
{
    /**
     * tag
     */
    private static final String TAG = "DelSettingReq";
    
    /**
     * setting id
     */
    private String settingID;
    
    /**
     *  constructor
     * @param context Object 
     * @param callbackHandler BaseCallback
     */
    public DelSettingReq(Object context, BaseCallback callbackHandler)
    {
        super(context, callbackHandler);
    }

    /**
     *  make real del setting response
     * @return BaseResponse
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        return new DelSettingRsp();
    }

    /**
     * generate http body
     * @return str
     */
    @Override
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        
        try
        {
            JsonObject json = new JsonObject();
            
            // The role JSON becomes the base object whenever a user is found. Without a user, the
            // body holds only langInfo and settingID.
            UserID userID = getCurUserID();
            if (null != userID)
            {
                json = userID.packRoleJson();
                json.put("userID", userID.packJson());
            }
            
            json.put("langInfo", RequestParams2.buildLocaleParams());
            // The key is written as "settingID", unlike the "settingId" key that AddSettingRsp
            // reads. Renaming either one to match the other would change what the server receives
            // or what is parsed.
            json.put("settingID", settingID);
            body.append(json.toString());
        }
        catch (Exception ex)
        {
            // The failure is only logged. When nothing was appended, the caller receives an empty
            // string, not an exception.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }
        
        return body.toString();
    }

    /**
     * param
     * @return String
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }

    /**
     * the action name
     * @return String
     */
    @Override
    protected String getActionName()
    {
        // This is a relative path under the same RBTProductManage service as the add-setting and
        // delete-inbox-tone actions.
        return "/pe/restservices/saes_pe/RBTProductManage/delSetting";
    }
    
    /**
     * get setting id
     * @return String
     */
    public String getSettingID() 
    {
        return settingID;
    }

    /**
     * set settingID
     * @param id String
     */
    public void setSettingID(String id) 
    {
        this.settingID = id;
    }
}
