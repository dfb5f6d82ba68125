/*
 * Builds the batch-order request for existing product packages. genHttpBody writes the user's role
 * fields and nested userID, locale info, the product code list, sales code, phone UA and an
 * encrypted check code into one JSON body, adding ssoCallbackURL only when it is non-empty. The
 * body goes to the batchOrderMusicProduct path with no query parameters, and
 * BatchOrderMusicProductRsp parses the reply. Each setter must be called before the body is built,
 * because genHttpBody reads the fields directly.
 */
package com.huawei.musicsdk.request.useroper.batchordermusicproduct;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/*
 * 批量订购已有产品包接口
 */
public class BatchOrderMusicProductReq extends BaseRequest
{
    
    private static final String TAG = "BatchOrderMusicProductReq";
    
    /*
     * (productCodes)—productCodes，产品码
     */
    private Vector productCodes;
    
    /*
     * ( salesCode )—salesCode，营销码
     */
    private String salesCode;
    
    /*
     * ( phoneUA )—phoneUA，手机标识
     */
    private String phoneUA;
    
    /*
     * ( checkCode )—checkCode，校验码，加密后上报
     */
    private String checkCode;
    
    /*
     * ( ssoCallbackURL )—ssoCallbackURL，单点登陆回调地址，为空时不上报
     */
    private String ssoCallbackURL;
    
    public BatchOrderMusicProductReq(Object context, BaseCallback respLinstener)
    {
        super(context, respLinstener);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new BatchOrderMusicProductRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            JsonObject jsonObj = new JsonObject();
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                jsonObj = userID.packRoleJson();
                jsonObj.put("userID", userID.packJson());
            }
            
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            // The raw Vector is handed to put without checking its element type.
            jsonObj.put("productCodes", productCodes);
            jsonObj.put("salesCode", salesCode);
            jsonObj.put("phoneUA", phoneUA);
            // The field keeps the plain value, which the getter returns; encryption through the
            // AuthHeaderBuilder singleton happens here each time the body is built. If it throws,
            // the catch logs the error and an empty string comes back.
            jsonObj.put("checkCode", AuthHeaderBuilder.getInstance().encrypt(checkCode));
            // Skipped when StringUtils.isEmpty reports the value empty, so the key is left out of
            // the body rather than sent blank.
            if(!StringUtils.isEmpty(ssoCallbackURL))
            {
                jsonObj.put("ssoCallbackURL", ssoCallbackURL);
            }
            
            sb.append(jsonObj.toString());
            
            // Because the method returns inside the try, the trailing return is reached only after
            // an exception, when the buffer is still empty.
            return sb.toString();
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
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
        return "/pe/restservices/saes_pe/OperationManage/batchOrderMusicProduct";
    }
    
    public String getCheckCode()
    {
        return checkCode;
    }
    
    public String getPhoneUA()
    {
        return phoneUA;
    }
    
    public Vector getProductCodes()
    {
        return productCodes;
    }
    
    public String getSalesCode()
    {
        return salesCode;
    }
    
    public String getSsoCallbackURL()
    {
        return ssoCallbackURL;
    }
    
    public void setCheckCode(String checkCode)
    {
        this.checkCode = checkCode;
    }
    
    public void setPhoneUA(String phoneUA)
    {
        this.phoneUA = phoneUA;
    }
    
    public void setProductCodes(Vector productCodes)
    {
        this.productCodes = productCodes;
    }
    
    public void setSalesCode(String salesCode)
    {
        this.salesCode = salesCode;
    }
    
    public void setSsoCallbackURL(String ssoCallbackURL)
    {
        this.ssoCallbackURL = ssoCallbackURL;
    }
    
}
