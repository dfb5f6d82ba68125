/*
 * Builds the request that queries the service info bag for one service ID. The body starts from
 * the inherited paging note fields and adds locale info, the service ID and a package style sent
 * as a string. QueryServiceInfoBagRsp is named as the reply type.
 */
package com.huawei.musicsdk.request.useroper.queryserviceinfobag;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

public class QueryServiceInfoBagReq extends BaseRequest {
    private static final String TAG = "QueryServiceInfoBagReq";
    private String serviceID;
    /**
     * Defaults to 1, so an unchanged request sends "packageStyle":"1".
     */
    private int packageStyle = 1;

    public QueryServiceInfoBagReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {

        return new QueryServiceInfoBagRsp();
    }

    @Override
    protected String genHttpParam() {

        return null;
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // startNote and noteNo come from the base request, so paging must be set there before
            // the body is generated.
            JsonObject jsonObject = RequestParams2.buildNoteParams(startNote,
                    noteNo);
            // Locale info is added on every call, after the note fields and before the service
            // fields.
            jsonObject.put("langInfo", RequestParams2.buildLocaleParams());
            jsonObject.put("serviceID", serviceID);
            // The int is converted with String.valueOf, so the server receives text such as "1"
            // rather than a number.
            jsonObject.put("packageStyle", String.valueOf(packageStyle));

            body.append(jsonObject.toString());

        } catch (Exception e) {
            // The append is the last step in the try block, so a failure returns an empty string.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryServiceInfoBag";
    }

    // get
    public int getPackageStyle() {
        return this.packageStyle;
    }

    public String getServiceID() {
        return this.serviceID;
    }

    // set
    public void setPackageStyle(int packageStyle) {
        this.packageStyle = packageStyle;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

}
