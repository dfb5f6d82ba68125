/*
 * Builds the request for resource information of the types held in a Vector, packed into a JSON
 * body under requestResourceType. The reply is read by QueryResourceInfoRsp, which
 * genActualResponse supplies.
 */
package com.huawei.musicsdk.request.sysconf.queryresourceinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Vector;

public class QueryResourceInfoReq extends BaseRequest {
    private static final String TAG = "QueryResourceInfoReq";
    private Vector requestResourceType;

    public QueryResourceInfoReq(Object aContext, BaseCallback aCallback) {
        super(aContext, aCallback);
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected BaseResponse genActualResponse() {
        return new QueryResourceInfoRsp();
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected String genHttpParam() {
        // No parameter string is built, so the type list travels in the body only.
        return null;
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    public String genHttpBody() {
        // A packing exception is only logged, so the body returned is then empty instead of the
        // call failing.
        StringBuffer aBody = new StringBuffer();
        try {
            JsonObject body = new JsonObject();
            body.put("requestResourceType", this.requestResourceType);
            aBody.append(body.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return aBody.toString();
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected String getActionName() {
        return "/pe/restservices/saes_pe/SysConfigManage/queryResourceInfo";
    }

    public void setRequestResourceType(Vector requestResourceType) {
        // The Vector reference is kept, not copied, so changes made to it before genHttpBody runs
        // appear in the body.
        this.requestResourceType = requestResourceType;
    }
}
