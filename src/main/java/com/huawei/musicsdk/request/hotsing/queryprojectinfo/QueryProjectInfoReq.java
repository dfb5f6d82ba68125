/*
 * Describes one queryProjectInfo call. The caller sets queryType, phoneNumber and appID, then
 * genHttpBody packs whichever of them are non-empty into a JSON body and getActionName gives the
 * service path. genActualResponse pairs the call with QueryProjectInfoRsp, which reads the project
 * list from the reply.
 */
package com.huawei.musicsdk.request.hotsing.queryprojectinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 查询应用开发管理信息 请求消息类
 * 
 */
public class QueryProjectInfoReq extends BaseRequest
{
    private static final String TAG = "QueryProjectInfoReq";

    private String queryType;

    private String phoneNumber;

    private String appID;

    /**
     * 参数的构造函数
     * 
     * @param param
     * @param callback
     */
    public QueryProjectInfoReq(final Object param, final BaseCallback callback)
    {
        super(param, callback);
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        // Returns a new QueryProjectInfoRsp on each call; that type reads the projectInfos array
        // from the reply.
        return new QueryProjectInfoRsp();
    }

    @Override
    public String genHttpBody()
    {
        StringBuffer stringBuffer = new StringBuffer();
        try
        {
            JsonObject bodyJsonTemp = new JsonObject();
            // A field is added only when StringUtils.isEmpty does not report it empty. With only
            // queryType set to "1", the body carries just the queryType key and has no phoneNumber
            // or appID entries.
            if (!StringUtils.isEmpty(queryType))
            {
                bodyJsonTemp.put("queryType", queryType);
            }
            if (!StringUtils.isEmpty(phoneNumber))
            {
                bodyJsonTemp.put("phoneNumber", phoneNumber);
            }
            if (!StringUtils.isEmpty(appID))
            {
                bodyJsonTemp.put("appID", appID);
            }
            stringBuffer.append(bodyJsonTemp.toString());
        }
        catch (Exception e)
        {
            // When packing fails, nothing has been appended yet, so the method returns an empty
            // string rather than null.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return stringBuffer.toString();
    }

    @Override
    protected String genHttpParam()
    {
        // Returns null, since all input for this request travels in the body.
        return null;
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_appserver/SystemManage/queryProjectInfo";
    }

    /**
     * @return queryType
     */
    public String getQueryType()
    {
        return queryType;
    }

    /**
     * @param queryType queryType
     */
    public void setQueryType(String queryType)
    {
        this.queryType = queryType;
    }

    /**
     * @return phoneNumber
     */
    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    /**
     * @param phoneNumber phoneNumber
     */
    @Override
    public void setPhoneNumber(String phoneNumber)
    {
        // This setter overrides the base class one and stores the number in this class's own
        // field, which is the one genHttpBody reads.
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return appID
     */
    public String getAppID()
    {
        return appID;
    }

    /**
     * @param appID appID
     */
    public void setAppID(String appID)
    {
        this.appID = appID;
    }
}
