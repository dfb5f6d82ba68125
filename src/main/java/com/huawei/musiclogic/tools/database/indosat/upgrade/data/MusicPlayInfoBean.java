/*
 * Maps rows of the playlist music info table to objects for the version-16 player upgrade. The
 * class-level Table annotation names the table, PrimaryKey marks musicId as the key, and each
 * Column field is a stored column. The productinfo list is not a column; its OneToAny annotation
 * links it to MusicProduct objects through the target field musicid. DatabaseTools4V16 builds
 * instances of this class through a cascade query that follows productinfo.presentlist.
 */
package com.huawei.musiclogic.tools.database.indosat.upgrade.data;

import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.OneToAny;
import com.huawei.softclient.common.database.PrimaryKey;
import com.huawei.softclient.common.database.Table;

import java.util.List;

/**
 * Music play information.
 */
@Table(name = MusicPlayInfoBean.PLAYLIST_MUSIC_INFO_TABLE)
public class MusicPlayInfoBean {
    /**
     * The Table annotation reads this constant, so changing it changes which table the bean maps
     * to.
     */
    public static final String PLAYLIST_MUSIC_INFO_TABLE = "playlist_music_info_table";

    /**
     * musicId is the key column, so each row is identified by it.
     */
    @PrimaryKey
    public String musicId;

    @Column
    public String musicName;

    @Column
    public String musicExpireTime;

    @Column
    public String score;

    @Column
    public Integer commentCount;

    @Column
    public String lyricUrl;

    @Column
    public String picUrl;

    @Column
    public String prePicUrl;

    /**
     * This field has no Column annotation and so is not stored in this table. It is filled from
     * related MusicProduct rows through the target field musicid. The cascade query in
     * DatabaseTools4V16 names productinfo.presentlist so that the next level is loaded as well.
     */
    @OneToAny(targetField = "musicid")
    public List<MusicProduct> productinfo;

    @Column
    public String flag;

    /**
     * Starts at 0 instead of null, so a bean that is built without a duration value still holds a
     * number.
     */
    @Column
    public Long duration = 0L;

    @Column
    public String middlePicUrl;

    @Column
    public String largePicUrl;

    @Column
    public String albumname;

    /**
     * This is the only column whose name is given explicitly, and that name is the same as the
     * field name.
     */
    @Column(name = "singername")
    public String singername;

    @Column
    public String artistId;

    @Column
    public Integer listentimes;

    @Column
    public String presentType;

    @Column
    public String downloadPath;

    @Column
    public String downloadState;

    @Column
    public Integer language;

    @Column
    public String listId;

    @Column
    public String isrc;

    @Column
    public String label;

    @Column
    public String adId;

    @Column
    public Boolean expired;

    @Column
    public String sendUserAccount;

    @Column
    public String categoryId;

    @Column
    public String downtime;

    @Column
    public String webPicUrl;

    @Column
    public String urlType;

    @Column
    public String playPath;

    @Column
    public String musicValidateTime;

    @Column
    public String musickind;

    @Column
    public Integer iscommented;

    @Column
    public String ugcUser;

    @Column
    public String foreignKey;

    // 是否是本地歌曲
    @Column
    public Boolean isLocal;

    @Column
    public String localPath;

    @Column
    public String localType;

    @Column
    public String playDataType;

    @Override
    public String toString() {
        // Prints every field except musickind, iscommented and ugcUser. productinfo is printed
        // through the list's own string form.
        return "MusicPlayInfoBean [musicId=" + musicId + ", musicName=" + musicName + ", musicExpireTime="
                + musicExpireTime + ", score=" + score + ", commentCount=" + commentCount + ", lyricUrl=" + lyricUrl
                + ", picUrl=" + picUrl + ", prePicUrl=" + prePicUrl + ", productinfo=" + productinfo + ", flag=" + flag
                + ", duration=" + duration + ", middlePicUrl=" + middlePicUrl + ", largePicUrl=" + largePicUrl
                + ", albumname=" + albumname + ", singername=" + singername + ", artistId=" + artistId
                + ", listentimes=" + listentimes + ", presentType=" + presentType + ", downloadPath=" + downloadPath
                + ", downloadState=" + downloadState + ", language=" + language + ", listId=" + listId + ", isrc="
                + isrc + ", label=" + label + ", adId=" + adId + ", expired=" + expired + ", sendUserAccount="
                + sendUserAccount + ", categoryId=" + categoryId + ", downtime=" + downtime + ", webPicUrl="
                + webPicUrl + ", urlType=" + urlType + ", playPath=" + playPath + ", musicValidateTime="
                + musicValidateTime + ", foreignKey=" + foreignKey + ", isLocal=" + isLocal + ", localPath="
                + localPath + ", localType=" + localType + ", playDataType=" + playDataType + "]";
    }
}
