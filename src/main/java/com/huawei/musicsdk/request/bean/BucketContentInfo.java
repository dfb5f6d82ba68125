package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 资源包内容类
 */
public class BucketContentInfo extends JsonBean {

    /** 资源包内容标识 */
    private String bucketContentID;

    /** 资源包内容类型 */
    private String contentType;

    /** 产品编码 */
    private String productCode;

    /** 内容标识 */
    private String contentID;

    /** 记录创建时间 */
    private String recordTime;

    /** 音乐内容对象 */
    private MusicContent musicContent;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson() {
        // Always returns null: this bean is only parsed, never sent.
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

        // Each field is set only when its key is present, so absent keys keep the previous value
        // on a reused instance.
        if (json.has("bucketContentID")) {
            this.bucketContentID = json.getString("bucketContentID");
        }

        if (json.has("contentType")) {
            this.contentType = json.getString("contentType");
        }

        if (json.has("productCode")) {
            this.productCode = json.getString("productCode");
        }

        if (json.has("contentID")) {
            this.contentID = json.getString("contentID");
        }

        if (json.has("recordTime")) {
            this.recordTime = json.getString("recordTime");
        }

        // 音乐内容
        if (json.has("musicContent")) {
            // The MusicContent is created before the lookup, so a present key always yields a
            // non-null musicContent.
            this.musicContent = new MusicContent();

            JsonObject musicContentJson = json.getJsonObject("musicContent");

            // A null nested object leaves musicContent empty rather than null.
            this.musicContent.parseJson(musicContentJson);
        }
    }

    /**
     * @return Returns the bucketContentID.
     */
    public String getBucketContentID() {
        return bucketContentID;
    }

    /**
     * @param bucketContentID
     *            The bucketContentID to set.
     */
    public void setBucketContentID(String bucketContentID) {
        this.bucketContentID = bucketContentID;
    }

    /**
     * @return Returns the contentType.
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @param contentType
     *            The contentType to set.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @return Returns the productCode.
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * @param productCode
     *            The productCode to set.
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * @return Returns the contentID.
     */
    public String getContentID() {
        return contentID;
    }

    /**
     * @param contentID
     *            The contentID to set.
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * @return Returns the recordTime.
     */
    public String getRecordTime() {
        return recordTime;
    }

    /**
     * @param recordTime
     *            The recordTime to set.
     */
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * @return Returns the musicContent.
     */
    public MusicContent getMusicContent() {
        return musicContent;
    }

    /**
     * @param musicContent
     *            The musicContent to set.
     */
    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The musicContent entry has no space after its comma, unlike the other fields.
        return "BucketContentInfo [bucketContentID=" + bucketContentID + ", contentType=" + contentType
                + ", productCode=" + productCode + ", contentID=" + contentID + ", recordTime=" + recordTime
                + ",musicContent=" + musicContent + "]";
    }

}
