/*
 * Builds the JSON body for an image advertisement lookup from the inherited paging fields, locale
 * data, the current user's ID when one exists, and the two channel values. The channel values must
 * be set through the setters before sending. genActualResponse pairs the request with
 * QueryImageADRsp, which parses the reply, and getActionName gives the service path.
 */
package com.huawei.musicsdk.request.musicinfo.queryimagead;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Image ad query req
 */
public class QueryImageADReq extends BaseRequest
{
    private static final String TAG = "QueryImageADReq";
    
    /**
     * Sent as "channelID" in the body; genHttpBody reads the field when it runs, so set it
     * beforehand.
     */
    private String channelID; 
    
    /**
     * Sent beside channelID as "channelType", read at the same moment.
     */
    private String channelType;
    
    /**
     * Constructor
     * 
     * @param tag request's tag
     * @param callback request's result listener
     */
    public QueryImageADReq(Object tag, BaseCallback callback)
    {
        super(tag, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryImageADRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer s = new StringBuffer();
        try
        {
            JsonObject o = RequestParams2.buildNoteParams(startNote, noteNo);
            
            JsonObject langInfo = RequestParams2.buildLocaleParams();
            o.put("langInfo", langInfo);
            
            /** public params:userID */
            UserID uid = getCurUserID();
            // When getCurUserID yields null, the userID entry is left out entirely rather than
            // sent empty.
            if(uid != null)
            {
                o.put("userID", uid.packJson());
            }
            
            // Both channel fields are written even if never set; how a null value appears in the
            // output is left to JsonObject.
            o.put("channelID", channelID);
            o.put("channelType", channelType);
            
            // Any exception before this append leaves the buffer empty, so the caller receives an
            // empty body and only a warning is logged.
            s.append(o.toString());
        }
        catch(Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return s.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/ADManage/queryImageAD";
    }
    
    public String getChannelID()
    {
        return channelID;
    }
    
    public String getChannelType()
    {
        return channelType;
    }
    
    public void setChannelID(String channelID)
    {
        this.channelID = channelID;
    }
    
    public void setChannelType(String channelType)
    {
        this.channelType = channelType;
    }
    
}
