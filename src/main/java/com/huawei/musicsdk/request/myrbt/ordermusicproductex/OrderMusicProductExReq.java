package com.huawei.musicsdk.request.myrbt.ordermusicproductex;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * order music product ex
 * 
 */
public class OrderMusicProductExReq extends BaseRequest
{
    /**
     * tag
     */
    private static final String TAG = "OrderMusicProductExReq";
    
    /**
     * token type
     */
    private String tokenType;
    
    /**
     * Held on the request but not written to the body.
     */
    private String accessToken;
    
    private String productCode;
    
    private String serviceID;
    
    private String toneCode;
    
    /**
     * invitation code
     */
    private String invitationCode;
    
    private String checkCode;
    
    private String phoneUA;
    
    private String ssoCallbackURL;
    
    /**
     * Defaults to "1" and is sent only when non-empty.
     */
    private String isFreeOrder = "1";
     
    private String creditID;
    
    /**
     * set tone
     */
    private String setTone = "1";
    
    /**
     * constructor
     * @param context Object 
     * @param callbackHandler BaseCallback
     */
    public OrderMusicProductExReq(Object context, BaseCallback callbackHandler)
    {
        super(context, callbackHandler);
    }

    /**
     * make real order music product ex response
     * @return BaseResponse
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        return new OrderMusicProductExRsp();
    }

    /**
     * generate http body
     * @return String
     */
    @Override
    public String genHttpBody()
    {
        // Any exception while building the body, including from encryption, is logged and yields
        // an empty body.
        StringBuffer body = new StringBuffer();
        
        try
        {
            JsonObject json = new JsonObject();
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                json = userID.packRoleJson();
                json.put("userID", userID.packJson());
            }
            
            json.put("langInfo", RequestParams2.buildLocaleParams());
            // productCode, serviceID and toneCode are always written, even when null, unlike the
            // optional fields below.
            json.put("productCode", productCode);
            json.put("serviceID", serviceID);
            json.put("toneCode", toneCode);
            
            // 设置铃音
            json.put("setTone", setTone);

            // 加密CheckCode
            if (!StringUtils.isEmpty(checkCode))
            {
                // The check code is encrypted before sending and only added when non-empty; the
                // plain value is never put in the body.
                json.put("checkCode", 
                    AuthHeaderBuilder.getInstance().encrypt(checkCode));
            }
            // Optional fields are omitted entirely when empty so the server sees no key rather
            // than a blank value.
            if (!StringUtils.isEmpty(ssoCallbackURL))
            {
                json.put("ssoCallbackURL", ssoCallbackURL);
            }
            if (!StringUtils.isEmpty(creditID))
            {
                json.put("creditID", creditID);
            }
            // isFreeOrder defaults to "1"; setting it empty or null drops the key from the body.
            if (!StringUtils.isEmpty(isFreeOrder))
            {
                json.put("isFreeOrder", isFreeOrder);
            }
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
     * @return String
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    /**
     * get access token
     * @return String
     */
    public String getAccessToken()
    {
        return accessToken;
    }
    
    /**
     * the action name
     * @return String
     */
    @Override
    protected String getActionName()
    {
        // This action uses the base order service path, not the product manage path used by the
        // setting requests.
        return "/pe/restservices/saes_BaseOrder/MusicOrder/orderMusicProductEx";
    }
    
    /**
     * get check code
     * @return String
     */
    public String getCheckCode()
    {
        return checkCode;
    }

    /**
     * get credit ID
     * @return String
     */
    public String getCreditID()
    {
        return creditID;
    }

    /**
     * get invitation code
     * @return String
     */
    public String getInvitationCode()
    {
        return invitationCode;
    }
    
    /**
     * get is free order
     * @return String
     */
    public String getIsFreeOrder()
    {
        return isFreeOrder;
    }
    
    /**
     * get phone ua
     * @return String
     */
    public String getPhoneUA()
    {
        return phoneUA;
    }
    
    /**
     * get product code
     * @return String
     */
    public String getProductCode()
    {
        return productCode;
    }
    
    /**
     * get service id
     * @return String
     */
    public String getServiceID()
    {
        return serviceID;
    }
    
    /**
     * get set tone
     * @return String
     */
    public String getSetTone()
    {
        return setTone;
    }

    /**
     * get sso callback url 
     * @return String
     */
    public String getSsoCallbackURL()
    {
        return ssoCallbackURL;
    }
    
    /**
     * get token type
     * @return String
     */
    public String getTokenType()
    {
        return tokenType;
    }
    
    /**
     * get tone code
     * @return String
     */
    public String getToneCode()
    {
        return toneCode;
    }
    
    /**
     * set access token
     * @param token String
     */
    public void setAccessToken(String token)
    {
        this.accessToken = token;
    }
    
    /**
     * set check code
     * @param code String
     */
    public void setCheckCode(String code)
    {
        this.checkCode = code;
    }
    
    /**
     * set credit ID
     * @param id String
     */
    public void setCreditID(String id)
    {
        this.creditID = id;
    }
    
    /**
     * set invitation code
     * @param code String
     */
    public void setInvitationCode(String code)
    {
        this.invitationCode = code;
    }
    
    /**
     * set isFreeOrder
     * @param order String
     */
    public void setIsFreeOrder(String order)
    {
        this.isFreeOrder = order;
    }
    
    /**
     * set phone ua
     * @param ua String
     */
    public void setPhoneUA(String ua)
    {
        this.phoneUA = ua;
    }
    
    /**
     * set product code
     * @param code String
     */
    public void setProductCode(String code)
    {
        this.productCode = code;
    }
    
    /**
     * set service id
     * @param id String
     */
    public void setServiceID(String id)
    {
        this.serviceID = id;
    }
    
    /**
     * set set tone
     * @param tone String
     */
    public void setSetTone(String tone)
    {
        this.setTone = tone;
    }
    
    /**
     * set sso callback url
     * @param url String
     */
    public void setSsoCallbackURL(String url)
    {
        this.ssoCallbackURL = url;
    }
    
    /**
     * set token type
     * @param type String
     */
    public void setTokenType(String type)
    {
        this.tokenType = type;
    }

    /**
     * set tone code
     * @param code String
     */
    public void setToneCode(String code)
    {
        this.toneCode = code;
    }
}
