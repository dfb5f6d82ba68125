/*
 * Database entity for t_user_favorite_album that maps an AlbumInfo to a row and back.
 * convertFromMusicContent copies the album code and name into columns, and takes the display
 * artist from AppTool's first album singer. It also stores the owning user ID and serialises the
 * whole AlbumInfo to JSON in fullContent. convertToFavoriteAlbum rebuilds an AlbumInfo only from
 * that JSON and never reads the other columns back. JSON failures are logged and swallowed in both
 * directions, so neither method throws JsonException.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * "t_user_favorite_album"数据库实体类 该类记录本地用户登录后，收藏专辑信息
 *
 */
@Table(name = "t_user_favorite_album")
public class UserFavoriteAlbum {
    private static final String TAG = "UserFavoriteAlbum";

    public static final String TABLE_NAME = "t_user_favorite_album";

    @Column
    private String albumCode; //收藏唯一编号

    @Column
    private String albumName; //收藏专辑名称

    @Column
    private String displayArtistName;//列表第一个歌手名

    /**
     * This column is the only input convertToFavoriteAlbum reads, so a row without it converts to
     * an empty AlbumInfo.
     */
    @Column
    private String fullContent; //封装了完整实体的JSON,用于做数据的合并

    @Column
    private String innerUserId; //内部用户ID

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getDisplayArtistName() {
        return displayArtistName;
    }

    public void setDisplayArtistName(String displayArtistName) {
        this.displayArtistName = displayArtistName;
    }

    public String getFullContent() {
        return fullContent;
    }

    public void setFullContent(String fullContent) {
        this.fullContent = fullContent;
    }

    public String getInnerUserId() {
        return innerUserId;
    }

    public void setInnerUserId(String innerUserId) {
        this.innerUserId = innerUserId;
    }

    /**
     * 转换专辑收藏接口的AlbumInfo结构为数据库对象
     *
     * @param albumInfo 专辑实体
     * @param userId    账户ID
     * @return 收藏专辑对象
     */
    public static UserFavoriteAlbum convertFromMusicContent(AlbumInfo albumInfo, String userId) {
        // albumInfo must be non-null because its getters are called directly; the user ID is
        // stored as given, even if null.
        UserFavoriteAlbum userFavoritePlayList = new UserFavoriteAlbum();

        userFavoritePlayList.setAlbumCode(albumInfo.getAlbumCode());
        userFavoritePlayList.setAlbumName(albumInfo.getAlbumName());
        String singerName = AppTool.getFirstAlbumSingerName(albumInfo);
        userFavoritePlayList.setDisplayArtistName(singerName);
        userFavoritePlayList.setInnerUserId(userId);
        String fullContent;
        try {
            fullContent = albumInfo.packJson().toString();
            userFavoritePlayList.setFullContent(fullContent);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }

        return userFavoritePlayList;
    }

    /**
     * 转换数据库的收藏专辑内容为专辑收藏接口的AlbumInfo结构
     *
     * @return 专辑
     */
    public AlbumInfo convertToFavoriteAlbum() {
        String fullContent = this.getFullContent();
        AlbumInfo albumInfo = new AlbumInfo();
        // A row with no JSON yields a new, unfilled AlbumInfo rather than null, so callers never
        // receive null.
        if(fullContent==null){
            return albumInfo;
        }
        try {
            JsonObject jsonObject = new JsonObject(fullContent);
            albumInfo.parseJson(jsonObject);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }
        return albumInfo;
    }

}
