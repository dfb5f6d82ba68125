/*
 * Holds the account returned by the getMSISDN action, which parseJson reads from the "account"
 * key.
 */
package com.huawei.musicsdk.request.login.getmsisdn;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 获取MSISDN的响应
 */
public class GetMsisdnRsp extends BaseResponse {
    private String account;

    public String getAccount() {
        return account;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // When the key is absent, account keeps its previous value, which is null for a fresh
        // response.
        if (json.has("account")) {
            account = json.getString("account");
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "GetMsisdnRsp [account=" + account + "]";
    }


}
