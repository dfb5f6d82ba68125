/*
 * Holds the batchQueryCommodityInfo reply. parseJson reads the inherited recordSum and turns each
 * element of the commodityInfos array into a CommodityInfo. These are kept in order in a raw
 * Vector that getCommodityInfos exposes.
 */
package com.huawei.musicsdk.request.useroper.batchquerycommodityinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CommodityInfo;

import java.util.Vector;

/**
 * batchQueryCommodityInfo接口响应类
 * 
 */
public class BatchQueryCommodityInfoRsp extends BaseResponse {
    
    /**
     * commodityInfos 商品列表信息
     */
    private Vector commodityInfos;
    
    /**
     * 获取commodityInfos
     * 
     * @return 返回 commodityInfos
     */
    public Vector getCommodityInfos() {
        return commodityInfos;
    }

    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null reply leaves recordSum and commodityInfos unchanged.
        if (json == null) {
            return;
        }

        if (json.has("recordSum")) {
            recordSum = json.getInt("recordSum");
        }

        // commodityInfos is replaced only for a non-empty array. A missing or empty array leaves
        // it null on a fresh instance, so callers must check for null.
        if (json.has("commodityInfos")) {
            JsonArray array = json.getJsonArray("commodityInfos");
            if (array != null && array.length() > 0) {
                commodityInfos = new Vector();
                // Example: an array of three objects yields a Vector of three CommodityInfo in the
                // same order, each filled by its own parseJson.
                for (int i = 0; i < array.length(); i++) {
                    JsonObject obj = array.getJsonObject(i);
                    CommodityInfo commodityInfo = new CommodityInfo();
                    commodityInfo.parseJson(obj);
                    commodityInfos.addElement(commodityInfo);
                }
            }
        }
    }
    
    /**
     * 设置 commodityInfos
     * 
     * @param commodityInfos
     *            对commodityInfos进行赋值
     */
    public void setCommodityInfos(Vector commodityInfos) {
        this.commodityInfos = commodityInfos;
    }

    @Override
    public String toString() {
        return "BatchQueryCommodityInfoRsp [commodityInfos=" + commodityInfos
                + "]";
    }

}
