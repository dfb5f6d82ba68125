/*
 * Models the request that orders a service product for the current user and turns it into a JSON
 * body. Callers fill the fields through the setters, and then genHttpBody serializes them. The
 * body starts from the current user's role JSON and adds locale info, serviceID and acceptDefRBT,
 * plus any optional fields that are non-empty. The checkCode value is encrypted before it is sent.
 * The response is parsed by an OrderServiceProductRsp, which genActualResponse supplies.
 */
package com.huawei.musicsdk.request.useroper.orderserviceproduct;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class OrderServiceProductReq extends BaseRequest
{
    /**
     * Log tag used when building the body fails.
     */
    private static final String TAG = "OrderServiceProductReq";
    
    /** 
     *  {
     *      "userID":       
     *      "serviceID": "xxxxx",     //ServiceID
     *      "acceptDefRBT": "0",
     * 		"checkCode": xxxxx,			//验证码
     * 		"ssoCallbackURL": xxxxx,			//SSO回调地址
     *  }
     */
    private String acceptDefRBT = "0";
    

    /**
     * AccessToken
     */
    private String accessToken;
    
    /**
     * checkCode
     */
    private String checkCode;
    
    /**
     * Optional; written under clickConfirmTime only when non-empty.
     */
    private String clickConfirmTime;
    
    /**
     * Optional; written under clickSubTime only when non-empty.
     */
    private String clickSubTime;
    
    /**
     * 是否需要下发短信。
     */
    private String needSendSm;
    
    /**
     * 手机客户端UA。
     */
    private String phoneUA;
    
    /**
     * serviceID
     */
    private String serviceID;
    
    /**
     * Optional; written under showConfirmTime only when non-empty.
     */
    private String showConfirmTime;
    
    /**
     * SSO回调地址
     */
    private String ssoCallbackURL;
    
    public OrderServiceProductReq(Object request, BaseCallback callback)
    {
        super(request, callback);
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        return new OrderServiceProductRsp();
    }

    @Override
    public String genHttpBody()
    {
        // The buffer gets text only in the last step of the try block, so any exception thrown
        // while packing leaves it empty and the method returns an empty string.
        StringBuffer buf = new StringBuffer();
        try
        {
        	JsonObject body = new JsonObject();
            // If there is a current user, the body is replaced by the object packRoleJson returns
            // and the packed user goes under userID. If there is no user, the body starts as an
            // empty object.
            UserID userId = getCurUserID();
            
            if (userId != null) {
            	body = userId.packRoleJson();
                body.put("userID", userId.packJson());
            }
            //langInfo
            body.put("langInfo", RequestParams2.buildLocaleParams());
            
            // serviceID and acceptDefRBT are written every time, unlike the fields below.
            // acceptDefRBT stays "0" unless setAcceptDefRBT changes it.
            body.put("serviceID", serviceID);
            body.put("acceptDefRBT", acceptDefRBT);
                      
            // The check code is skipped when StringUtils.isEmpty reports it empty. Otherwise only
            // the value from the AuthHeaderBuilder singleton's encrypt is sent, never the plain
            // code.
            if(!StringUtils.isEmpty(checkCode))
            {
                body.put("checkCode", AuthHeaderBuilder
                        .getInstance().encrypt(checkCode));
            }
            
            // The optional fields from here down are added only when non-empty, so unset values
            // leave their keys out of the body.
            if(!StringUtils.isEmpty(ssoCallbackURL))
            {
                body.put("ssoCallbackURL", ssoCallbackURL);
            }
                      
            if(!StringUtils.isEmpty(clickSubTime))
            {
                body.put("clickSubTime", clickSubTime);
            }
            
            if(!StringUtils.isEmpty(showConfirmTime))
            {
                body.put("showConfirmTime", showConfirmTime);
            }
            
            if(!StringUtils.isEmpty(clickConfirmTime))
            {
                body.put("clickConfirmTime", clickConfirmTime);
            }
           
            buf.append(body.toString());
        }
        catch (Exception e)
        {
            // The failure is logged and swallowed, and the caller receives the empty string
            // described above.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return buf.toString();
    }

    @Override
    protected String genHttpParam()
    {
        // No query parameters are produced; all request data travels in the JSON body.
        return null;
    }

    public String getAcceptDefRBT()
    {
        return acceptDefRBT;
    }
    public String getAccessToken()
    {
        return accessToken;
    }
    @Override
    protected String getActionName()
    {
        // Service path that identifies the order-service-product operation.
        return "/pe/restservices/saes_pe/OperationManage/orderServiceProduct";
    }
    public String getCheckCode()
    {
        return checkCode;
    }
    public String getClickConfirmTime()
    {
        return clickConfirmTime;
    }
    public String getClickSubTime()
    {
        return clickSubTime;
    }
    public String getNeedSendSm()
    {
        return needSendSm;
    }
    public String getPhoneUA()
    {
        return phoneUA;
    }
    public String getServiceID()
    {
        return serviceID;
    }
    public String getShowConfirmTime()
    {
        return showConfirmTime;
    }
    public String getSsoCallbackURL()
    {
        return ssoCallbackURL;
    }
    public void setAcceptDefRBT(String acceptDefRBT)
    {
        this.acceptDefRBT = acceptDefRBT;
    }
    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }
    public void setCheckCode(String checkCode)
    {
        this.checkCode = checkCode;
    }
    public void setClickConfirmTime(String clickConfirmTime)
    {
        this.clickConfirmTime = clickConfirmTime;
    }
    public void setClickSubTime(String clickSubTime)
    {
        this.clickSubTime = clickSubTime;
    }
    public void setNeedSendSm(String needSendSm)
    {
        this.needSendSm = needSendSm;
    }
    public void setPhoneUA(String phoneUA)
    {
        this.phoneUA = phoneUA;
    }
    public void setServiceID(String serviceID)
    {
        this.serviceID = serviceID;
    }
    public void setShowConfirmTime(String showConfirmTime)
    {
        this.showConfirmTime = showConfirmTime;
    }
    public void setSsoCallbackURL(String ssoCallbackURL)
    {
        this.ssoCallbackURL = ssoCallbackURL;
    }
}
