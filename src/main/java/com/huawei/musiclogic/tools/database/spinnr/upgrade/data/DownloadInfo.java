/*
 * Maps rows of the download_info table for the database mapper: the Table, PrimaryKey and Column
 * annotations tie each private field to a column, and plain getters and setters expose them. The
 * download migration and the converters read these rows to rebuild MusicContent beans.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

@Table(name = "download_info")
public class DownloadInfo {

    /**
     * 下载表
     */
    public static final String DOWNLOAD_TABLE_NAME = "download_info";

    /**
     * The primary key. The migration matches it against each download item's foreign key and
     * copies it onto every music info that shares this row's transaction id.
     */
    @PrimaryKey
    private String foreignKey;

    @Column
    private String downloadUrl;

    @Column
    private String musicName;

    @Column
    private String singerName;

    @Column
    private String picUrl;

    @Column
    private String lyricUrl;

    @Column
    private String presentId;

    @Column
    private String musicId;

    /**
     * Compared with the transaction ids of download_musicinfo rows to link those rows to this one.
     */
    @Column
    private String transactionId;

    @Column
    private Boolean isRequestUrl;

    /**
     * Kept as text; the converters parse it with Integer.parseInt into the MusicContent music
     * type.
     */
    @Column
    private String musicType;

    @Column
    private String prepicurl;

    public String getMusicType() {
        return musicType;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public String getPrepicurl() {
        return prepicurl;
    }

    public void setPrepicurl(String prepicurl) {
        this.prepicurl = prepicurl;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getPresentId() {
        return presentId;
    }

    public void setPresentId(String presentId) {
        this.presentId = presentId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Boolean getIsRequestUrl() {
        return isRequestUrl;
    }

    public void setIsRequestUrl(Boolean isRequestUrl) {
        this.isRequestUrl = isRequestUrl;
    }

}
