/*
 * Combines a home-page column with its contents: parseJson reads a reported content total, a
 * nested ColumnInfo from "columnInfo", and a Vector of ContentSimpleInfo from the
 * "contentSimpleInfos" array. The total is taken from JSON as given and is never derived from the
 * Vector, so the two can differ, for example a total of 50 with 10 items in the list. packJson
 * returns null, so the bean is only filled from JSON.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/**
 * 推荐首页栏目及其内容信息类
 */
public class ColumnInfoEx extends JsonBean {

    /**
     * 栏目内容的总个数
     */
    private int totalContentCount;

    /**
     * 栏目信息对象
     */
    private ColumnInfo columnInfo;

    /**
     * 栏目内容集合
     */
    private Vector contentSimpleInfos;

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson() {
        // Always null; this bean has no JSON output.
        return null;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        // Null input returns at once, leaving all three fields as they were.
        if (json == null) {
            return;
        }

        // 栏目内容的总个数
        if (json.has("totalContentCount")) {
            // Stays 0 when the key is missing, which reads the same as a reported total of zero.
            this.totalContentCount = json.getInt("totalContentCount");
        }

        // 栏目信息对象
        if (json.has("columnInfo")) {
            JsonObject columnInfoJson = json.getJsonObject("columnInfo");
            // The ColumnInfo is created after the lookup but before parsing, and it replaces any
            // earlier column object.
            this.columnInfo = new ColumnInfo();

            this.columnInfo.parseJson(columnInfoJson);
        }

        // 栏目内容集合
        if (json.has("contentSimpleInfos")) {
            JsonArray jsonArray = json.getJsonArray("contentSimpleInfos");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Only a non-empty array creates the Vector; an absent or empty array leaves
                // contentSimpleInfos null, so callers must check for null before iterating.
                this.contentSimpleInfos = new Vector();

                // Items are appended in array order, one ContentSimpleInfo per element.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject contentSimpleInfoJson = jsonArray.getJsonObject(i);
                    ContentSimpleInfo contentSimpleInfo = new ContentSimpleInfo();
                    contentSimpleInfo.parseJson(contentSimpleInfoJson);

                    this.contentSimpleInfos.addElement(contentSimpleInfo);
                }
            }
        }
    }

    /**
     * @return 获取 totalContentCount
     */
    public int getTotalContentCount() {
        return totalContentCount;
    }

    /**
     * 设置 totalContentCount
     * 
     * @param totalContentCount
     *            totalContentCount
     */
    public void setTotalContentCount(int totalContentCount) {
        this.totalContentCount = totalContentCount;
    }

    /**
     * @return 获取 columnInfo
     */
    public ColumnInfo getColumnInfo() {
        return columnInfo;
    }

    /**
     * 设置 columnInfo
     * 
     * @param columnInfo
     *            columnInfo
     */
    public void setColumnInfo(ColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }

    /**
     * @return 获取 contentSimpleInfos
     */
    public Vector getContentSimpleInfos() {
        // Returns the stored Vector itself, so changes the caller makes to it show up in this
        // bean.
        return contentSimpleInfos;
    }

    /**
     * 设置 contentSimpleInfos
     * 
     * @param contentSimpleInfos
     *            contentSimpleInfos
     */
    public void setContentSimpleInfos(Vector contentSimpleInfos) {
        this.contentSimpleInfos = contentSimpleInfos;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "ColumnInfoEx [totalContentCount=" + totalContentCount + ", columnInfo=" + columnInfo
                + ", contentSimpleInfos=" + contentSimpleInfos + "]";
    }

}
