package com.huawei.musiclogic.tools.database.mtn.upgrade.data;

import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;
import com.huawei.softclient.common.xml.Element;

import java.io.Serializable;

@Table(name = { MusicInfo.DOWNLOAD_MUSICINFO_TABLE_NAME, MusicInfo.RECENT_MUSIC_INFO_TABLE })
public class MusicInfo implements Serializable
{
    
    public static final String DOWNLOAD_MUSICINFO_TABLE_NAME = "download_musicinfo";
    public static final String RECENT_MUSIC_INFO_TABLE = "recent_music_info_table";
    
    private static final long serialVersionUID = 1L;
    @Column
    private String categoryId;
    @PrimaryKey
    private String musicId;
    @Column
    private String musicName;
    @Column
    private String singername;
    @Column
    private String prePicUrl;
    @Column
    private String picUrl;
    @Column
    private String albumname;
    @Column
    private Integer commentCount;
    @Column
    private String musicExpireTime;
    @Column
    private String foreignKey;
    @Column
    private String musicvalidtime;
    @Column
    @Element(name = "webpicurl")
    private String webPicUrl;
    @Column
    private String transactionid;
    @Column
    private Integer remaindownloadtime;
    @Column
    private String lyricUrl;
    @Column
    private String downloadPath;
    
    /**
     * @return the albumname
     */
    public String getAlbumname()
    {
        return albumname;
    }
    
    /**
     * @return the singername
     */
    public String getSingername()
    {
        return singername;
    }
    
    /**
     * @return the categoryid
     */
    public String getCategoryid()
    {
        return categoryId;
    }
    
    /**
     * @return the commentcount
     */
    public Integer getCommentcount()
    {
        return commentCount;
    }
    
    /**
     * @return the musicexpiretime
     */
    public String getMusicexpiretime()
    {
        return musicExpireTime;
    }
    
    /**
     * @return the musicidMTN
     */
    public String getMusicidMTN()
    {
        return musicId;
    }
    
    /**
     * @return the musicname
     */
    public String getMusicname()
    {
        return musicName;
    }
    
    /**
     * @return the picUrlMTN
     */
    public String getPicUrlMTN()
    {
        return picUrl;
    }
    
    /**
     * @return the prepicurl
     */
    public String getPrepicurl()
    {
        return prePicUrl;
    }
    
    /**
     * @param albumname
     *            the albumname to set
     */
    public void setAlbumname(String albumname)
    {
        this.albumname = albumname;
    }
    
    /**
     * @param categoryid
     *            the categoryid to set
     */
    public void setCategoryid(String categoryid)
    {
        this.categoryId = categoryid;
    }
    
    /**
     * @param commentcount
     *            the commentcount to set
     */
    public void setCommentcount(Integer commentcount)
    {
        this.commentCount = commentcount;
    }
    
    /**
     * @param musicexpiretime
     *            the musicexpiretime to set
     */
    public void setMusicexpiretime(String musicexpiretime)
    {
        this.musicExpireTime = musicexpiretime;
    }
    
    /**
     * @param musicidMTN
     *            the musicidMTN to set
     */
    public void setMusicidMTN(String musicidMTN)
    {
        this.musicId = musicidMTN;
    }
    
    /**
     * @param musicname
     *            the musicname to set
     */
    public void setMusicname(String musicname)
    {
        this.musicName = musicname;
    }
    
    /**
     * @param picUrlMTN
     *            the picUrlMTN to set
     */
    public void setPicUrlMTN(String picUrlMTN)
    {
        this.picUrl = picUrlMTN;
    }
    
    /**
     * @param prepicurl
     *            the prepicurl to set
     */
    public void setPrepicurl(String prepicurl)
    {
        this.prePicUrl = prepicurl;
    }
    
    /**
     * @param singername
     *            the singername to set
     */
    public void setSingername(String singername)
    {
        this.singername = singername;
    }
    
    /**
     * @return the foreignKey
     */
    public String getForeignkey()
    {
        return foreignKey;
    }
    
    /**
     * @param foreignkey
     *            the foreignKey to set
     */
    public void setForeignkey(String foreignkey)
    {
        this.foreignKey = foreignkey;
    }
    

    public String getMusicvalidtime()
    {
        return musicvalidtime;
    }
    
    public void setMusicvalidtime(String musicvalidtime)
    {
        this.musicvalidtime = musicvalidtime;
    }
    
    /**
     * @return the webPicUrl
     */
    public String getWebPicUrl()
    {
        return webPicUrl;
    }
    
    /**
     * @param webPicUrl
     *            the webPicUrl to set
     */
    public void setWebPicUrl(String webPicUrl)
    {
        this.webPicUrl = webPicUrl;
    }
    
    /**
     * @return the transactionid
     */
    public String getTransactionid()
    {
        return transactionid;
    }
    
    /**
     * @param transactionid
     *            the transactionid to set
     */
    public void setTransactionid(String transactionid)
    {
        this.transactionid = transactionid;
    }
    
    /**
     * @return the remaindownloadtime
     */
    public Integer getRemaindownloadtime()
    {
        return remaindownloadtime;
    }
    
    /**
     * @param remaindownloadtime
     *            the remaindownloadtime to set
     */
    public void setRemaindownloadtime(Integer remaindownloadtime)
    {
        this.remaindownloadtime = remaindownloadtime;
    }
    
    /**
     * @return the lyricUrl
     */
    public String getLyricurlMTN()
    {
        return lyricUrl;
    }
    
    /**
     * @param lyricUrl
     *            the lyricUrl to set
     */
    public void setLyricurlMTN(String lyricUrl)
    {
        this.lyricUrl = lyricUrl;
    }
    
    /**
     * @return the downloadPath
     */
    public String getDownloadpathMTN()
    {
        return downloadPath;
    }
    
    /**
     * @param downloadPath
     *            the downloadPath to set
     */
    public void setDownloadpathMTN(String downloadPath)
    {
        this.downloadPath = downloadPath;
    }
    
}
