/*
 * Builds the drawLottery request on the SalesManage path. genHttpBody starts from the current
 * user's role JSON and packed userID when getCurUserID returns a user, adds activityID only when
 * it is not empty, and serializes the result. genActualResponse pairs it with DrawLotteryRsp,
 * which reads the awardItem from the reply.
 */
package com.huawei.musicsdk.request.useroper.drawlottery;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * drawLottery接口请求类
 * 
 */
public class DrawLotteryReq extends BaseRequest {
    
    /**
     * TAG
     */
    private static final String TAG = "DrawLotteryReq";

    /**
     * activityID 抽奖活动ID
     */
    private String activityID;

    /**
     * 构造函数
     * 
     * @param callback 回调
     * @param obj 资料
     */
    public DrawLotteryReq(Object obj, BaseCallback callback) {
        // Hands the context object and callback to BaseRequest.
        super(obj, callback);
    }

    /**
     * 创建实际协议写的BaseResponse实例
     * 
     * @return Rsp
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    @Override
    protected BaseResponse genActualResponse() {
        BaseResponse rsp = new DrawLotteryRsp();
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
            JsonObject body = new JsonObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                // Assigning the role JSON discards the empty object, so activityID is added after
                // this step.
                body = userID.packRoleJson();
                body.put("userID", userID.packJson());
            }
            // If StringUtils.isEmpty judges activityID empty, the key is left out instead of
            // sending an empty ID.
            if (!StringUtils.isEmpty(activityID)) {
                body.put("activityID", activityID);
            }
            buf.append(body.toString());
        } catch (Exception e) {
            // The exception is logged and an empty string is returned, since the buffer was never
            // filled.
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
        return "/pe/restservices/saes_pe/SalesManage/drawLottery";
    }

    /**
     * 获取activityID
     * 
     * @return 返回 activityID
     */
    public String getActivityID() {
        return activityID;
    }

    /**
     * 设置 activityID
     * 
     * @param activityID
     */
    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

}
