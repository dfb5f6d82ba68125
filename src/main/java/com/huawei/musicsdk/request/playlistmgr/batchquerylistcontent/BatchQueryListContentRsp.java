/*
 * Parses the reply to a batch list-content query into a vector of ListResultInfoEx and copies that
 * entry's total into the inherited recordSum.
 */
package com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ListResultInfoEx;

import java.util.Vector;

/**
 * 多列表信息响应封装类
 */
public class BatchQueryListContentRsp extends BaseResponse {
    /**
     * 列表信息扩展信息集合
     */
    private Vector listInfoEx;

    private int total;

    public Vector getListInfoEx() {
        return listInfoEx;
    }

    @Override
    public void parseJson(final JsonObject jsonobj) throws JsonException {
        // A null object leaves listInfoEx unchanged, and so does a missing or empty listInfoEx
        // array.
        if (jsonobj == null) {
            return;
        }

        if (jsonobj.has("listInfoEx")) {
            final JsonArray jsonListArray = jsonobj.getArray("listInfoEx");
            if (jsonListArray != null && jsonListArray.length() > 0) {
                // Each time entries are found, a fresh vector replaces any earlier one.
                listInfoEx = new Vector();
                // only the first entry is parsed
                final ListResultInfoEx infoEx = new ListResultInfoEx();
                infoEx.parseJson(jsonListArray.getObject(0));
                listInfoEx.addElement(infoEx);
                // recordSum takes the first entry's total, so with one list of 40 items recordSum
                // becomes 40.
                recordSum = infoEx.getTotal();
            }
        }
    }

    public void setListInfoEx(final Vector listInfoEx) {
        this.listInfoEx = listInfoEx;
    }
}
