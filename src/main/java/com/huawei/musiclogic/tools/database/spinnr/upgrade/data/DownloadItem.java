package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * The download item.
 *
 */
@Table(name = "DownloadItem")
public class DownloadItem {

    @Column
    private boolean clearItemOnComplete;

    @Column
    private Long downloadedSize;

    @Column
    private String downloadPath;

    @Column
    private Integer downloadType;

    /**
     * Before the upgrade this holds "fileCode,quality,userID", with the user id in URL-safe
     * Base64. After the upgrade it holds "fileCode,quality" and the user id moves into userId.
     */
    @Column
    private String foreignKey;

    @Column
    private Integer id;

    @Column
    private String name;

    @Column
    private Long lastUseTime;

    @Column
    private String extraData1;

    @Column
    private String extraData2;

    /**
     * The upgrade keeps items in state 4 and moves all others to state 3.
     */
    @Column
    private Integer state;

    @Column
    private String tempPath;

    @Column
    private Long totalSize;

    @Column
    private String url;

    /**
     * A non-empty value marks the item as already upgraded, so the next upgrade pass skips it.
     */
    @Column
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Get the downloaded size.
     *
     * @return The downloaded size.
     */
    public Long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Get download path.
     *
     * @return Download path.
     */
    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * Get the download type.
     *
     * @return The download type.
     */
    public Integer getDownloadType() {
        return downloadType;
    }

    /**
     * Get the foreign key.
     *
     * @return The key.
     */
    public String getForeignKey() {
        return foreignKey;
    }

    /**
     * Get the id.
     *
     * @return The id.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Get the name.
     *
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the state of this download item.
     *
     * @return The state.
     */
    public Integer getState() {
        return state;
    }

    /**
     * Get the temp path for this download item.
     *
     * @return Temp path.
     */
    public String getTempPath() {
        return tempPath;
    }

    /**
     * Get the total size of this download item.
     *
     * @return The total size.
     */
    public Long getTotalSize() {
        return totalSize;
    }

    /**
     * Get the url for this download item.
     *
     * @return The url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Whether the item is cleared on completion.
     *
     * @return See the description.
     */
    public boolean isClearItemOnComplete() {
        return clearItemOnComplete;
    }

    /**
     * Set whether the item is cleared on completion.
     *
     * @param clearItemOnComplete The flag.
     */
    public void setClearItemOnComplete(boolean clearItemOnComplete) {
        this.clearItemOnComplete = clearItemOnComplete;
    }

    /**
     * Set the downloaded size.
     *
     * @param downloadedSize The downloaded size.
     */
    public void setDownloadedSize(Long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Set the download path.
     *
     * @param downloadPath The download path.
     */
    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * Set the download type.
     *
     * @param downloadType The download type.
     */
    public void setDownloadType(Integer downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * Set the foreign key.
     *
     * @param foreignKey The key.
     */
    public void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    /**
     * Set the id.
     *
     * @param id The id.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Set the name of this download item.
     *
     * @param name The name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the state of this download item.
     *
     * @param state The state.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Set the temp path.
     *
     * @param tempPath The temp path.
     */
    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    /**
     * Set the total size.
     *
     * @param totalSize The total size.
     */
    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Set the url for this download item.
     *
     * @param url The Url.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Get the last used time.
     *
     * @return The time.
     */
    public Long getLastUseTime() {
        return lastUseTime;
    }

    /**
     * Set the last used time.
     *
     * @param lastUseTime The time.
     */
    public void setLastUseTime(Long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    /**
     * Get the info that related to this item.
     *
     * @return The info.
     */
    public String getExtraData1() {
        return extraData1;
    }

    /**
     * Get the info that related to this item.
     *
     * @return The info.
     */
    public String getExtraData2() {
        return extraData2;
    }

    /**
     * Set the info that related to this item.
     *
     * @param extraData1 The info.
     */
    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    /**
     * Set the info that related to this item.
     *
     * @param extraData2 The info.
     */
    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    @Override
    public String toString() {
        // All fields are printed, including the user id and the URLs, so the upgrade's debug logs
        // show them.
        return "DownloadItem [clearItemOnComplete=" + clearItemOnComplete + ", downloadedSize=" + downloadedSize
                + ", downloadPath=" + downloadPath + ", downloadType=" + downloadType + ", foreignKey=" + foreignKey
                + ", id=" + id + ", name=" + name + ", lastUseTime=" + lastUseTime + ", extraData1=" + extraData1
                + ", extraData2=" + extraData2 + ", state=" + state + ", tempPath=" + tempPath + ", totalSize="
                + totalSize + ", url=" + url + ", userId=" + userId
                + "]";
    }

}
