/*
 * Builds the request for a user's asset counts. genHttpBody packs three things into one JSON body:
 * the current user's identity, the locale data and the caller-set fields vector. genActualResponse
 * supplies the QueryAssetsNumRsp that the reply is parsed into. setFields has to be called before
 * the body is generated, because genHttpBody reads the field only at that moment.
 */
package com.huawei.musicsdk.request.useroper.queryassetsnum;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 查询用户资产数量请求
 */
public class QueryAssetsNumReq extends BaseRequest
{
    private static final String TAG = "QueryAssetsNumReq";
    
    /**
     * Which asset kinds to count. The Vector object is placed in the body as given, under the
     * "fields" key.
     */
    private Vector fields;
    
    public QueryAssetsNumReq(Object object, BaseCallback baseCallback)
    {
        super(object, baseCallback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryAssetsNumRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer sb = new StringBuffer();
        
        try
        {
            JsonObject json = new JsonObject();
            
            // When a user is known, the role JSON from packRoleJson replaces the empty object, so
            // the body starts from those role keys and userID is added beside them. With no user,
            // the body holds only langInfo and fields.
            UserID userID = getCurUserID();
            if (userID != null)
            {

                json = userID.packRoleJson();
                
                json.put("userID", userID.packJson());
                
            }
            
            json.put("langInfo", RequestParams2.buildLocaleParams());
 
            json.put("fields", this.fields);
            
            sb.append(json.toString());
            
        }
        catch (Exception e)
        {
            // Any failure while packing is logged and swallowed. Append is the last step of the
            // try, so the buffer is still empty and the method returns an empty string rather than
            // a partial body.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return sb.toString();
    }
    
    /**
     * Returns null because every input of this request travels in the JSON body instead.
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/UserManage/queryAssetsNum";
    }
    
    public Vector getFields()
    {
        return fields;
    }
    
    public void setFields(Vector fields)
    {
        this.fields = fields;
    }
    
}
