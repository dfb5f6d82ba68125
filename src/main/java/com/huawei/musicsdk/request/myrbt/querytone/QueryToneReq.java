/*
 * Describes a tone query sent as a JSON body. The setters fill the tone code, tone name and singer
 * name. genHttpBody then combines them with locale data and, when a current user exists, that
 * user's packed ID and phone number. genActualResponse pairs the request with a QueryToneRsp, and
 * getActionName gives the service path. The fields are read when the body is generated, so the
 * setters must run first.
 */
package com.huawei.musicsdk.request.myrbt.querytone;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryToneReq extends BaseRequest{

    private static final String TAG = "QueryToneReq";
    private String singerName;
    private String toneCode;
    private String toneName;

    public QueryToneReq(Object context, BaseCallback baseCallback) {
        super(context, baseCallback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryToneRsp();
    }

    @Override
    public String genHttpBody() {
        // The buffer is appended to only after the whole object serializes, so any exception
        // leaves it empty and the method returns an empty string rather than a partial body.
        StringBuffer sb = new StringBuffer();
        try {
            JsonObject obj = new JsonObject();
            obj.put("langInfo", RequestParams2.buildLocaleParams());
            UserID userID = getCurUserID();
            if (null != userID) {
                obj.put("userID", userID.packJson());
            }
            // The phone number is the raw ID string of the same user object, sent alongside its
            // packed form.
            if (null != userID) {
                obj.put("phoneNumber", userID.getId());
            }
            obj.put("toneCode", toneCode);
            obj.put("toneName", toneName);
            obj.put("singerName", singerName);
            sb.append(obj.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sb.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/RBTProductManage/queryTone";
    }
    public String getSingerName() {
        return singerName;
    }
    public String getToneCode() {
        return toneCode;
    }
    public String getToneName() {
        return toneName;
    }
    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }
    public void setToneCode(String toneCode) {
        this.toneCode = toneCode;
    }
    public void setToneName(String toneName) {
        this.toneName = toneName;
    }
}
