/*
 * Parses the UGC user query reply: parseJson reads the optional recordSum and builds one
 * UGCUserInfo per object in ugcUserInfos, kept in a Vector in array order, while toString prints
 * the count and the list together.
 */
package com.huawei.musicsdk.request.musicinfo.queryugcusers;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UGCUserInfo;

import java.util.Vector;

/**
 * UGC用户信息查询 响应消息。
 */
public class QueryUGCUsersRsp extends BaseResponse {
    /**
     * Null until a parse finds a non-empty ugcUserInfos array; setUgcUserInfos can replace it
     * directly.
     */
    private Vector /* UGCUserInfo */ugcUserInfos;

    /**
     * 构造函数
     */
    public QueryUGCUsersRsp() {
        super();
    }

    public Vector getUgcUserInfos() {
        return ugcUserInfos;
    }

    @Override
    public void parseJson(JsonObject respData) throws JsonException { 
        // recordSum changes only when the key is present, otherwise it keeps its inherited value.
        if (respData.has("recordSum")) {
            recordSum = respData.getInt("recordSum");
        }

        if (respData.has("ugcUserInfos")) {
            JsonArray strs = respData.getJsonArray("ugcUserInfos");
            
            // A null or zero-length array is skipped, leaving any earlier list in place.
            if (strs != null && strs.length() > 0) {
                ugcUserInfos = new Vector();
                for (int i = 0; i < strs.length(); i++) {
                    JsonObject str = strs.getJsonObject(i);
                    UGCUserInfo ug = new UGCUserInfo();
                    ug.parseJson(str);
                    ugcUserInfos.addElement(ug);
                }
            }
        }
    }

    public void setUgcUserInfos(Vector ugcUserInfos) {
        this.ugcUserInfos = ugcUserInfos;
    }

    @Override
    public String toString() {
        return "QueryUGCUsersRsp [recordSum=" + recordSum + ", ugcUserInfos=" + ugcUserInfos + "]";
    }
}
