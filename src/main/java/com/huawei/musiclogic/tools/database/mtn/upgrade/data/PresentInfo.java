/*
 * Entity shared by two tables, music_cache_present_table and music_playlist_present, whose names
 * are listed both in @Table and in the two table-name constants; the annotated fields give the key
 * and the columns. During the upgrade, DatabaseTools4V15 reads music_cache_present_table into this
 * class. DownloadUpgradeOper4V15 then keys those rows by productId to find the presentId for each
 * cached track.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

import java.io.Serializable;

/**
 * music_cache_present_table、music_playlist_present数据表实体
 *
 */
@Table(name = { "music_cache_present_table", "music_playlist_present" })
public class PresentInfo implements Serializable {

    /**
     * 标准品质.
     */
    public static final int TONE_TYPE_STANDAR_QUALITY = 1;

    /**
     * 高品质.
     */
    public static final int TONE_TYPE_HIGH_QUALITY = 2;

    public static final int RRESENT_TYPE_FULL_TRACK = 2;

    public static final int RRESENT_TYPE_RINGTONE = 3;

    public static final int RRESENT_TYPE_ALBUM = 105;

    public static final int RRESENT_TYPE_MV = 158;

    public static final int RRESENT_TYPE_LIVE = 166;

    public static final int PRESENT_TYPE_RBT = 1;

    // Table name passed by DatabaseTools4V15.queryCachePresentInfoTable. It must equal the first
    // entry in @Table.
    public static final String MUSIC_CACHE_TABLE_NAME = "music_cache_present_table";

    public static final String MY_PRESENT_PLAYLIST_TABLE_NAME = "music_playlist_present";

    // Explicit serialization id required by Serializable. Changing it makes previously serialized
    // instances fail to deserialize.
    private static final long serialVersionUID = 3236224651095783087L;


    // Primary key. The cache upgrade puts this value first in the rebuilt download foreign key, in
    // the form presentId,quality,userId.
    @PrimaryKey
    private String presentId;

    @Column
    private String musicId;

    // Lookup key for the upgrade. Rows are mapped by productId, so when two rows share a
    // productId, the row read later wins.
    @Column
    private String productId;

    @Column
    private Integer presentType;

    @Column
    private Integer toneType;

    // This field is public as well as wrapped by a getter and setter, so it can be changed without
    // going through setPurchasestatus.
    @Column
    public String purchasestatus;

    /**
     * 获取musicId.
     *
     * @return musicId
     */
    public String getMusicid() {
        // Spelled getMusicid with a lower-case i, matching the setter rather than the field name.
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


    /** 
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Prints only presentId and presentType, with a trailing comma before the bracket. The
        // cache upgrade logs this text for each row.
        return new StringBuffer().append("PresentInfo[").append("presentId=")
                .append(presentId).append(",").append("presentType=").append(presentType).append(",")
                .append("]").toString();
    }


}
