/*
 * Builds the request that asks which service packages the current user can subscribe to for a
 * given service ID. The body starts from the paging fields that RequestParams2.buildNoteParams
 * makes from the inherited startNote and noteNo. It then adds the user ID when present, locale
 * information, the service ID and the package style as a string. The base request takes the body,
 * the null parameter string and the action path from this class, and reads the reply through a new
 * GetAvailableServiceUserInfoRsp.
 */
package com.huawei.musicsdk.request.useroper.getavailableserviceuserinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Etity bean in request relative to get the service package information by user
 * who can be subscribed by inputting package ID<br>
 */
public class GetAvailableServiceUserInfoReq extends BaseRequest
{
    
    // TAG for output log
    private static final String TAG = "GetAvailableServiceUserInfoReq";
    
    /**
     * 构造方法，用于初始化<br/>
     * 
     * @param reqCode 请求标示
     * @param callback 请求的回调函数
     */
    public GetAvailableServiceUserInfoReq(Object reqCode, BaseCallback callback)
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
        return new GetAvailableServiceUserInfoRsp();
    }
    
    /**
     * 组装成JsonObject，转换成String返回<br>
     * 
     * @return 请求体字符串
     */
    @Override
    public String genHttpBody()
    {
        // Appended only after the JSON is complete, so any exception while building leaves the
        // buffer empty, and the method returns an empty string after logging.
        StringBuffer reqBody = new StringBuffer();
        
        try
        {
            // Paging comes first; the later puts add keys to this same object rather than
            // replacing it.
            JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);
            
            UserID curUserID = getCurUserID();
            if (curUserID != null) body.put("userID", curUserID.packJson());
            
            // buildLocaleParams() localeInfo 本地化信息Bean 用于描述客户端机型信息
            body.put("langInfo", RequestParams2.buildLocaleParams());
            
            // serviceID and packageStyle are put without any emptiness check, unlike the optional
            // fields of the commodity and score-log requests.
            body.put("serviceID", serviceID);
            
            // The number is sent as a string; with the default style of 1, the body gets
            // packageStyle "1".
            body.put("packageStyle", String.valueOf(packageStyle));
            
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
        return null;
    }
    
    // 产品包标识
    private String serviceID;
    
    // 服务包种类模式
    private int packageStyle = 1;
    
    /**
     * 接口名 必备<br>
     */
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/getAvailableServiceUserInfo";
    }
    
    /**
     * @return 返回 packageStyle。
     */
    public int getPackageStyle()
    {
        return packageStyle;
    }
    
    /**
     * @return 返回 serviceID。
     */
    public String getServiceID()
    {
        return serviceID;
    }
    
    /**
     * @param packageStyle 对packageStyle进行赋值。
     */
    public void setPackageStyle(int packageStyle)
    {
        this.packageStyle = packageStyle;
    }
    
    /**
     * @param serviceID 对serviceID进行赋值。
     */
    public void setServiceID(String serviceID)
    {
        this.serviceID = serviceID;
    }
    
    @Override
    public String toString()
    {
        // Includes the inherited paging fields alongside the two request fields, so a logged
        // request shows which page was asked for.
        return "GetAvailableServiceUserInfoReq [startNote=" + startNote + ", noteNo=" + noteNo + ", serviceID="
            + serviceID + ", packageStyle=" + packageStyle + "]";
    }
    
}
