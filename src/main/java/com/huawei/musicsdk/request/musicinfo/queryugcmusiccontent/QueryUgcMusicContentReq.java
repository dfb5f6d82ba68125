/*
 * Builds the request that lists UGC content attached to one song. Callers set the user, song code,
 * query type and sort order, and genHttpBody turns them into a JSON body with the inherited note
 * values and locale, leaving out the string fields that are empty. The paired
 * QueryUgcMusicContentRsp receives the reply.
 */
package com.huawei.musicsdk.request.musicinfo.queryugcmusiccontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询歌曲下UGC 请求消息。
 */
public class QueryUgcMusicContentReq extends BaseRequest {
    private static final String TAG = "QueryUgcMusicContentReq";

    // 用户标识
    private UserID userId;

    // UGC对应的歌曲编码
    private String musicCode;

    // 查询UGC类型，为空时不携带
    private String queryType;

    // 排序方式，默认为1
    private int orderBy = 1;

    /**
     * 构造函数
     * 
     * @param transactionId
     *            事务ID
     * @param callback
     *            消息的回调接口
     */
    public QueryUgcMusicContentReq(Object transactionId, BaseCallback callback) {
        super(transactionId, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryUgcMusicContentRsp();
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryUgcMusicContent";
    }

    public String getMusicCode() {
        return musicCode;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public String getQueryType() {
        return queryType;
    }

    public UserID getUserId() {
        return userId;
    }

    @Override
    public String genHttpBody() {
        StringBuffer bodyData = new StringBuffer();

        try {
            JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);

            // 未设置UserID时使用当前用户
            if (null == userId) {
                userId = getCurUserID();
            }

            // If neither the caller nor getCurUserID supplies a user, the userID key is left out
            // instead of failing.
            if (null != userId) {
                body.put("userID", userId.packJson());
            }

            body.put("langInfo", RequestParams2.buildLocaleParams());

            // Omitted when StringUtils.isEmpty reports the code empty, the same rule the queryType
            // field comment describes.
            if (!StringUtils.isEmpty(musicCode)) {
                body.put("musicCode", musicCode);
            }

            if (!StringUtils.isEmpty(queryType)) {
                body.put("queryType", queryType);
            }

            body.put("orderBy", orderBy);

            bodyData.append(body.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return bodyData.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setUserId(UserID userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "QueryUgcMusicContentReq [userId=" + userId + ", musicCode=" + musicCode + ", queryType=" + queryType
                + ", orderBy=" + orderBy + "]";
    }
}
