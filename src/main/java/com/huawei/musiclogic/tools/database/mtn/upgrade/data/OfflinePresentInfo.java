/*
 * Entity for the rows of offline_presentinfo_tab. The @Table, @PrimaryKey and @Column annotations
 * tell the database layer which table, key and columns the private fields map to, and plain
 * getters and setters expose those fields. DatabaseTools4V15.queryOfflineDownTable reads every row
 * into this class, matches rows to offline download rows by foreignkey, and copies presentId onto
 * each match.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

/**
 * offline_presentinfo_tab数据表实体
 *
 */
@Table(name = "offline_presentinfo_tab")
public class OfflinePresentInfo {

    public static final String OFFLINE_PRESENTINFO_TABLE_NAME = "offline_presentinfo_tab";

    /**
     * Primary key. Its value is copied into an offline download bean's presentid when the two
     * foreignkey values are equal.
     */
    @PrimaryKey
    private String presentId;

    @Column
    private String musicId;

    @Column
    private String productId;

    @Column
    private String offlineProductId;

    @Column
    private Integer presentType;

    @Column
    private Integer toneType;

    /**
     * Join column. It is compared with equals against OfflineDownLoadBean.getForeignkey() during
     * the upgrade, so the two values must match character for character.
     */
    @Column
    private String foreignkey;

    @Column
    private String purchasestatus;

    /** 
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Prints only presentId and presentType and leaves a comma before the closing bracket:
        // presentId "p1" and presentType 2 give OfflinePresentInfo[presentId=p1,presentType=2,]. A
        // null field appears as "null".
        return new StringBuffer().append("OfflinePresentInfo[").append("presentId=")
                .append(presentId).append(",").append("presentType=").append(presentType).append(",")
                .append("]").toString();
    }

    /**
     * 获取 offlineProductId
     *
     * @return offlineProductId
     */
    public String getOfflineProductId() {
        return offlineProductId;
    }

    /**
     * 设置 offlineProductId
     *
     * @param offlineProductId offlineProductId
     */
    public void setOfflineProductId(String offlineProductId) {
        this.offlineProductId = offlineProductId;
    }

    /**
     * 获取 foreignkey
     *
     * @return foreignkey
     */
    public String getForeignkey() {
        // Read during the join. A null value here never matches, because equals is called on the
        // download bean's key with this value as the argument.
        return foreignkey;
    }

    /**
     * 设置 foreignkey
     *
     * @param foreignkey foreignkey
     */
    public void setForeignkey(String foreignkey) {
        this.foreignkey = foreignkey;
    }

    /**
     * 获取musicId.
     *
     * @return musicId
     */
    public String getMusicid() {
        // The accessor pair is spelled getMusicid and setMusicid while the field is musicId, so
        // callers must use this spelling.
        return musicId;
    }

    /**
     * 设置musicId.
     *
     * @param musicId musicId
     */
    public void setMusicid(String musicId) {
        this.musicId = musicId;
    }

    /**
     * 获取productId.
     *
     * @return productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置productId.
     *
     * @param productId productId
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 获取presentId.
     *
     * @return presentId
     */
    public String getPresentId() {
        return presentId;
    }

    /**
     * 设置presentId.
     *
     * @param presentId presentId
     */
    public void setPresentId(String presentId) {
        this.presentId = presentId;
    }

    /**
     * 获取presentType.
     *
     * @return presentType
     */
    public Integer getPresentType() {
        return presentType;
    }

    /**
     * 设置presentType.
     *
     * @param presentType presentType
     */
    public void setPresentType(Integer presentType) {
        this.presentType = presentType;
    }

    /**
     * 获取toneType.
     *
     * @return toneType
     */
    public Integer getToneType() {
        return toneType;
    }

    /**
     * 设置toneType.
     *
     * @param toneType toneType
     */
    public void setToneType(Integer toneType) {
        this.toneType = toneType;
    }

    /**
     * 获取purchasestatus.
     *
     * @return purchasestatus
     */
    public String getPurchasestatus() {
        return purchasestatus;
    }

    /**
     * 设置purchasestatus.
     *
     * @param purchasestatus purchasestatus
     */
    public void setPurchasestatus(String purchasestatus) {
        this.purchasestatus = purchasestatus;
    }

}
