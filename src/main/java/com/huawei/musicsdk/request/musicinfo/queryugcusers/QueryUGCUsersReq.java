/*
 * Builds the query for UGC user information. genHttpBody always identifies the caller with
 * getCurUserID, adds locale and note values, then includes the optional list of UGC user IDs and
 * the sorting, region and join-time filters only when they hold something. The reply is parsed by
 * QueryUGCUsersRsp. Unlike QueryUgcMusicContentReq, this request has no user setter, so the
 * requesting user cannot be chosen by the caller.
 */
package com.huawei.musicsdk.request.musicinfo.queryugcusers;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询UGC用户 请求消息。
 */
public class QueryUGCUsersReq extends BaseRequest {
    private static final String TAG = "QueryUGCUsersReq";

    // UGC 用户列表
    private String[] ugcUserIDs;

    /**
     * Kept as a string and sent only when non-empty, so there is no default sort value as in the
     * song-UGC request.
     */
    private String orderBy;

    // 排序类型
    private String orderType;

    private String regionCode;

    // 加入UGC时间的查询类型
    private String joinTimeSearchType;

    /**
     * 构造函数
     * 
     * @param transactionId 事务ID
     * @param callback 消息的回调接口
     */
    public QueryUGCUsersReq(Object transactionId, BaseCallback callback) {
        super(transactionId, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryUGCUsersRsp();
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/queryUGCUsers";
    }

    public String getJoinTimeSearchType() {
        return joinTimeSearchType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String[] getUgcUserIDs() {
        return ugcUserIDs;
    }

    @Override
    public String genHttpBody() {
        StringBuffer bodyData = new StringBuffer();
        
        try {
            JsonObject body = RequestParams2.buildNoteParams(startNote, noteNo);

            // Read fresh on every call and never stored, so the body follows whichever user is
            // current when it is generated; a null user just omits the key.
            UserID userId = getCurUserID();
            if (null != userId) {
                body.put("userID", userId.packJson());
            }

            body.put("langInfo", RequestParams2.buildLocaleParams());
            
            if (null != ugcUserIDs && ugcUserIDs.length > 0) {
                JsonArray us = new JsonArray();
                // Copies each ID into a new JsonArray; for example {"a","b"} becomes ["a","b"].
                for (int i = 0; i < ugcUserIDs.length; i++) {
                    us.add((Object) ugcUserIDs[i]);
                }
                
                body.put("ugcUserIDs", us);
            }

            // Each of the four optional strings is checked independently, so any combination of
            // them may appear in the body.
            if (!StringUtils.isEmpty(orderBy)) {
                body.put("orderBy", orderBy);
            }

            if (!StringUtils.isEmpty(orderType)) {
                body.put("orderType", orderType);
            }

            if (!StringUtils.isEmpty(regionCode)) {
                body.put("regionCode", regionCode);
            }

            if (!StringUtils.isEmpty(joinTimeSearchType)) {
                body.put("joinTimeSearchType", joinTimeSearchType);
            }
        
            // Runs only after all puts succeed; an exception leaves the buffer empty and the
            // method returns an empty string.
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

    public void setJoinTimeSearchType(String joinTimeSearchType) {
        this.joinTimeSearchType = joinTimeSearchType;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setUgcUserIDs(String[] ugcUserIDs) {
        this.ugcUserIDs = ugcUserIDs;
    }
}
