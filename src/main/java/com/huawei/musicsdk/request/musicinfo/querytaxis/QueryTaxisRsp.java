/*
 * Parses the ranking-category query response: parseJson reads the optional recordSum count and
 * turns each object of the taxisInfoList array into a TaxisInfo, kept in a Vector in array order.
 * A null respData is ignored, leaving the object unchanged.
 */
package com.huawei.musicsdk.request.musicinfo.querytaxis;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.TaxisInfo;

import java.util.Vector;

/**
 * 查询音乐产品分类排行 响应消息。
 */
public class QueryTaxisRsp extends BaseResponse {
    private static final String TAG = "QueryTaxisRsp";

    /**
     * Stays null until parseJson sees a non-empty taxisInfoList, so readers must handle null as
     * well as a populated list.
     */
    private Vector /* TaxisInfo */taxisInfoList;

    /**
     * 构造函数
     */
    public QueryTaxisRsp() {
        super();
    }

    public Vector getTaxisInfoList() {
        return taxisInfoList;
    }

    @Override
    public void parseJson(JsonObject respData) throws JsonException {
        if (null == respData) {
            return;
        }

        // recordSum is set only when the key is present; otherwise it keeps whatever value it
        // already had.
        if (respData.has("recordSum")) {
            recordSum = respData.getInt("recordSum");
        }

        if (respData.has("taxisInfoList")) {
            JsonArray taxisInfos = respData.getJsonArray("taxisInfoList");
            if (null != taxisInfos && taxisInfos.length() > 0) {
                // A fresh Vector is created on every non-empty parse, so a second parse replaces
                // the earlier list rather than appending to it.
                taxisInfoList = new Vector();
                for (int i = 0; i < taxisInfos.length(); i++) {
                    JsonObject taxisInfo = taxisInfos.getJsonObject(i);

                    TaxisInfo info = new TaxisInfo();
                    info.parseJson(taxisInfo);

                    taxisInfoList.addElement(info);
                }
            }
        }
    }

    public void setTaxisInfoList(Vector taxisInfoList) {
        this.taxisInfoList = taxisInfoList;
    }

    @Override
    public String toString() {
        return "QueryTaxisRsp [taxisInfoList=" + taxisInfoList + "]";
    }
}
