/*
 * Parses the ranked-product response: parseJson reads the optional recordSum and converts each
 * object in contentSeqInfoList into a ContentSeqInfo, stored in a Vector in the order the array
 * gives. A null respData is ignored, leaving the object unchanged.
 */
package com.huawei.musicsdk.request.musicinfo.querytaxismusic;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentSeqInfo;

import java.util.Vector;

/**
 * 查询音乐产品分类排行产品 响应消息。
 */
public class QueryTaxisMusicRsp extends BaseResponse {
    private static final String TAG = "QueryTaxisMusicRsp";

    /**
     * Null until a non-empty contentSeqInfoList arrives; an absent key or an empty array leaves it
     * null.
     */
    private Vector /* ContentSeqInfo */contentSeqInfoList;

    /**
     * 构造函数
     */
    public QueryTaxisMusicRsp() {
        super();
    }

    public Vector getContentSeqInfoList() {
        return contentSeqInfoList;
    }

    @Override
    public void parseJson(JsonObject respData) throws JsonException {
        if (null == respData) {
            return;
        }

        if (respData.has("recordSum")) {
            recordSum = respData.getInt("recordSum");
        }

        if (respData.has("contentSeqInfoList")) {
            JsonArray contentSeqInfos = respData.getJsonArray("contentSeqInfoList");
            // Both a null array and a zero-length one are skipped, so this method never creates an
            // empty Vector.
            if (null != contentSeqInfos && contentSeqInfos.length() > 0) {
                contentSeqInfoList = new Vector();
                for (int i = 0; i < contentSeqInfos.length(); i++) {
                    JsonObject contentSeqInfo = contentSeqInfos.getJsonObject(i);

                    ContentSeqInfo info = new ContentSeqInfo();
                    info.parseJson(contentSeqInfo);

                    contentSeqInfoList.addElement(info);
                }
            }
        }
    }

    public void setContentSeqInfoList(Vector contentSeqInfoList) {
        this.contentSeqInfoList = contentSeqInfoList;
    }
}
