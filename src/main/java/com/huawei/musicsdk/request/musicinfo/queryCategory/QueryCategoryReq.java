/*
 * Builds the JSON body for a category query and names QueryCategoryRsp as the object that receives
 * the reply. The caller creates it with a callback and sets the content type and ordering through
 * the setters. Those values are read only when genHttpBody runs, so they must be set before the
 * body is generated.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategory;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryCategoryReq extends BaseRequest {
    private static final String TAG = "QueryCategoryReq";

    private String categoryContentType;
    private String orderBy;
    private String orderType;

    public QueryCategoryReq(Object subClass, BaseCallback callback) {
        super(subClass, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryCategoryRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer strBody = new StringBuffer();
        try {
            // Starts from the paging object built from the inherited startNote and noteNo, so this
            // query is paged; the user and filter keys are added onto that object.
            JsonObject bodyJson = RequestParams2.buildNoteParams(startNote, noteNo);
            UserID uid = getCurUserID();
            // The userID key is left out entirely when there is no current user.
            if(null != uid){
                bodyJson.put("userID", uid.packJson());
            }
            bodyJson.put("categoryContentType", categoryContentType);
            bodyJson.put("orderType", orderType);
            bodyJson.put("orderBy", orderBy);

            strBody.append(bodyJson.toString());
        } catch (Exception e) {
            // Any failure while packing leaves strBody empty, because the append is the last step,
            // so the method returns an empty string rather than a partial body.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return strBody.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryCategory";
    }

    public String getCategoryContentType() {
        return categoryContentType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setCategoryContentType(String categoryContentType) {
        this.categoryContentType = categoryContentType;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
