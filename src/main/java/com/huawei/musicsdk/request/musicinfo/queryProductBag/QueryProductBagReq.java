/*
 * Builds the JSON body for a product bag query from paging fields, the current user, locale
 * information and eleven caller-set filter strings, and names QueryProductBagRsp as the reply
 * object. Each filter is stored through a setter and read only when genHttpBody runs, so any
 * setter must be called before the body is generated. Getters return the stored strings unchanged.
 */
package com.huawei.musicsdk.request.musicinfo.queryProductBag;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryProductBagReq extends BaseRequest {
    private static final String TAG = "QueryProductBagReq";

    private String productType;// 商品类型
    private String musicCode;
    private String provisionCode;
    private String albumCode;
    /**
     * The four time bounds are kept as strings and copied into the body without parsing, so their
     * format is whatever the caller supplies. Nothing in this class checks that a begin value
     * precedes its end.
     */
    private String beginValidTime;
    private String endValidTime;
    private String beginExpireTime;
    private String endExpireTime;
    /**
     * Prices are also strings, sent as given; no comparison of minPrice against maxPrice happens
     * here.
     */
    private String maxPrice;
    private String minPrice;
    private String alias;

    public QueryProductBagReq(Object subClass, BaseCallback callback) {
        super(subClass, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryProductBagRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer strBody = new StringBuffer();
        try {
            // Starts from the paging object built from the inherited startNote and noteNo, then
            // adds user, locale and filter keys to it.
            JsonObject bodyJson = RequestParams2.buildNoteParams(startNote, noteNo);
            UserID uid = getCurUserID();
            if(null != uid){
                bodyJson.put("userID", uid.packJson());
            }
            // langInfo is filled from RequestParams2.buildLocaleParams on each call, unlike the
            // category queries, which send no locale.
            bodyJson.put("langInfo", RequestParams2.buildLocaleParams());

            // Every filter key is put whether or not its setter was called; an unset filter passes
            // its null field value to put.
            bodyJson.put("productType", productType);
            bodyJson.put("musicCode", musicCode);
            bodyJson.put("provisionCode", provisionCode);
            bodyJson.put("albumCode", albumCode);
            bodyJson.put("beginValidTime", beginValidTime);
            bodyJson.put("endValidTime", endValidTime);
            bodyJson.put("beginExpireTime", beginExpireTime);
            bodyJson.put("endExpireTime", endExpireTime);
            bodyJson.put("maxPrice", maxPrice);
            bodyJson.put("minPrice", minPrice);
            bodyJson.put("alias", alias);

            strBody.append(bodyJson.toString());
        } catch (Exception e) {
            // On any exception the body is still empty, because the append comes last. An empty
            // string is returned and the failure is only logged.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return strBody.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryProductBag";
    }

    public String getAlbumCode() {
        return albumCode;
    }

    public String getAlias() {
        return alias;
    }

    public String getBeginExpireTime() {
        return beginExpireTime;
    }

    public String getBeginValidTime() {
        return beginValidTime;
    }

    public String getEndExpireTime() {
        return endExpireTime;
    }

    public String getEndValidTime() {
        return endValidTime;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMusicCode() {
        return musicCode;
    }

    public String getProductType() {
        return productType;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBeginExpireTime(String beginExpireTime) {
        this.beginExpireTime = beginExpireTime;
    }

    public void setBeginValidTime(String beginValidTime) {
        this.beginValidTime = beginValidTime;
    }

    public void setEndExpireTime(String endExpireTime) {
        this.endExpireTime = endExpireTime;
    }

    public void setEndValidTime(String endValidTime) {
        this.endValidTime = endValidTime;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }
}
