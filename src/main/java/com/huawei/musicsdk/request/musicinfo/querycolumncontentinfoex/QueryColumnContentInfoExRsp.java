/*
 * Parses the column-contents reply into ContentSimpleInfo objects and the inherited recordSum. It
 * also adds a public setRecordSum beside an override of getRecordSum that reads the same inherited
 * field.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;

import java.util.Vector;

public class QueryColumnContentInfoExRsp extends BaseResponse {

    /**
     * Null until parseJson meets a non-empty contentSimpleInfos array.
     */
    private Vector contentSimpleInfos;
    
    /**
     * Returns the inherited field directly, so callers see whichever value was written last, by
     * setRecordSum or by parseJson.
     */
    @Override
    public int getRecordSum() {
        return recordSum;
    }
    
    public Vector getContentSimpleInfos() {
        return contentSimpleInfos;
    }
    
    public void setRecordSum(int recordSum) {
        this.recordSum = recordSum;
    }

    public void setContentSimpleInfos(Vector contentSimpleInfos) {
        this.contentSimpleInfos = contentSimpleInfos;
    }

    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        if (null == jsonObj) {
            return;
        }
        
        if (jsonObj.has("recordSum")) {
            recordSum = jsonObj.getInt("recordSum");
        }
        
        // An absent or empty array leaves contentSimpleInfos unchanged rather than resetting it,
        // so a value set earlier through setContentSimpleInfos survives.
        if (jsonObj.has("contentSimpleInfos")) {
            JsonArray contentsArray = jsonObj.getJsonArray("contentSimpleInfos");
            if ((null != contentsArray) && (contentsArray.length() > 0)) {
                contentSimpleInfos = new Vector();
                
                // Each element becomes one ContentSimpleInfo, parsed by that class's own
                // parseJson, in array order.
                for (int i = 0; i < contentsArray.length(); i++) {
                    JsonObject temp = contentsArray.getJsonObject(i);
                    ContentSimpleInfo contentInfo = new ContentSimpleInfo();
                    contentInfo.parseJson(temp);
                    contentSimpleInfos.addElement(contentInfo);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "QueryColumnContentInfoExRsp [recordSum=" + recordSum + 
            ", contentSimpleInfos=" + contentSimpleInfos + "]";
    }
}
