package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 类别信息类
 */
public class CategoryInfo extends JsonBean {

    /** 类别标识 */
    private String catalogID;

    /** 父类标识编码 */
    private String fatherID;

    /** 类别名称 */
    private String categoryName;

    /** 是否为叶子类别 */
    private String isLeaf;

    /** 类别内容 类型 */
    private String categoryContentType;

    /** 建立时间 */
    private String createTime;

    /** 更新时间 */
    private String updateTime;

    /** 类目描述 */
    private String categoryDesc;

    /** 类目评分 */
    private String categoryScore;

    /** 被收听次数 */
    private String listenTimes;

    /** 内容总数 */
    private String contentCount;

    /** 图片信息对象 */
    private PictureInfo pictureInfo;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson() {
        // Always returns null: the bean is parse-only.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject json) throws JsonException {
        if (json == null) {
            return;
        }

        // The key read here is "catalogID", not a "categoryID" key, and it is stored as given.
        if (json.has("catalogID")) {
            this.catalogID = json.getString("catalogID");
        }

        if (json.has("fatherID")) {
            this.fatherID = json.getString("fatherID");
        }

        if (json.has("categoryName")) {
            this.categoryName = json.getString("categoryName");
        }

        // Unlike the sibling beans, the nested object is fetched before the PictureInfo is
        // created; the outcome is the same, a non-null pictureInfo whenever the key exists.
        if (json.has("pictureInfo")) {
            JsonObject pictureJson = json.getJsonObject("pictureInfo");
            this.pictureInfo = new PictureInfo();

            this.pictureInfo.parseJson(pictureJson);
        }

        // isLeaf stays a String flag rather than a boolean, so callers compare text.
        if (json.has("isLeaf")) {
            this.isLeaf = json.getString("isLeaf");
        }

        if (json.has("categoryContentType")) {
            this.categoryContentType = json.getString("categoryContentType");
        }

        if (json.has("createTime")) {
            this.createTime = json.getString("createTime");
        }

        if (json.has("updateTime")) {
            this.updateTime = json.getString("updateTime");
        }

        if (json.has("categoryDesc")) {
            this.categoryDesc = json.getString("categoryDesc");
        }

        // Score, listen count and content count are kept as strings, so any arithmetic needs
        // parsing by the caller.
        if (json.has("categoryScore")) {
            this.categoryScore = json.getString("categoryScore");
        }

        if (json.has("listenTimes")) {
            this.listenTimes = json.getString("listenTimes");
        }

        if (json.has("contentCount")) {
            this.contentCount = json.getString("contentCount");
        }

    }

    /**
     * @return Returns the catalogID.
     */
    public String getCatalogID() {
        return catalogID;
    }

    /**
     * @param catalogID
     *            The catalogID to set.
     */
    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    /**
     * @return Returns the fatherID.
     */
    public String getFatherID() {
        return fatherID;
    }

    /**
     * @param fatherID
     *            The fatherID to set.
     */
    public void setFatherID(String fatherID) {
        this.fatherID = fatherID;
    }

    /**
     * @return Returns the categoryName.
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @param categoryName
     *            The categoryName to set.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * @return Returns the isLeaf.
     */
    public String getIsLeaf() {
        return isLeaf;
    }

    /**
     * @param isLeaf
     *            The isLeaf to set.
     */
    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    /**
     * @return Returns the categoryContentType.
     */
    public String getCategoryContentType() {
        return categoryContentType;
    }

    /**
     * @param categoryContentType
     *            The categoryContentType to set.
     */
    public void setCategoryContentType(String categoryContentType) {
        this.categoryContentType = categoryContentType;
    }

    /**
     * @return Returns the createTime.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime
     *            The createTime to set.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @return Returns the updateTime.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * @param updateTime
     *            The updateTime to set.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @return Returns the categoryDesc.
     */
    public String getCategoryDesc() {
        return categoryDesc;
    }

    /**
     * @param categoryDesc
     *            The categoryDesc to set.
     */
    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    /**
     * @return Returns the categoryScore.
     */
    public String getCategoryScore() {
        return categoryScore;
    }

    /**
     * @param categoryScore
     *            The categoryScore to set.
     */
    public void setCategoryScore(String categoryScore) {
        this.categoryScore = categoryScore;
    }

    /**
     * @return Returns the listenTimes.
     */
    public String getListenTimes() {
        return listenTimes;
    }

    /**
     * @param listenTimes
     *            The listenTimes to set.
     */
    public void setListenTimes(String listenTimes) {
        this.listenTimes = listenTimes;
    }

    /**
     * @return Returns the contentCount.
     */
    public String getContentCount() {
        return contentCount;
    }

    /**
     * @param contentCount
     *            The contentCount to set.
     */
    public void setContentCount(String contentCount) {
        this.contentCount = contentCount;
    }

    /**
     * @return Returns the pictureInfo.
     */
    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    /**
     * @param pictureInfo
     *            The pictureInfo to set.
     */
    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "CategoryInfo [catalogID=" + catalogID + ", fatherID=" + fatherID + ", categoryName=" + categoryName
                + ", isLeaf=" + isLeaf + ", categoryContentType=" + categoryContentType + ", createTime=" + createTime
                + ", updateTime=" + updateTime + ", categoryDesc=" + categoryDesc + ", categoryScore=" + categoryScore
                + ", listenTimes=" + listenTimes + ", contentCount=" + contentCount + ", pictureInfo=" + pictureInfo
                + "]";
    }

}
