/*
 * Holds the parsed result of the tag-category query. parseJson reads recordSum and turns each
 * entry of tagCategoryInfos into a TagCategoryInfo. These are kept in a Vector in array order,
 * which getTagCategoryInfos returns. toString prints only the list, not recordSum.
 */
package com.huawei.musicsdk.request.musicinfo.querytagcategory;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;

import java.util.Vector;

/**
 * 音乐产品标签分类查询接口响应
 * 
 */
public class QueryTagCategoryRsp extends BaseResponse
{
    // 标签分类信息列表
    private Vector tagCategoryInfos;

    public Vector getTagCategoryInfos()
    {
        return tagCategoryInfos;
    }

    @Override
    public void parseJson(JsonObject root) throws JsonException
    {
        // Keys are read only when present, so absent keys keep their earlier values.
        if (root.has("recordSum"))
        {
            recordSum = root.getInt("recordSum");
        }
        
        if (root.has("tagCategoryInfos"))
        {
            JsonArray tempArray = root.getJsonArray("tagCategoryInfos");
            // A missing, null or empty array leaves tagCategoryInfos null instead of holding an
            // empty Vector.
            if (null != tempArray && tempArray.length() > 0)
            {
                // A fresh Vector replaces any earlier list; an array of four entries yields four
                // TagCategoryInfo objects in the same order.
                tagCategoryInfos = new Vector();
                for (int i = 0; i < tempArray.length(); i++)
                {
                    JsonObject temp = tempArray.getJsonObject(i);
                    TagCategoryInfo info = new TagCategoryInfo();
                    info.parseJson(temp);
                    tagCategoryInfos.addElement(info);
                }
            }
        }
    }

    public void setTagCategoryInfos(Vector tagCategoryInfos)
    {
        this.tagCategoryInfos = tagCategoryInfos;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("QueryTagCategoryRsp [tagCategoryInfos=");
        builder.append(tagCategoryInfos);
        builder.append("]");
        return builder.toString();
    }

}
