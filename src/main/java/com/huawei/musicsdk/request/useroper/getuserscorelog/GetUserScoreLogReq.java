/*
 * Builds the request for a page of the current user's score operation log, optionally filtered by
 * operation type and by a start and end time. genHttpBody layers the paging fields from
 * buildNoteParams, locale information and the user ID when present. It then adds each filter only
 * when it is not empty. The base request takes the body, a null parameter string, the action path
 * and a new GetUserScoreLogRsp from this class.
 */
package com.huawei.musicsdk.request.useroper.getuserscorelog;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Etity bean in request relative to get user score log<br>
 */
public class GetUserScoreLogReq extends BaseRequest
{
    
    // TAG for output log
    private static final String TAG = "GetUserScoreLogReq";
    
    /**
     * 构造方法，用于初始化<br/>
     * 
     * @param reqCode 请求标示
     * @param callback 请求的回调函数
     */
    public GetUserScoreLogReq(Object reqCode, BaseCallback callback)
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
        return new GetUserScoreLogRsp();
    }
    
    /**
     * 组装成JsonObject，转换成String返回<br>
     * 
     * @return 请求体字符串
     */
    @Override
    public String genHttpBody()
    {
        // Appended only after the JSON is complete, so a failure part way yields an empty string
        // and a logged warning.
        StringBuffer reqBody = new StringBuffer();
        
        try
        {
            // Starts from the inherited startNote and noteNo; every later field is added to this
            // object.
            JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);
            
            // buildLocaleParams() localeInfo 本地化信息Bean 用于描述客户端机型信息
            body.put("langInfo", RequestParams2.buildLocaleParams());
            
            UserID curUserID = getCurUserID();
            if (curUserID != null) body.put("userID", curUserID.packJson());
            
            // 操作类型
            if (!StringUtils.isEmpty(operateType))
            {
                // Filters are optional, and an empty or unset one is left out rather than sent
                // blank. For example, with only startTime set, the body holds paging, langInfo,
                // userID if present, and startTime.
                body.put("operateType", operateType);
            }
            
            // 开始时间
            if (!StringUtils.isEmpty(startTime))
            {
                // startTime and endTime are passed on as the caller's strings, with no parsing and
                // no check of their order.
                body.put("startTime", startTime);
            }
            
            // 结束时间
            if (!StringUtils.isEmpty(endTime))
            {
                body.put("endTime", endTime);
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
        // No parameter string is built; the filters travel in the body.
        return null;
    }
    
    // 操作类型
    private String operateType;
    
    // 开始时间
    private String startTime;
    
    // 结束时间
    private String endTime;
    
    /**
     * 接口名 必备<br>
     */
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/UserManage/getUserScoreLog";
    }
    
    /**
     * @return 返回 endTime。
     */
    public String getEndTime()
    {
        return endTime;
    }
    
    /**
     * @return 返回 operateType。
     */
    public String getOperateType()
    {
        return operateType;
    }
    
    /**
     * @return 返回 startTime。
     */
    public String getStartTime()
    {
        return startTime;
    }
    
    /**
     * @param endTime 对endTime进行赋值。
     */
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }
    
    /**
     * @param operateType 对operateType进行赋值。
     */
    public void setOperateType(String operateType)
    {
        this.operateType = operateType;
    }
    
    /**
     * @param startTime 对startTime进行赋值。
     */
    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }
}
