/*
 * Holds one downloaded song's details as plain fields with getters and setters, tagged for storage
 * in the download_musicinfo table with musicid as the primary key. Each method reads or writes
 * only its own field and checks nothing, so calls may come in any order. Every field starts as
 * null until set.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;
import com.huawei.softclient.common.xml.Element;

import java.io.Serializable;

/**
 * The table name is taken from the constant below, so editing that constant's value changes the
 * table this class is tagged with.
 */
@Table(name = MusicInfo.DOWNLOAD_MUSICINFO_TABLE_NAME)
public class MusicInfo implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps matching saved instances after field edits; changing
     * it makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public static final String DOWNLOAD_MUSICINFO_TABLE_NAME = "download_musicinfo";

    /**
     * music id.
     * 
     */
    @PrimaryKey
    private String musicid;

    /**
     * music name.
     * 
     */
    @Column
    private String musicname;

    /**
     * singer name.
     * 
     */
    @Column
    private String singername;

    /**
     * album name.
     * 
     */
    @Column
    private String albumname;

    /**
     * category id.
     * 
     */
    @Column
    private String categoryid;

    /**
     * Kept as the raw string it was set with; nothing here parses or compares it as a time.
     */
    @Column
    private String musicexpiretime;

    /**
     * Boxed Integer, so an unset count stays null rather than zero; callers unboxing it must
     * handle null.
     */
    @Column
    private Integer commentcount;

    @Column
    private String picurl;

    @Column
    private String prepicurl;

    private String foreignkey;

    @Column
    private String musicvalidtime;

    @Column
    @Element(name = "webpicurl")
    private String webPicUrl;

    @Column
    private String transactionid;

    /**
     * Boxed and unchecked: null means never set, and the setter accepts any value, negatives
     * included.
     */
    @Column
    private Integer remaindownloadtime;

    public String getAlbumname() {
        return albumname;
    }

    public String getSingername() {
        return singername;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public Integer getCommentcount() {
        return commentcount;
    }

    public String getMusicexpiretime() {
        return musicexpiretime;
    }

    public String getMusicid() {
        return musicid;
    }

    public String getMusicname() {
        return musicname;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPrepicurl() {
        return prepicurl;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setCommentcount(Integer commentcount) {
        this.commentcount = commentcount;
    }

    public void setMusicexpiretime(String musicexpiretime) {
        this.musicexpiretime = musicexpiretime;
    }

    public void setMusicid(String musicid) {
        this.musicid = musicid;
    }

    public void setMusicname(String musicname) {
        this.musicname = musicname;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPrepicurl(String prepicurl) {
        this.prepicurl = prepicurl;
    }

    public void setSingername(String singername) {
        this.singername = singername;
    }

    public String getForeignkey() {
        return foreignkey;
    }

    public void setForeignkey(String foreignkey) {
        this.foreignkey = foreignkey;
    }

    public String getMusicvalidtime() {
        return musicvalidtime;
    }

    public void setMusicvalidtime(String musicvalidtime) {
        this.musicvalidtime = musicvalidtime;
    }

    public String getWebPicUrl() {
        return webPicUrl;
    }

    public void setWebPicUrl(String webPicUrl) {
        this.webPicUrl = webPicUrl;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public Integer getRemaindownloadtime() {
        return remaindownloadtime;
    }

    public void setRemaindownloadtime(Integer remaindownloadtime) {
        this.remaindownloadtime = remaindownloadtime;
    }
}
