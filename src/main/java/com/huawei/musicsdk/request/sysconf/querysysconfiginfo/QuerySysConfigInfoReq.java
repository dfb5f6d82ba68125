/*
 * Builds the request for system configuration, sending clientType and version as a JSON body and
 * reading the reply through QuerySysConfigInfoRsp. Unlike its sibling requests it chooses its own
 * server. getServerUrl checks the app id held by the GlobalConfig singleton on every call, so
 * whether the base URL or the fallback is used depends on that state at the moment the URL is
 * asked for.
 */
package com.huawei.musicsdk.request.sysconf.querysysconfiginfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class QuerySysConfigInfoReq extends BaseRequest {
    private static final String TAG = "QuerySysConfigInfoReq";
    private String version;
    /**
     * Defaults to "2" and is sent as-is unless setClientType replaces it before the body is
     * packed.
     */
    private String clientType = "2";

    public QuerySysConfigInfoReq(Object aContext, BaseCallback aCallback) {
        super(aContext, aCallback);
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected BaseResponse genActualResponse() {
        return new QuerySysConfigInfoRsp();
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected String genHttpParam() {
        // Returns null; both values go in the body.
        return null;
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    public String genHttpBody() {
        // On a packing exception only a warning is logged, and an empty body is returned.
        StringBuffer aBody = new StringBuffer();
        try {
            JsonObject body = new JsonObject();
            body.put("clientType", this.clientType);
            // version is only what setVersion stored; no default is filled in.
            body.put("version", this.version);
            aBody.append(body.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return aBody.toString();
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected String getActionName() {
        return "/pe/restservices/ums/SysConfigManage/querySysConfigInfo";
    }

    public String getClientType() {
        return this.clientType;
    }

    public String getVersion() {
        return this.version;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    // Without an app id the configured fallback server is used.
    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected String getServerUrl() {
        String appIdStr = GlobalConfig.getInstance().getAppId();
        if (!StringUtils.isEmpty(appIdStr)) {
            return super.getServerUrl();
        }
        return GlobalConfig.getInstance().getOseHttpsServerUrl();
    }
}
