/*
 * Builds the feedback request. genHttpBody combines the current user's role fields and nested
 * userID with locale info, the feedback text and the email address into one JSON body. The body
 * goes to the addFeedBackInfo path without query parameters, and an AddFeedBackInfoRsp receives
 * the reply. It is the only request among these that overrides isHideAccountInfoWithGA.
 */
package com.huawei.musicsdk.request.useroper.addfeedbackinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class AddFeedBackInfoReq extends BaseRequest
{
    private static final String TAG = "AddFeedBackInfoReq";
    
    /* ( string )—content，反馈内容 */
    private String content;
    
    /* ( string )—email，邮箱地址 */
    private String email;
    
    public AddFeedBackInfoReq(Object context, BaseCallback respLinstener)
    {
        super(context, respLinstener);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddFeedBackInfoRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            JsonObject jsonObj = new JsonObject();
            
            // 注意： 请按照接口要求的参数名称与参数值对应
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                // The role JSON replaces the fresh object; without a user the body carries only
                // locale, content and email.
                jsonObj = userID.packRoleJson();
                jsonObj.put("userID", userID.packJson());
            }
            
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            jsonObj.put("content", content);
            jsonObj.put("email", email);
            
            sb.append(jsonObj.toString());
            
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        // An exception during packing yields an empty string, because the buffer is filled only at
        // the very end.
        return sb.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/addFeedBackInfo";
    }
    
    public String getContent()
    {
        return content;
    }
    
    public String getEmail()
    {
        return email;
    }
    
    /**
     * Answers the base-class hook with a fixed false, whatever the user or request state.
     */
    @Override
    protected boolean isHideAccountInfoWithGA()
    {
        return false;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }
    
}
