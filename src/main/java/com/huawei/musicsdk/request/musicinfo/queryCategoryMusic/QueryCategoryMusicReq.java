/*
 * Packs the request for the songs in one category: an optional userID plus the categoryID set by
 * the caller, and names QueryCategoryMusicRsp as the object that receives the reply. Unlike the
 * category and product bag queries, the body starts from an empty JsonObject, so no paging fields
 * are sent.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategoryMusic;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryCategoryMusicReq extends BaseRequest {
    private static final String TAG = "QueryCategoryMusicReq";
    private String categoryID;

    public QueryCategoryMusicReq(Object subClass, BaseCallback callback) {
        super(subClass, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryCategoryMusicRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer strBody = new StringBuffer();
        try {
            JsonObject bodyJson = new JsonObject();
            UserID uid = getCurUserID();
            if(null != uid){
                bodyJson.put("userID", uid.packJson());
            }
            // categoryID is read here when the body is built, so setCategoryID must run before the
            // body is generated.
            bodyJson.put("categoryID", categoryID);

            strBody.append(bodyJson.toString());
        } catch (Exception e) {
            // A packing failure returns an empty string, since nothing is appended before the last
            // step.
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
        return "/pe/restservices/saes_pe/MusicProductManage/queryCategoryMusic";
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }
}
