/*
 * Builds the request for the commodity exchange action. A caller sets the commodity ID, type and
 * value, and the base request then takes from this class its response object, its JSON body, its
 * null parameter string and its action path. The body holds the current user ID when one is
 * available, plus each commodity field that is not empty, so unset fields are left out rather than
 * sent blank. The paired ExchangeCommodityRsp has an empty parseJson, so nothing specific to this
 * action is read from the reply.
 */
package com.huawei.musicsdk.request.useroper.exchangecommodity;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Etity bean in request relative to exchange commodity <br/>
 */
public class ExchangeCommodityReq extends BaseRequest
{
    
    // TAG for output log
    private static final String TAG = "ExchangeCommodityReq";
    
    /**
     * 构造方法，用于初始化<br/>
     * 
     * @param reqCode 请求标示
     * @param callback 请求的回调函数
     */
    public ExchangeCommodityReq(Object reqCode, BaseCallback callback)
    {
        super(reqCode, callback);
    }
    
    /**
     * 子类实现来创建特定的Response实例 <br/>
     * 
     * @return 特定的Response
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        // A new response object is returned on every call, so no parsed state carries over from
        // one reply to the next.
        return new ExchangeCommodityRsp();
    }
    
    /**
     * 组装成JsonObject，转换成String返回<br>
     * 
     * @return 请求体字符串
     */
    @Override
    public String genHttpBody()
    {
        // The buffer is appended to only once, after the whole JSON object is built. If any put or
        // packJson call throws, the warning is logged and an empty string is returned rather than
        // a half-built body.
        StringBuffer reqBody = new StringBuffer();
        
        try
        {
            JsonObject body = new JsonObject();
            
            UserID curUserID = getCurUserID();
            // With no current user, the userID key is left out entirely instead of being sent as
            // null.
            if (curUserID != null) body.put("userID", curUserID.packJson());
            
            // Each commodity field is added only when StringUtils.isEmpty reports it non-empty.
            // For example, with commodityID set and the other two unset, the body carries userID
            // (if any) and commodityID only.
            if (!StringUtils.isEmpty(commodityID))
            {
                body.put("commodityID", commodityID);
            }
            
            if (!StringUtils.isEmpty(commodityType))
            {
                body.put("commodityType", commodityType);
            }
            
            if (!StringUtils.isEmpty(commodityValue))
            {
                body.put("commodityValue", commodityValue);
            }
            
            reqBody.append(body.toString());
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return reqBody.toString();
    }
    
    /**
     * 组装成字符串param，根据实际的接口定义重写这个方法<br>
     * 
     * @return 请求param字符串
     */
    @Override
    protected String genHttpParam()
    {
        // This action carries all of its data in the JSON body, so no parameter string is
        // produced.
        return null;
    }
    
    // 商品ID
    private String commodityID;
    
    // 商品分类
    private String commodityType;
    
    // 商品值
    private String commodityValue;
    
    /**
     * 接口名 必备<br>
     */
    @Override
    protected String getActionName()
    {
        // The base request requires this interface name; changing it sends the same body to a
        // different server action.
        return "/pe/restservices/saes_pe/OperationManage/exchangeCommodity";
    }
    
    /**
     * @return 返回 commodityID。
     */
    public String getCommodityID()
    {
        return commodityID;
    }
    
    /**
     * @return 返回 commodityType。
     */
    public String getCommodityType()
    {
        return commodityType;
    }
    
    /**
     * @return 返回 commodityValue。
     */
    public String getCommodityValue()
    {
        return commodityValue;
    }
    
    /**
     * @param commodityID 对commodityID进行赋值。
     */
    public void setCommodityID(String commodityID)
    {
        this.commodityID = commodityID;
    }
    
    /**
     * @param commodityType 对commodityType进行赋值。
     */
    public void setCommodityType(String commodityType)
    {
        this.commodityType = commodityType;
    }
    
    /**
     * @param commodityValue 对commodityValue进行赋值。
     */
    public void setCommodityValue(String commodityValue)
    {
        this.commodityValue = commodityValue;
    }
    
    @Override
    public String toString()
    {
        // Lists only the three commodity fields; the user ID and inherited state are not included.
        return "ExchangeCommodityReq [commodityID=" + commodityID + ", commodityType=" + commodityType
            + ", commodityValue=" + commodityValue + "]";
    }
    
}
