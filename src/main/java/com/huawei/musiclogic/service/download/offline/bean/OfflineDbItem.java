/*
 * Maps one offlineCategoryTable row onto @Column fields. The fields use boxed types so that an
 * unset value stays null. genDbItemByOfflineInfo fills the catalogue part from a MusicOfflineInfo,
 * and userId and foreignKey are set through their setters before the item is stored or used in a
 * query.
 */
package com.huawei.musiclogic.service.download.offline.bean;

import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * One row of offlineCategoryTable: a song of an offline album, playlist or single song, linked to
 * its download task by foreignKey (the provision key) and to its user by userId. Fields left null
 * are not used as query conditions.
 */
@Table(name = "offlineCategoryTable")
public class OfflineDbItem {
    @Column
    private String catelogid;

    @Column
    private Integer offlineType;

    @Column
    private String name;

    @Column
    private String singerName;

    @Column
    private String pictureInfo;

    @Column
    private String foreignKey;

    @Column
    private String userId;

    @Column
    private Long offlineTime;

    @Column
    private String ext1;

    @Column
    private String ext2;

    @Column
    private String ext3;

    /**
     * Copies the catalogue fields of an offline entry; the foreign key is set by the caller.
     */
    public static OfflineDbItem genDbItemByOfflineInfo(MusicOfflineInfo info) {
        OfflineDbItem item = new OfflineDbItem();
        item.setCatelogid(info.getId());
        // A missing type leaves offlineType null rather than 0, so getOfflineType returns null
        // while getOfflineTypeInt returns 0.
        if (info.getOfflineType() != null) {
            item.setOfflineType(info.getOfflineType().getValue());
        }
        item.setName(info.getName());
        // singerName, offlineTime and ext1 to ext3 are assigned directly because they have no
        // setters.
        item.singerName = info.getSingerName();
        // The picture info is stored as the text that JsonUtil.pictureInfoToStr makes from the
        // entry's picture info.
        item.setPictureInfo(JsonUtil.pictureInfoToStr(info.getPictureInfo()));
        // The entry's creation time becomes the row's offlineTime.
        item.offlineTime = info.getCreateTime();
        item.ext1 = info.getExt1();
        item.ext2 = info.getExt2();
        item.ext3 = info.getExt3();
        return item;
    }

    public String getCatelogid() {
        return catelogid;
    }

    public void setCatelogid(String catelogid) {
        this.catelogid = catelogid;
    }

    /**
     * 0 when no type is set.
     */
    public int getOfflineTypeInt() {
        return offlineType == null ? 0 : offlineType;
    }

    /**
     * Takes a primitive, so this setter cannot clear the type back to null.
     */
    public void setOfflineType(int offlineType) {
        this.offlineType = offlineType;
    }

    public Integer getOfflineType() {
        return offlineType;
    }

    public Long getOfflineTime() {
        return offlineTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(String pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String getForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    /**
     * There is no getter for userId; it is only written, for storage and query conditions.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }
}
