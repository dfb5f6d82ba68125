/*
 * Builds the batchQueryCommodityInfo request. genHttpBody starts from the paging parameters that
 * RequestParams2.buildNoteParams makes from the inherited startNote and noteNo, adds commodityID
 * only when it is not empty, and serializes the result. genActualResponse pairs the request with
 * BatchQueryCommodityInfoRsp, and getActionName gives the CommodityManage path. Unlike the other
 * requests in this package, the body carries no user identity.
 */
package com.huawei.musicsdk.request.useroper.batchquerycommodityinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;

/**
 * batchQueryCommodityInfo接口请求类
 * 
 */
public class BatchQueryCommodityInfoReq extends BaseRequest {
    
    /**
     * Log tag used when packing the body fails.
     */
    private static final String TAG = "BatchQueryCommodityInfoReq";
    
    /**
     * commodityID 商品ID
     */
    private String commodityID = "";

    /**
     * 构造函数
     * 
     * @param callback
     * @param obj
     */
    public BatchQueryCommodityInfoReq(Object obj, BaseCallback callback) {
        super(obj, callback);
    }

    /**
     * 创建实际协议写的BaseResponse实例
     * 
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    @Override
    protected BaseResponse genActualResponse() {
        BaseResponse rsp = new BatchQueryCommodityInfoRsp();
        return rsp;
    }

    /**
     * 生成HTTP Body
     * 
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody() {
        StringBuffer buf = new StringBuffer();
        try {
            // Paging values come from the inherited startNote and noteNo, and no userID is added
            // to this body.
            JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);
            // The field starts as an empty string, so if the setter is never called the key is
            // left out and the server sees only the paging values.
            if(!StringUtils.isEmpty(commodityID)) {
                body.put("commodityID", commodityID);
            }
            buf.append(body.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return buf.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/CommodityManage/batchQueryCommodityInfo";
    }

    /**
     * 获取 commodityID
     * 
     * @return 返回 commodityID
     */
    public String getCommodityID() {
        return commodityID;
    }

    /**
     * 设置 commodityID
     * 
     * @param commodityID
     *            对commodityID进行赋值
     */
    public void setCommodityID(String commodityID) {
        this.commodityID = commodityID;
    }

    @Override
    public String toString() {
        return "BatchQueryCommodityInfoReq [commodityID=" + commodityID + "]";
    }

}
