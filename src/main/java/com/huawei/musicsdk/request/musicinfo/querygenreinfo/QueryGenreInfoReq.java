/*
 * Builds the JSON body for a genre lookup and names its service path. genActualResponse supplies a
 * QueryGenreInfoRsp to parse the reply. The body holds only the paging fields startNote and
 * noteNo, which are inherited, plus locale data.
 */
package com.huawei.musicsdk.request.musicinfo.querygenreinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

/**
 * Genre info query req
 */
public class QueryGenreInfoReq extends BaseRequest
{
    private static final String TAG = "QueryGenreInfoReq";
    
    /**
     * Constructor
     * 
     * @param tag request's tag
     * @param callback request's result listener
     */
    public QueryGenreInfoReq(Object tag, BaseCallback callback)
    {
        super(tag, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryGenreInfoRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer s = new StringBuffer();
        try
        {
            // The paging helper supplies the root object, so the locale entry is added to it
            // rather than to a fresh object.
            JsonObject o = RequestParams2.buildNoteParams(startNote, noteNo);
            
            JsonObject langInfo = RequestParams2.buildLocaleParams();
            o.put("langInfo", langInfo);
            
            // The buffer is filled only after every put succeeds, so a failure anywhere returns an
            // empty body instead of partly built JSON.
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
        // Every value this request sends is placed by genHttpBody; nothing is produced here.
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/MusicProductManage/queryGenreInfo";
    }
}
