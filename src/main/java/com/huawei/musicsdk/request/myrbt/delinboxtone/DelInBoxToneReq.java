/*
 * Builds the JSON body for the delInboxTone action from three sources: the current user's role
 * data, the locale info from RequestParams2 and the person ID list set by the caller. genHttpBody
 * reads personIDList when it runs, so setPersonIDList has to be called first. genActualResponse
 * pairs the request with a DelInBoxToneRsp that parses the reply, and genHttpParam adds no
 * parameters.
 */
package com.huawei.musicsdk.request.myrbt.delinboxtone;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * del in box tone 
 * 
 */
public class DelInBoxToneReq extends com.huawei.musicsdk.ability.http.data.BaseRequest
{
    /**
     * tag
     */
    private static final String TAG = "DelInBoxToneReq";
    
    /**
     * person id list
     */
    private Vector personIDList;
    
    /**
     * constructor
     * @param context Object 
     * @param callbackHandler BaseCallback
     */
    public DelInBoxToneReq(Object context, BaseCallback callbackHandler)
    {
        super(context, callbackHandler);
    }

    /**
     * make real response
     * @return BaseResponse
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        return new DelInBoxToneRsp();
    }

    /**
     *  generate http body
     * @return String
     */
    @Override
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        
        try
        {
            JsonObject json = new JsonObject();
            
            // When a user exists, the object returned by packRoleJson replaces the empty one, so
            // the role fields stay in the body next to "userID". Without a user, only langInfo and
            // personIDList are written.
            UserID userID = getCurUserID();
            if (null != userID)
            {
                json = userID.packRoleJson();
                json.put("userID", userID.packJson());
            }
            
            json.put("langInfo", RequestParams2.buildLocaleParams());
            // The Vector is the caller's own reference, so any change made to it after
            // setPersonIDList and before this call appears in the body.
            json.put("personIDList", personIDList);
            body.append(json.toString());
        }
        catch (Exception ex)
        {
            // The exception is logged and swallowed. If the failure happens before append, the
            // method returns an empty string instead of throwing.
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
     *  the action name
     * @return String
     */
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/RBTProductManage/delInboxTone";
    }

    /**
     * get person id list
     * @return Vector
     */
    public Vector getPersonIDList()
    {
        return personIDList;
    }

    /**
     * set person id list
     * @param idList Vector
     */
    public void setPersonIDList(Vector idList)
    {
        // The list is kept by reference, not copied.
        this.personIDList = idList;
    }
}
