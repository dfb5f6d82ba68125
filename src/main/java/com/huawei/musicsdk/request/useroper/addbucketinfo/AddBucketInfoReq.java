/*
 * Builds the request that adds a content item to the user's collection. The three caller-set
 * fields are written into a JSON body together with the current user's role fields and nested
 * userID. The body is posted to the addBucketInfo path with no query parameters, and an
 * AddBucketInfoRsp receives the reply. Unlike the voucher, comment and feedback requests, this
 * body carries no locale block.
 */
package com.huawei.musicsdk.request.useroper.addbucketinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/*
 * 加入收藏夹接口
 */
public class AddBucketInfoReq extends BaseRequest
{
    private static final String TAG = "AddBucketInfoReq";
    
    /* ( integer )—contentType，内容类型 */
    private int contentType;
    
    /* ( string )—productCode，产品码 */
    private String productCode;
    
    /* ( string )—contentCode，内容码 */
    private String contentCode;
    
    public AddBucketInfoReq(Object context, BaseCallback respLinstener)
    {
        super(context, respLinstener);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddBucketInfoRsp();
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
                // Replaces the fresh object with the user's role JSON. With no current user, the
                // body holds only the three content fields.
                jsonObj = userID.packRoleJson();
                jsonObj.put("userID", userID.packJson());
            }
            
            // Written as a JSON number, not a string, and it is 0 when the setter was never
            // called.
            jsonObj.put("contentType", contentType);
            jsonObj.put("productCode", productCode);
            jsonObj.put("contentCode", contentCode);
            
            sb.append(jsonObj.toString());
            
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        // Returns an empty string if packing throws, because the buffer is appended to only after
        // every field is in place.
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
        return "/pe/restservices/saes_pe/OperationManage/addBucketInfo";
    }
    
    public String getContentCode()
    {
        return contentCode;
    }
    
    public int getContentType()
    {
        return contentType;
    }
    
    public String getProductCode()
    {
        return productCode;
    }
    
    public void setContentCode(String contentCode)
    {
        this.contentCode = contentCode;
    }
    
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }
    
    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }
    
}
