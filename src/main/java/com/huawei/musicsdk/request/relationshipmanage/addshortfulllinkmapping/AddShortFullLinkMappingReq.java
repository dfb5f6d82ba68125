/*
 * Builds the request that asks the relationship-management service to add a short-to-full link
 * mapping, and names AddShortFullLinkMappingRsp as the type that parses the reply. The caller sets
 * url, and optionally tag, before the body is built, because genHttpBody reads both fields at the
 * moment it runs. The body starts from the current user's role JSON, with the user ID nested under
 * "userID", when a user exists. Otherwise it starts from an empty object.
 */
package com.huawei.musicsdk.request.relationshipmanage.addshortfulllinkmapping;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 增加短全集链接映射请求实现类。
 * 
 */
public class AddShortFullLinkMappingReq extends BaseRequest
{
    private static final String TAG = "AddShortFullLinkMappingReq";
    
    /**
     * URL。
     */
    private String url;
    
    /**
     * 标签。
     */
    private String tag = "s";
    
    /**
     * 构造函数。
     * 
     * @param context  外部上下文
     * @param callback 回调接口，用于网络请求的响应
     */
    public AddShortFullLinkMappingReq(Object context, BaseCallback callback)
    {
        super(context, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        // Each call creates a new response object, so no parsed state is shared between two sends.
        return new AddShortFullLinkMappingRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        // If packing throws, the exception is only logged and the still-empty buffer yields an
        // empty string rather than null.
        StringBuffer strBody = new StringBuffer();
        
        try
        {
            JsonObject jsonObjBody = new JsonObject();
            
            /**
             * 用户ID
             */
            UserID curUserID = getCurUserID();
            if (null != curUserID)
            {
                // The role JSON replaces the fresh object, so userID, url and tag are added on top
                // of the fields packRoleJson supplies.
                jsonObjBody = curUserID.packRoleJson();
                JsonObject jsonUserId = curUserID.packJson();
                jsonObjBody.put("userID", jsonUserId);
            }
            jsonObjBody.put("url", url);
            // tag starts as "s", so "s" is sent unless setTag has replaced it.
            jsonObjBody.put("tag", tag);
            
            strBody.append(jsonObjBody.toString());
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return strBody.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        // Returning null means no query parameters; all data travels in the body.
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/RelationShipManage/addShortFullLinkMapping";
    }
    
    /**
     * 获取的标签
     * 
     * @return 返回标签
     */
    public String getTag()
    {
        return tag;
    }
    
    /**
     * 获取的URL
     * 
     * @return 返回URL
     */
    public String getUrl()
    {
        return url;
    }
    
    /**
     * 设置标签
     * 
     * @param tag 标签。
     */
    public void setTag(String tag)
    {
        this.tag = tag;
    }
    
    /**
     * 设置URL
     * 
     * @param url URL
     */
    public void setUrl(String url)
    {
        this.url = url;
    }
}
