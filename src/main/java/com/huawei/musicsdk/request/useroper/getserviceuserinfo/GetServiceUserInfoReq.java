/*
 * Builds the request that queries the current user's service package records. The JSON body is
 * assembled from the inherited paging fields, the user ID when present, locale information and six
 * query fields, with each numeric field converted to a string. Callers set the filters through the
 * setters before the base request calls genHttpBody. The base request also takes the response
 * object, a null parameter string and the action path from here, and replies are parsed by a new
 * GetServiceUserInfoRsp.
 */
package com.huawei.musicsdk.request.useroper.getserviceuserinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Etity bean in request relative to get user information of service package<br>
 */
public class GetServiceUserInfoReq extends BaseRequest
{
    
    // TAG for output log
    private static final String TAG = "GetAvailableServiceUserInfoReq";
    
    /**
     * 构造方法，用于初始化<br/>
     * 
     * @param reqCode 请求标示
     * @param callback 请求的回调函数
     */
    public GetServiceUserInfoReq(Object reqCode, BaseCallback callback)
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
        // A fresh response is made per call, so its userServiceList starts null for each reply.
        return new GetServiceUserInfoRsp();
    }
    
    /**
     * 组装成JsonObject，转换成String返回<br>
     * 
     * @return 请求体字符串
     */
    @Override
    public String genHttpBody()
    {
        // Filled only once the whole object is built; on any exception the warning is logged and
        // an empty string is returned.
        StringBuffer reqBody = new StringBuffer();
        
        try
        {
            // The paging object from buildNoteParams is the base that every later field is added
            // to.
            JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);
            
            UserID curUserID = getCurUserID();
            if (curUserID != null) body.put("userID", curUserID.packJson());
         // 查询标记
            body.put("ownFlag", String.valueOf(ownFlag));
            // buildLocaleParams() localeInfo 本地化信息Bean 用于描述客户端机型信息
            body.put("langInfo", RequestParams2.buildLocaleParams());
            
            body.put("serviceID", serviceID);
            
            // Each int goes through String.valueOf, so the server receives text; for example, an
            // expiredStatus of 2 becomes "2".
            body.put("packageStyle", String.valueOf(packageStyle));
            
            body.put("expiredStatus", String.valueOf(expiredStatus));
            
            body.put("queryFlag", String.valueOf(queryFlag));
            
            // allowLiveRadio is already a String and is put as is, with no conversion or emptiness
            // check.
            body.put("allowLiveRadio", allowLiveRadio);
            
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
        // All query data goes in the body, so no parameter string is built.
        return null;
    }
    
    // 产品包标识
    private String serviceID;
    
    // 服务包种类模式
    private int packageStyle;
    
    // 订购记录状态
    private int expiredStatus;
    
    // 查询标记
    private int queryFlag = 1;
    
    // 查询归属标记
    private int ownFlag = 1;
    
    // 是否包含音乐直播
    private String allowLiveRadio;
    
    // 是否在查询里面包含系统包
    private boolean isQuerySysPackage;
    
    /**
     * @return 返回 allowLiveRadio。
     */
    public String getAllowLiveRadio()
    {
        return allowLiveRadio;
    }
    
    /**
     * @return 返回 expiredStatus。
     */
    public int getExpiredStatus()
    {
        return expiredStatus;
    }
    
    /**
     * @return 返回 ownFlag。
     */
    public int getOwnFlag()
    {
        return ownFlag;
    }
    
    /**
     * @return 返回 packageStyle。
     */
    public int getPackageStyle()
    {
        return packageStyle;
    }
    
    /**
     * @return 返回 queryFlag。
     */
    public int getQueryFlag()
    {
        return queryFlag;
    }
    
    /**
     * @return 返回 serviceID。
     */
    public String getServiceID()
    {
        return serviceID;
    }
    
    /**
     * @return 返回 isQuerySysPackage。
     */
    public boolean isQuerySysPackage()
    {
        return isQuerySysPackage;
    }
    
    /**
     * @param allowLiveRadio 对allowLiveRadio进行赋值。
     */
    public void setAllowLiveRadio(String allowLiveRadio)
    {
        this.allowLiveRadio = allowLiveRadio;
    }
    
    /**
     * @param expiredStatus 对expiredStatus进行赋值。
     */
    public void setExpiredStatus(int expiredStatus)
    {
        this.expiredStatus = expiredStatus;
    }
    
    /**
     * @param ownFlag 对ownFlag进行赋值。
     */
    public void setOwnFlag(int ownFlag)
    {
        this.ownFlag = ownFlag;
    }
    
    /**
     * @param packageStyle 对packageStyle进行赋值。
     */
    public void setPackageStyle(int packageStyle)
    {
        this.packageStyle = packageStyle;
    }
    
    /**
     * @param queryFlag 对queryFlag进行赋值。
     */
    public void setQueryFlag(int queryFlag)
    {
        this.queryFlag = queryFlag;
    }
    
    /**
     * @param isQuerySysPackage 对isQuerySysPackage进行赋值。
     */
    public void setQuerySysPackage(boolean isQuerySysPackage)
    {
        this.isQuerySysPackage = isQuerySysPackage;
    }
    
    /**
     * @param serviceID 对serviceID进行赋值。
     */
    public void setServiceID(String serviceID)
    {
        this.serviceID = serviceID;
    }
    
    /**
     * 接口名 必备<br>
     */
    @Override
    protected String getActionName()
    {
        // Names the server action this body is sent to; changing it sends the same fields to a
        // different action.
        return "/pe/restservices/saes_pe/OperationManage/getServiceUserInfo";
    }
    
}
