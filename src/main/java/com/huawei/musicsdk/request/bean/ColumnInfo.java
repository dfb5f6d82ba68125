/*
 * Holds one column of the recommended home page, filled from a JSON object by parseJson and read
 * back through getters and setters. Each field is assigned only when its key is present, so absent
 * keys leave String fields null and int fields 0, or whatever an earlier parse or setter stored.
 * The picture is parsed into a nested PictureInfo, and toString prints every field including that
 * nested object. packJson returns null, so nothing here turns the bean back into JSON.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 推荐首页栏目信息类
 */
public class ColumnInfo extends JsonBean {

    /**
     * 栏目ID
     */
    private String columnID;

    /**
     * 栏目名称
     */
    private String columnName;

    /**
     * 栏目说明
     */
    private String columnDesc;

    /**
     * 栏目类型
     */
    private int columnType;

    /**
     * 导航页类型
     */
    private int navigationType;

    /**
     * 内容显示类型
     */
    private int viewType;

    /**
     * 列表模式
     */
    private int viewCount;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 栏目排序标识
     */
    private String orderID;

    /**
     * 栏目状态
     */
    private int status;

    /**
     * 图片信息
     */
    private PictureInfo pictureInfo;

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
        // Null input returns without touching any field.
        if (json == null) {
            return;
        }

        // 栏目ID
        if (json.has("columnID")) {
            // Nothing here catches JsonException, so if one of these reads throws, the fields
            // assigned before it keep their new values and the rest keep their old ones.
            this.columnID = json.getString("columnID");
        }

        // 栏目名称
        if (json.has("columnName")) {
            this.columnName = json.getString("columnName");
        }

        // 栏目说明
        if (json.has("columnDesc")) {
            this.columnDesc = json.getString("columnDesc");
        }

        // 栏目类型
        if (json.has("columnType")) {
            // An int field cannot tell an absent key from 0: on a fresh object, a response without
            // "columnType" and one with "columnType": 0 both leave 0 here, and the same holds for
            // navigationType, viewType, viewCount and status.
            this.columnType = json.getInt("columnType");
        }

        // 导航页类型
        if (json.has("navigationType")) {
            this.navigationType = json.getInt("navigationType");
        }

        // 内容显示类型
        if (json.has("viewType")) {
            this.viewType = json.getInt("viewType");
        }

        // 列表模式
        if (json.has("viewCount")) {
            this.viewCount = json.getInt("viewCount");
        }

        // 创建时间
        if (json.has("createTime")) {
            this.createTime = json.getString("createTime");
        }

        // 更新时间
        if (json.has("updateTime")) {
            this.updateTime = json.getString("updateTime");
        }

        // 栏目排序标识
        if (json.has("orderID")) {
            // orderID is kept as a String, so comparing two values compares text; for example "10"
            // orders before "9".
            this.orderID = json.getString("orderID");
        }

        // 栏目状态
        if (json.has("status")) {
            this.status = json.getInt("status");
        }

        // 图片信息
        if (json.has("picture")) {
            // The JSON key is "picture", not "pictureInfo"; a new PictureInfo replaces any
            // previous one before its own parseJson fills it.
            this.pictureInfo = new PictureInfo();

            JsonObject pictureJson = json.getJsonObject("picture");

            this.pictureInfo.parseJson(pictureJson);
        }

    }

    /**
     * @return 获取 columnID
     */
    public String getColumnID() {
        // Null until parseJson sees "columnID" or setColumnID is called.
        return columnID;
    }

    /**
     * 设置 columnID
     * 
     * @param columnID
     *            columnID
     */
    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    /**
     * @return 获取 columnName
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * 设置 columnName
     * 
     * @param columnName
     *            columnName
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * @return 获取 columnDesc
     */
    public String getColumnDesc() {
        return columnDesc;
    }

    /**
     * 设置 columnDesc
     * 
     * @param columnDesc
     *            columnDesc
     */
    public void setColumnDesc(String columnDesc) {
        this.columnDesc = columnDesc;
    }

    /**
     * @return 获取 columnType
     */
    public int getColumnType() {
        return columnType;
    }

    /**
     * 设置 columnType
     * 
     * @param columnType
     *            columnType
     */
    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    /**
     * @return 获取 navigationType
     */
    public int getNavigationType() {
        return navigationType;
    }

    /**
     * 设置 navigationType
     * 
     * @param navigationType
     *            navigationType
     */
    public void setNavigationType(int navigationType) {
        this.navigationType = navigationType;
    }

    /**
     * @return 获取 viewType
     */
    public int getViewType() {
        return viewType;
    }

    /**
     * 设置 viewType
     * 
     * @param viewType
     *            viewType
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * @return 获取 viewCount
     */
    public int getViewCount() {
        return viewCount;
    }

    /**
     * 设置 viewCount
     * 
     * @param viewCount
     *            viewCount
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * @return 获取 createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 设置 createTime
     * 
     * @param createTime
     *            createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @return 获取 updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置 updateTime
     * 
     * @param updateTime
     *            updateTime
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @return 获取 orderID
     */
    public String getOrderID() {
        return orderID;
    }

    /**
     * 设置 orderID
     * 
     * @param orderID
     *            orderID
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * @return 获取 status
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置 status
     * 
     * @param status
     *            status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return 获取 pictureInfo
     */
    public PictureInfo getPictureInfo() {
        // Null unless the JSON had a "picture" key or setPictureInfo was called.
        return pictureInfo;
    }

    /**
     * 设置 pictureInfo
     * 
     * @param pictureInfo
     *            pictureInfo
     */
    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // String concatenation prints a null field as "null" and calls PictureInfo's toString for
        // the nested picture, so an object parsed without a picture shows "pictureInfo=null".
        return "ColumnInfo [columnID=" + columnID + ", columnName=" + columnName + ", columnDesc=" + columnDesc
                + ", columnType=" + columnType + ", navigationType=" + navigationType + ", viewType=" + viewType
                + ", viewCount=" + viewCount + ", createTime=" + createTime + ", updateTime=" + updateTime
                + ", orderID=" + orderID + ", status=" + status + ", pictureInfo=" + pictureInfo + "]";
    }

}
