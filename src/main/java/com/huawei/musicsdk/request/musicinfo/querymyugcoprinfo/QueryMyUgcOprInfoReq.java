/*
 * Builds the JSON body for the queryMyUgcOprInfo action, optionally narrowed by operateType. The
 * body starts from the startNote and noteNo values through buildNoteParams and adds the packed
 * current user ID when one is set. The answer is parsed into a QueryMyUgcOprInfoRsp.
 */
package com.huawei.musicsdk.request.musicinfo.querymyugcoprinfo;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryMyUgcOprInfoReq extends BaseRequest
{
    private static final String TAG = "QueryMyUgcOprInfoReq";
    
    /** 操作类型 */
    private String operateType;

    public QueryMyUgcOprInfoReq(Object cookie, BaseCallback baseCallback)
    {
        // The cookie and callback pass straight to BaseRequest.
        super(cookie, baseCallback);
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        // Each call returns a new response object for the base class to fill.
        return new QueryMyUgcOprInfoRsp();
    }

    @Override
    public String genHttpBody()
    {
        // Stays empty unless the JSON object is finished, so a packing failure gives "" as the
        // body.
        StringBuffer sb = new StringBuffer();

        try
        {
            JsonObject json = RequestParams2.buildNoteParams(startNote, noteNo);
            UserID curUserID = getCurUserID();

            if (null != curUserID)
            {
                json.put("userID", curUserID.packJson());
            }

            // operateType is added only when StringUtils.isEmpty is false for it; otherwise the
            // key is absent from the body.
            if (!StringUtils.isEmpty(operateType))
            {
                json.put("operateType", operateType);
            }

            sb.append(json.toString());
        }
        catch (Exception e)
        {
            // Logged as a warning and swallowed, so no exception reaches the caller.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sb.toString();
    }

    @Override
    protected String genHttpParam()
    {
        // No URL parameters; the body carries everything.
        return null;
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/UGCMusicContentManage/queryMyUgcOprInfo";
    }

    public String getOperateType()
    {
        return operateType;
    }

    public void setOperateType(String operateType)
    {
        this.operateType = operateType;
    }

    @Override
    public String toString()
    {
        // Shows only operateType, the one field this class declares.
        return "QueryMyUgcOprInfoReq [operateType=" + operateType + "]";
    }
    
}
