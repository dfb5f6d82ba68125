/*
 * Builds the request for the products inside one ranking category. The content type, taxis and
 * taxisID set through setters are written into a JSON body on top of the inherited note values,
 * and genActualResponse pairs the request with a QueryTaxisMusicRsp for the reply. Unlike the
 * category query, this body carries no locale information.
 */
package com.huawei.musicsdk.request.musicinfo.querytaxismusic;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

/**
 * 查询音乐产品分类排行产品 请求消息。
 */
public class QueryTaxisMusicReq extends BaseRequest {
    private static final String TAG = "QueryTaxisMusicReq";

    // 产品类型
    private String contentType;

    // 排序ID
    private String taxis;

    // 排名类型ID
    private String taxisID;

    /**
     * 构造函数
     * 
     * @param transactionId
     *            事务ID
     * @param callback
     *            消息的回调接口
     */
    public QueryTaxisMusicReq(Object transactionId, BaseCallback callback) {
        super(transactionId, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        // Pairs this request with QueryTaxisMusicRsp, whose parseJson reads contentSeqInfoList
        // into ContentSeqInfo objects.
        return new QueryTaxisMusicRsp();
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryTaxisMusic";
    }

    public String getContentType() {
        return contentType;
    }

    public String getTaxis() {
        return taxis;
    }

    public String getTaxisID() {
        return taxisID;
    }

    @Override
    public String genHttpBody() {
        StringBuffer bodyData = new StringBuffer();
        
        try {
            JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);

            // All three keys are written unconditionally, with no check for null or empty values.
            body.put("taxisID", taxisID);
            body.put("taxis", taxis);
            body.put("contentType", contentType);

            // Appended only after every put succeeds, so a failure yields an empty string and a
            // logged warning.
            bodyData.append(body.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return bodyData.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setTaxis(String taxis) {
        this.taxis = taxis;
    }

    public void setTaxisID(String taxisID) {
        this.taxisID = taxisID;
    }
}
