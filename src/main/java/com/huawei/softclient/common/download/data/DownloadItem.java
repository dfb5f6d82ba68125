/*
 * Holds one download record as mutable fields with plain getters and setters, with no checks or
 * logic of its own. Every field except clearItemOnComplete is a boxed or reference type, so null
 * can mean unset: DownloadItemProxy writes and matches only non-null fields, while the primitive
 * flag is always stored as 1 or 0.
 */
package com.huawei.softclient.common.download.data;

/**
 * 下载对象
 */
public class DownloadItem {

    /**
     * 是否完成下载后即清除记录
     */
    private boolean clearItemOnComplete;

    /**
     * 已下载大小
     */
    private Long downloadedSize;

    /**
     * 下载目录
     */
    private String downloadPath;

    /**
     * 下载类型（自定义定义）
     */
    private Integer downloadType;

    /**
     * 关联VENDOR 的key
     */
    private String foreignKey;

    /**
     * 下载对象的ID
     */
    private Integer id;

    /**
     * 下载对象的名字
     */
    private String name;

    /**
     * 最后访问时间
     */
    private Long lastUseTime;

    /**
     * extraData1
     */
    private String extraData1;

    /**
     * extraData2
     */
    private String extraData2;

    /**
     * 对象下载状态
     */
    private Integer state;

    /**
     * 下载的临时目录
     */
    private String tempPath;

    /**
     * 总下载大小
     */
    private Long totalSize;

    /**
     * 下载的URL
     */
    private String url;
    
    /**
     * 登录者userId
     */
    private String userId;

    /**
     * A non-null userId becomes an equality condition in the proxy's queries, so setting it on a
     * template item limits list and get results to that user's rows.
     */
    public String getUserId() {
        return userId;
    }
    
    /**
     * 所属服务ID
     */
    private String serviceId;
    
    /**
     * The proxy stores and reads back serviceId but does not use it as a query condition.
     */
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Boxed so that null means unset: a null value is left out of update values and query
     * conditions, while a non-null 0 is written and matched as 0.
     */
    public Long getDownloadedSize() {
        return downloadedSize;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public Integer getDownloadType() {
        return downloadType;
    }

    public String getForeignKey() {
        return foreignKey;
    }

    /**
     * When non-null, id is the first query condition in the proxy and picks the target row on
     * update; foreignKey is used in those two places only when id is null.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getState() {
        return state;
    }

    public String getTempPath() {
        return tempPath;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Primitive, so it defaults to false and has no unset state; the proxy stores it as 1 or 0 and
     * reads back true only for 1.
     */
    public boolean isClearItemOnComplete() {
        return clearItemOnComplete;
    }

    public void setClearItemOnComplete(boolean clearItemOnComplete) {
        this.clearItemOnComplete = clearItemOnComplete;
    }

    public void setDownloadedSize(Long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadType(Integer downloadType) {
        this.downloadType = downloadType;
    }

    public void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(Long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public String getExtraData1() {
        return extraData1;
    }

    public String getExtraData2() {
        return extraData2;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    /**
     * Kept as text; the proxy stores and reads it but never matches on it in queries.
     */
    private String completeTime;

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    /**
     * Concatenates name=value pairs into one line; null fields print as "null".
     */
    @Override
    public String toString() {
        return "DownloadItem [clearItemOnComplete=" + clearItemOnComplete + ", downloadedSize="
                + downloadedSize + ", downloadPath=" + downloadPath + ", downloadType="
                + downloadType + ", foreignKey=" + foreignKey + ", id=" + id + ", name=" + name
                + ", lastUseTime=" + lastUseTime + ", extraData1=" + extraData1 + ", extraData2="
                + extraData2 + ", state=" + state + ", tempPath=" + tempPath + ", totalSize="
                + totalSize + ", url=" + url + ", userId=" + userId
                + ", completeTime=" + completeTime + "]";
    }

}
