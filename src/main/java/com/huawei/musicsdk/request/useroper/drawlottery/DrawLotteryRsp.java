/*
 * Holds the drawLottery reply. parseJson builds an AwardItem from the awardItem object when the
 * key is present and lets AwardItem parse its own fields.
 */
package com.huawei.musicsdk.request.useroper.drawlottery;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AwardItem;

/**
 * drawLottery接口响应类
 * 
 */
public class DrawLotteryRsp extends BaseResponse {
    
    /**
     * 获奖信息
     */
    private AwardItem awardItem;

    /**
     * 获取awardItem
     * 
     * @return 返回 awardItem
     */
    public AwardItem getAwardItem() {
        return awardItem;
    }

    /**
     * 解析Json数据
     * 
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.common.json.JsonObject)
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // A null reply leaves awardItem unchanged.
        if (json == null) {
            return;
        }

        // Without the key, awardItem stays null on a fresh instance, so getAwardItem callers must
        // check for null. Any JsonException raised while reading propagates to the caller.
        if (json.has("awardItem")) {
            JsonObject obj = json.getJsonObject("awardItem");
            awardItem = new AwardItem();
            awardItem.parseJson(obj);
        }
    }

    /**
     * 设置 awardItem
     * 
     * @param awardItem
     */
    public void setAwardItem(AwardItem awardItem) {
        this.awardItem = awardItem;
    }

    @Override
    public String toString() {
        return "DrawLotteryRsp [awardItem=" + awardItem + "]";
    }

}
