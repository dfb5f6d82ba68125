/*
 * Builds the request body for the notice-message query and pairs it, via genActualResponse, with a
 * QueryNoticeMsgRsp. genHttpBody writes one JSON object from the values
 * RequestParams2.buildNoteParams derives from startNote and noteNo, the user ID and an optional
 * messageType. genHttpBody reads messageType when it runs, so setMessageType must be called before
 * the body is generated.
 */
package com.huawei.musicsdk.request.musicinfo.querynoticemsg;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

/**
 * 公告消息查询接口请求
 */
public class QueryNoticeMsgReq extends BaseRequest{
    private static final String TAG = "QueryNoticeMsgReq";
    
    // 消息类型，为空时不上送
    private String messageType;
    
    /**
     * 构造函数
     * 
     * @param listener HTTP回调
     * @param tag 标识
     */
    public QueryNoticeMsgReq(Object tag, BaseCallback listener)
    {
        super(tag, listener);
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/queryNoticeMsg";
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryNoticeMsgRsp();
    }

    @Override
    public String genHttpBody()
    {
        // The buffer receives text only after every field is packed, so any exception while
        // packing leaves it empty and the method returns an empty string instead of a partial JSON
        // body.
        StringBuffer bodyBuff = new StringBuffer();
        try
        {
            JsonObject rootObj = RequestParams2.buildNoteParams(startNote, noteNo);
            
            // UserID
            if (userId == null)
                userId = getCurUserID();
            // When userId was null, it has just been filled from getCurUserID and stays on this
            // object, so later calls reuse that ID; if both are null the userID key is left out.
            if (userId != null)
            {
                rootObj.put("userID", userId.packJson());
            }
            
            // The server therefore sees either a non-empty type or no messageType key at all.
            if (!StringUtils.isEmpty(messageType))
                rootObj.put("messageType", messageType);
            
            bodyBuff.append(rootObj.toString());
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return bodyBuff.toString();
    }
    
    /**
     * Returns null, so this request builds nothing here and all its fields go out through
     * genHttpBody.
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }
}
