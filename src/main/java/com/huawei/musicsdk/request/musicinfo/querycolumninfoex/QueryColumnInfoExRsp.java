/*
 * Parses the column-layout reply into ColumnInfoEx objects, one per element of columnInfoExs, each
 * filled by ColumnInfoEx's own parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumninfoex;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;

import java.util.Vector;

public class QueryColumnInfoExRsp extends BaseResponse {
    /**
     * Null until a non-empty columnInfoExs array is parsed.
     */
    private Vector columnInfoExs;

    public Vector getColumnInfoExs() {
        return columnInfoExs;
    }
    
    public void setColumnInfoExs(Vector columnInfoExs) {
        this.columnInfoExs = columnInfoExs;
    }

    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException {
        if (null == jsonObj) {
            return;
        }
        
        // Unlike the other responses here, recordSum is not read, so the inherited count keeps
        // whatever value it had before parsing.
        if (jsonObj.has("columnInfoExs")) {
            JsonArray columnsArray = jsonObj.getJsonArray("columnInfoExs");
            if ((null != columnsArray) && (columnsArray.length() > 0)) {
                columnInfoExs = new Vector();
                
                for (int i = 0; i < columnsArray.length(); i++) {
                    JsonObject column = columnsArray.getJsonObject(i);
                    ColumnInfoEx columnInfo = new ColumnInfoEx();
                    columnInfo.parseJson(column);
                    columnInfoExs.addElement(columnInfo);
                }
            }
        }
    }
    
    @Override
    public String toString() {
        // recordSum is also left out of this text, matching what parseJson reads.
        return "QueryColumnInfoExRsp [" +
                "columnInfoExs=" + columnInfoExs + "]";
    }
}
