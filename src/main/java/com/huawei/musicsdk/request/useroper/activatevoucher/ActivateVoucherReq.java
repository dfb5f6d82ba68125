/*
 * Builds the activate-voucher request. genHttpBody packs the current user's role fields, a nested
 * userID object, locale info and the voucher code into one JSON body. genHttpParam supplies no
 * query string, getActionName gives the service path, and genActualResponse supplies an
 * ActivateVoucherRsp to receive the reply. genHttpBody reads voucherCode at the moment it runs, so
 * the setter must be called first.
 */
package com.huawei.musicsdk.request.useroper.activatevoucher;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class ActivateVoucherReq extends BaseRequest
{
    private static final String TAG = "ActivateVoucherReq";
    
    /* ( string ) voucherCode，激活卡的code */
    private String voucherCode;
    
    public ActivateVoucherReq(Object context, BaseCallback respLinstener)
    {
        super(context, respLinstener);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new ActivateVoucherRsp();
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
                // The role JSON replaces the empty object instead of being merged into it. With a
                // current user the body starts from those role fields; without one it starts
                // empty.
                jsonObj = userID.packRoleJson();
                jsonObj.put("userID", userID.packJson());
            }
            
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            // Written as stored, so an unset code reaches put as null.
            jsonObj.put("voucherCode", voucherCode);
            
            sb.append(jsonObj.toString());
            
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        // Every put happens before the single append, so an exception anywhere in the try leaves
        // the buffer empty and an empty string is returned.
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
        return "/pe/restservices/saes_pe/OperationManage/activateVoucher";
    }
    
    public String getVoucherCode()
    {
        return voucherCode;
    }
    
    public void setVoucherCode(String voucherCode)
    {
        this.voucherCode = voucherCode;
    }
    
}
