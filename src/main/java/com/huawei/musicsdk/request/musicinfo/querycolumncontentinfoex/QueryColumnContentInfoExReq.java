/*
 * Requests the contents of one column by columnID. The paging object from the inherited startNote
 * and noteNo gets the locale, the current user when there is one, and the column ID, and the reply
 * is parsed into a QueryColumnContentInfoExRsp.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryColumnContentInfoExReq extends BaseRequest {
    
    private static final String TAG = "QueryColumnContentInfoExReq";

    private String columnID;
    
    public QueryColumnContentInfoExReq(Object preInstance, BaseCallback notifier) {
        super(preInstance, notifier);
    }
    
    public String getColumnID() {
        return columnID;
    }
    
    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/ColumnManage/queryColumnContentInfoEx";
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    public String genHttpBody() {
        // Declared outside the try only for scope; it is not used after the block.
        JsonObject jsonObj = null;
        StringBuffer httpBody = new StringBuffer();
        
        try {
            // The paging object is the root of the body, so every later put adds to it.
            jsonObj = RequestParams2.buildNoteParams(startNote, noteNo);
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            
            UserID sucUserID = getCurUserID();
            if (null != sucUserID) {
                jsonObj.put("userID", sucUserID.packJson());
            }
            
            // columnID is sent without a null or empty check.
            jsonObj.put("columnID", columnID);
            
            // Appended last, so a failure at any put leaves the buffer empty and the method
            // returns "" after logging.
            httpBody.append(jsonObj.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return httpBody.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryColumnContentInfoExRsp();
    }
}
