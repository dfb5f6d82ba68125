/*
 * Builds the request that asks the server for the contents of several lists in one call, and names
 * BatchQueryListContentRsp as the object its reply is parsed into. Callers fill in the list codes,
 * the list type and the two ordering values through the setters. genHttpBody then reads those
 * fields along with the inherited paging values and the current user. Empty or absent list codes
 * are left out of the body.
 */
package com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 多列表信息请求封装类
 */
public class BatchQueryListContentReq extends BaseRequest {
    private static final String TAG = "BatchQueryListContentReq";

    /**
     * 待获取歌单code的列表数组
     */
    private Vector listCode;

    /**
     * 歌单类型
     */
    private int listType;

    /**
     * 列表排序规则
     */
    private int orderBy;

    /**
     * 排序方式
     */
    private int orderType;

    public BatchQueryListContentReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new BatchQueryListContentRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer result = new StringBuffer();
        try {
            // The body starts from the paging object built from the inherited startNote and
            // noteNo, and each later key is added onto that same object.
            JsonObject jsonBookInfo = RequestParams2.buildNoteParams(startNote, noteNo);

            UserID curUserID = getCurUserID();
            if (curUserID != null) {
                jsonBookInfo.put("userID", curUserID.packJson());
            }

            jsonBookInfo.put("langInfo", RequestParams2.buildLocaleParams());

            // A null or empty vector leaves the listCode key out entirely rather than sending an
            // empty array.
            if (listCode != null && !listCode.isEmpty()) {
                jsonBookInfo.put("listCode", listCode);
            }

            // listType goes out as a string, so 3 becomes "3", while orderBy and orderType below
            // are put as plain numbers.
            jsonBookInfo.put("listType", String.valueOf(listType));

            jsonBookInfo.put("orderBy", orderBy);

            jsonBookInfo.put("orderType", orderType);

            result.append(jsonBookInfo.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return result.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicListManage/batchQueryListContent";
    }

    public Vector getListCode() {
        return listCode;
    }

    public int getListType() {
        return listType;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setListCode(final Vector listCode) {
        this.listCode = listCode;
    }

    public void setListType(final int listType) {
        this.listType = listType;
    }

    public void setOrderBy(final int orderby) {
        orderBy = orderby;
    }

    public void setOrderType(final int ordertype) {
        orderType = ordertype;
    }

}
