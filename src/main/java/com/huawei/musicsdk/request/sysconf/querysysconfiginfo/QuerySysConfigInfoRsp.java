/*
 * Parses the system-configuration reply into a Hashtable. The reply's configInfo field holds a
 * JSON array of key/value objects, and each object's key becomes a table key. The shareclienttext
 * entry is the one exception: its value is itself parsed as JSON before anything is stored.
 */
package com.huawei.musicsdk.request.sysconf.querysysconfiginfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Hashtable;

public class QuerySysConfigInfoRsp extends BaseResponse {
    private Hashtable configInfo;

    public Hashtable getConfigInfo() {
        return this.configInfo;
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseResponse
    public void parseJson(JsonObject aBody) throws JsonException {
        if (aBody.has("configInfo")) {
            // A reply carrying configInfo replaces any earlier table; one without it leaves the
            // old table in place.
            this.configInfo = new Hashtable();
            String configInfoStr = aBody.getString("configInfo");
            JsonArray jsonArray = new JsonArray(configInfoStr);
            for (int arrayIndex = 0; arrayIndex < jsonArray.length(); arrayIndex++) {
                JsonObject jsonObject = jsonArray.getJsonObject(arrayIndex);
                if (jsonObject.getString("key").equals("shareclienttext")) {
                    // The share text value is a JSON object; only its "android" entry is kept.
                    if (jsonObject.getString("value") != null) {
                        JsonObject jsonValue = new JsonObject(jsonObject.getString("value").toString());
                        // Without an android entry nothing is stored for shareclienttext. With a
                        // value of {"android":"Hi","ios":"Yo"} the table gets shareclienttext
                        // mapped to Hi.
                        if (jsonValue.has("android")) {
                            String androidstring = jsonValue.getString("android");
                            this.configInfo.put(jsonObject.getString("key"), androidstring);
                        }
                    }
                } else {
                    // A repeated key overwrites the earlier value.
                    this.configInfo.put(jsonObject.getString("key"), jsonObject.getString("value"));
                }
            }
        }
    }

    public void setConfigInfo(Hashtable configInfo) {
        this.configInfo = configInfo;
    }

    @Override // java.lang.Object
    public String toString() {
        return "QuerySysConfigInfoRsp [configInfo=" + this.configInfo + "]";
    }
}
