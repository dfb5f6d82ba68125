/*
 * Requests the column layout of a page. Unlike the other requests, its body starts from an empty
 * JsonObject, so no paging fields are sent. It carries the locale, the current user when present,
 * and either pageType with clientType or, when pageType is empty, pageID. The reply is parsed into
 * a QueryColumnInfoExRsp.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumninfoex;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryColumnInfoExReq extends BaseRequest {

    private static final String TAG = "QueryColumnInfoExReq";
    
    /**
     * Default page, sent when no pageType is set; setPageID replaces it.
     */
    private String pageID = "3001";
    /**
     * Null by default, which selects the pageID branch; it has a setter but no getter.
     */
    private String pageType;
    /**
     * Fixed value with no setter; sent only alongside pageType.
     */
    private String clientType = "4";
    
    public QueryColumnInfoExReq(Object preInstance, BaseCallback notifier) {
        super(preInstance, notifier);
    }
    
    public String getPageID() {
        return pageID;
    }
    
    public void setPageID(String pageID) {
        this.pageID = pageID;
    }
    
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/ColumnManage/queryColumnInfoEx";
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    public String genHttpBody() {
        StringBuffer httpBody = new StringBuffer();
        
        try {
            JsonObject reqJson = new JsonObject();
            
            reqJson.put("langInfo", RequestParams2.buildLocaleParams());
            
            UserID sucUserID = getCurUserID();

            if(null != sucUserID){
                reqJson.put("userID", sucUserID.packJson());
            }
            
            // The two branches are exclusive. With pageType null, the body holds pageID "3001";
            // with a non-empty pageType, it holds pageType and clientType "4" and no pageID.
            if (!StringUtils.isEmpty(pageType)) {
                reqJson.put("pageType", pageType);
                reqJson.put("clientType", clientType);
            } else {
                reqJson.put("pageID", pageID);
            }
            
            // Appended last, so the method returns either the complete JSON or "" after logging a
            // failure.
            httpBody.append(reqJson.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return httpBody.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryColumnInfoExRsp();
    }
}
