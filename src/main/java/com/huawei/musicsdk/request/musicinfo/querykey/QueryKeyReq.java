/*
 * Builds the JSON body for a keyword query from two caller-set fields, queryword and type, plus
 * locale data, and points at the querykey service path. Unlike its neighbours, it starts from an
 * empty JsonObject, so no startNote or noteNo paging fields are sent. genActualResponse supplies a
 * QueryKeyRsp to parse the reply.
 */
package com.huawei.musicsdk.request.musicinfo.querykey;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

/**
 * Keyword query req
 */
public class QueryKeyReq extends BaseRequest
{
    private static final String TAG = "QueryKeyReq";
    
    /**
     * The search text, sent as "queryword"; it is read when genHttpBody runs, so set it first.
     */
    private String queryword;
    
    /**
     * Sent as "type"; no value is checked or restricted here.
     */
    private String type;
    
    /**
     * Constructor
     * 
     * @param tag request's tag
     * @param callback request's result listener
     */
    public QueryKeyReq(Object tag, BaseCallback callback)
    {
        super(tag, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryKeyRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer s = new StringBuffer();
        try
        {
            // Starting from a bare object instead of buildNoteParams is what keeps paging fields
            // out of this body.
            JsonObject o = new JsonObject();
            
            JsonObject langInfo = RequestParams2.buildLocaleParams();
            o.put("langInfo", langInfo);
            
            o.put("type", type);
            o.put("queryword", queryword);
            
            // As in the sibling requests, the buffer is filled only at the end, so any failure
            // yields an empty body after a logged warning.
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
        return "/pe/restservices/saes_pe/MusicProductManage/querykey";
    }
    
    
    public String getQueryword()
    {
        return queryword;
    }
    
    public String getType()
    {
        return type;
    }
    
    public void setQueryword(String queryword)
    {
        this.queryword = queryword;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
}
