/*
 * Describes one queryLiveRadioInfo call. The caller sets channelID, and genHttpBody merges it into
 * the inherited note parameters. getActionName names the service path, and genActualResponse pairs
 * the call with QueryLiveRadioInfoRsp.
 */
package com.huawei.musicsdk.request.liveradio.queryliveradioinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

/**
 * 
 * 查询直播电台信息 请求消息类
 * 
 */
public class QueryLiveRadioInfoReq extends BaseRequest
{
    private static final String TAG = "QueryLiveRadioInfoReq";
    
    private String channelID;
    
    /**
     * 参数的构造函数
     * 
     * @param param
     * @param callback
     */
    public QueryLiveRadioInfoReq (final Object param, final BaseCallback callback)
    {
        super(param, callback);
    }
       
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryLiveRadioInfoRsp();
    }

    @Override
    public String genHttpBody()
    {
        StringBuffer stringBuffer = new StringBuffer();
        
        try
        {
            // The body starts from the JSON that RequestParams2.buildNoteParams builds from the
            // inherited startNote and noteNo fields, so their current values go into the body
            // alongside channelID.
            JsonObject bodyJsonTemp = RequestParams2.buildNoteParams(startNote, noteNo);
            // Unlike in the project query, channelID is put without any emptiness check.
            bodyJsonTemp.put("channelID", channelID);
            stringBuffer.append(bodyJsonTemp.toString());
        }
        catch (Exception e)
        {
            // On failure the buffer is still empty, so an empty string is returned.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return stringBuffer.toString();
    }

    @Override
    protected String genHttpParam()
    {
        return null;
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_appserver/LiveRadioManage/queryLiveRadioInfo";
    }
    
    /**
     * @return channelID
     */
    public String getChannelID()
    {
        return channelID;
    }

    /**
     * @param channelID
     */
    public void setChannelID(String channelID)
    {
        this.channelID = channelID;
    }
}
