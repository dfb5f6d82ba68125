/*
 * Turns the server's resourceInfos reply, an array of key/value objects, into a Hashtable that
 * getConfigInfo returns.
 */
package com.huawei.musicsdk.request.sysconf.queryresourceinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Hashtable;

public class QueryResourceInfoRsp extends BaseResponse {
    private Hashtable resourceInfos;

    public Hashtable getConfigInfo() {
        return this.resourceInfos;
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseResponse
    public void parseJson(JsonObject aBody) throws JsonException {
        if (aBody == null) {
            return;
        }
        // Each call that finds resourceInfos starts a fresh table; without it the previous table,
        // or null, is kept.
        if (aBody.has("resourceInfos")) {
            this.resourceInfos = new Hashtable();
            String configInfoStr = aBody.getString("resourceInfos");
            JsonArray jsonArray = new JsonArray(configInfoStr);
            for (int arrayIndex = 0; arrayIndex < jsonArray.length(); arrayIndex++) {
                JsonObject jsonObject = jsonArray.getJsonObject(arrayIndex);
                // A later element with the same key overwrites an earlier one:
                // [{key:a,value:1},{key:a,value:2}] leaves a mapped to 2. Hashtable rejects null
                // keys and values, so every element needs both.
                this.resourceInfos.put(jsonObject.get("key"), jsonObject.get("value"));
            }
        }
    }

    public void setConfigInfo(Hashtable mConfigInfo) {
        this.resourceInfos = mConfigInfo;
    }

    @Override // java.lang.Object
    public String toString() {
        return "QueryResourceInfoRsp [resourceInfos=" + this.resourceInfos + "]";
    }
}
