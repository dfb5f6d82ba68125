/*
 * Stands for the reply to a statistics report; parseJson reads nothing, so no reply data is kept.
 */
package com.huawei.musicsdk.request.sysconf.reportappstatistic;

import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class ReportAppStatisticRsp extends BaseResponse {
    @Override // com.huawei.musicsdk.ability.http.data.BaseResponse
    public void parseJson(JsonObject aBody) {
    }

    @Override // java.lang.Object
    public String toString() {
        return "AddUserAuditionLogRsp []";
    }
}
