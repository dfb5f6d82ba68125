package com.huawei.musicsdk.request.myrbt.addsetting;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * this this for mycolor add setting
 * 
 * 
 */
public class AddSettingReq extends com.huawei.musicsdk.ability.http.data.BaseRequest
{
    /**
     * log for this class
     */
    private static final String TAG = "AddSettingReq";
    
    /**
     * toneBoxID
     */
    private String toneBoxID;
    
    /**
     * toneCodes
     */
    private Vector toneCodes;
    
    /**
     * description
     */
    private String description;
    
    /**
     * overlayFlag
     */
    private String overlayFlag = "1";
    
    /**
     * constructor
     * @param context Object
     * @param callbackHandler BaseCallback
     */
    public AddSettingReq(Object context, BaseCallback callbackHandler)
    {
        super(context, callbackHandler);
    }

    /**
     *  make real response
     * @return BaseResponse
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddSettingRsp();
    }

    /**
     *  generate http body
     * @return String
     */
    @Override
    public String genHttpBody()
    {
        // Any exception while packing is logged and swallowed, so on failure this returns an empty
        // string rather than throwing.
        StringBuffer body = new StringBuffer();
        
        try
        {
            JsonObject json = new JsonObject();
            
            // When a user is present the role JSON becomes the base object, so its fields are kept
            // alongside "userID"; with no user the body carries only the fields set below.
            UserID userID = getCurUserID();
            if (null != userID)
            {
                json = userID.packRoleJson();
                json.put("userID", userID.packJson());
            }
            
            // langInfo is added after the role JSON is taken, so it is present whether or not a
            // user is set.
            json.put("langInfo", RequestParams2.buildLocaleParams());
            json.put("toneCodes", toneCodes);
            json.put("toneBoxID", toneBoxID);
            json.put("description", description);
            json.put("overlayFlag", overlayFlag);
            body.append(json.toString());
        }
        catch (Exception ex)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }
        
        return body.toString();
    }

    /**
     * param
     * @return str
     */
    @Override
    protected String genHttpParam()
    {
        // 接口无参数
        return null;
    }

    /**
     *  the action name
     * @return String
     */
    @Override
    protected String getActionName()
    {
        // This action path, appended by the base request, selects the add setting operation.
        return "/pe/restservices/saes_pe/RBTProductManage/addSetting";
    }

    /**
     *  get description
     * @return String
     */
    public String getDescription()
    {
        return description;
    }

    /**
     *  get overlay flag
     * @return String
     */
    public String getOverlayFlag()
    {
        return overlayFlag;
    }

    /**
     *  get tone box id
     * @return String
     */
    public String getToneBoxID()
    {
        return toneBoxID;
    }

    /**
     *  get tone codes
     * @return Vector
     */
    public Vector getToneCodes()
    {
        return toneCodes;
    }

    /**
     *  set description
     * @param desc desc
     */
    public void setDescription(String desc)
    {
        this.description = desc;
    }

    /**
     * set overlay flag
     * @param value value
     */
    public void setOverlayFlag(String value)
    {
        this.overlayFlag = value;
    }

    /**
     * set tone box id
     * @param id id
     */
    public void setToneBoxID(String id)
    {
        this.toneBoxID = id;
    }

    /**
     * set tone codes
     * @param codes codes
     */
    public void setToneCodes(Vector codes)
    {
        this.toneCodes = codes;
    }
    
}
