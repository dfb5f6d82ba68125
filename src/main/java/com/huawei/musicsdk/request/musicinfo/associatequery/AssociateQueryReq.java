/*
 * Builds the associate query request. Callers set the query words and query type, then genHttpBody
 * packs them with locale information into a JSON body. getActionName gives the service path, and
 * genActualResponse supplies an AssociateQueryRsp to hold the parsed reply. Nothing is sent as URL
 * parameters.
 */
package com.huawei.musicsdk.request.musicinfo.associatequery;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

/**
 * associate query Request.
 *
 */
public class AssociateQueryReq extends BaseRequest {
    private static final String TAG = "AssociateQueryReq";

    /**
     * Query type, sent as the qryType body field. It stays null until setQryType is called.
     */
    private String qryType;

    /**
     * Query words, sent as the qryWords body field. It stays null until setQryWords is called.
     */
    private String qryWords;

    public AssociateQueryReq(Object context, BaseCallback callback) {
        super(context, callback);

    }

    /*
     * (Êú™Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new AssociateQueryRsp();
    }

    /*
     * (Êú™Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody() {
        StringBuffer sbBody = new StringBuffer();

        try {
            // The locale block comes from RequestParams2 on each call, so every body reflects the
            // locale in effect at the time it is built.
            JsonObject jsonBody = new JsonObject();
            jsonBody.put("langInfo", RequestParams2.buildLocaleParams());
            jsonBody.put("qryWords", this.qryWords);

            jsonBody.put("qryType", this.qryType);
            // The buffer is appended only after every field is put. If any put throws, the
            // exception is logged, the buffer stays empty, and the method returns an empty string
            // instead of a half-built body.
            sbBody.append(jsonBody.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sbBody.toString();
    }

    /*
     * (Êú™Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpParam()
     */
    @Override
    protected String genHttpParam() {
        // Null, because this request carries no URL parameters and all its data travels in the
        // JSON body.
        return null;
    }

    /*
     * (Êú™Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#getActionName()
     */
    @Override
    protected String getActionName() {
        // Fixed service path returned for every instance; the query values do not change it.
        return "/pe/restservices/saes_pe/MusicProductManage/associatequery";
    }

    /**
     * get the query type.
     * @return String
     */
    public String getQryType() {
        return this.qryType;
    }

    public String getQryWords() {
        return this.qryWords;
    }

    /**
     * set the query type.
     * @param qryType String
     */
    public void setQryType(String qryType) {
        this.qryType = qryType;
    }

    public void setQryWords(String qryWords) {
        this.qryWords = qryWords;
    }

}
