/*
 * Builds the request that queries ranking categories for music products. Callers set the taxis,
 * content type, taxisID and taxisName through setters, then genHttpBody packs them into a JSON
 * body together with the inherited note values and locale information, and getActionName supplies
 * the service path. The four fields are read only when the body is generated, so the setters must
 * run before that.
 */
package com.huawei.musicsdk.request.musicinfo.querytaxis;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

/**
 * 查询音乐产品分类排行 请求消息。
 */
public class QueryTaxisReq extends BaseRequest {
    private static final String TAG = "QueryTaxisReq";

    // 排序ID
    private String taxis;

    // 产品类型
    private String contentType;

    // 排名类型id
    private String taxisID;

    // 排名类型名称
    private String taxisName;

    /**
     * 构造函数
     * 
     * @param transactionId
     *            事务ID
     * @param callback
     *            消息的回调接口
     */
    public QueryTaxisReq(Object transactionId, BaseCallback callback) {
        super(transactionId, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryTaxis";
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

    public String getTaxisName() {
        return taxisName;
    }

    @Override
    public String genHttpBody() {
        StringBuffer bodyData = new StringBuffer();

        try {
            // Starts from the object built from the inherited startNote and noteNo, so every body
            // also carries those values.
            JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);

            body.put("langInfo", RequestParams2.buildLocaleParams());

            body.put("taxis", taxis);
            body.put("contentType", contentType);
            body.put("taxisID", taxisID);
            body.put("taxisName", taxisName);

            // Appending is the last step, so if any put throws, nothing reaches the buffer and the
            // method returns an empty string after logging the warning.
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

    public void setTaxisName(String taxisName) {
        this.taxisName = taxisName;
    }
}
