/*
 * Turns the catalogInfoList array of a category query reply into a Vector of CategoryInfo objects,
 * one per array element, each filled by its own parseJson. The list is exposed through the getter
 * and printed by toString.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategory;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CategoryInfo;

import java.util.Vector;

public class QueryCategoryRsp extends BaseResponse {

    private Vector catalogInfoList;

    public QueryCategoryRsp() {
        super();
    }

    public Vector getCatalogInfoList() {
        return catalogInfoList;
    }

    @Override
    public void parseJson(JsonObject body) throws JsonException {
        // Expects a non-null body. The list is created only when the array is present and has at
        // least one element. A missing, null or empty array therefore leaves the field as it was,
        // which is null on a fresh response.
        if(body.has("catalogInfoList")) {
            JsonArray listArr = body.getJsonArray("catalogInfoList");
            if(null != listArr) {
                if(listArr.length() > 0) {
                    this.catalogInfoList = new Vector();
                    for(int index = 0; index < listArr.length(); index++) {
                        JsonObject item = listArr.getJsonObject(index);
                        CategoryInfo categoryInfo = new CategoryInfo();
                        categoryInfo.parseJson(item);
                        this.catalogInfoList.addElement(categoryInfo);
                    }
                }
            }
        }
    }
    
    public void setCatalogInfoList(Vector catalogInfoList) {
        this.catalogInfoList = catalogInfoList;
    }

    @Override
    public String toString() {
        return "QueryCategoryRsp [catalogInfoList=" + catalogInfoList + "]";
    }

}
