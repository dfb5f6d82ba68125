/*
 * Database entity for t_user_favorite_music that converts a MusicContent into a row and back. On
 * the way in, the music code and name are copied into columns, and the display artist comes from
 * AppTool.getArtistDisplayName. The owning user ID is stored, and the whole MusicContent is packed
 * as JSON into fullContent. On the way out, convertToFavoriteMusic parses only that JSON, so the
 * plain columns serve as a summary and are never read back. JSON errors are logged and never
 * propagated.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * "t_user_favorite_music"数据库实体类 该类记录本地用户登录后，收藏的歌曲信息
 *
 */
@Table(name = "t_user_favorite_music")
public class UserFavoriteMusic {
    private static final String TAG = "UserFavoriteMusic";

    public static final String TABLE_NAME = "t_user_favorite_music";

    @Column
    private String musicCode; //收藏唯一编号

    @Column
    private String musicName; //收藏歌曲名称

    @Column
    private String displayArtistName;//列表第一个歌手名

    /**
     * This column is the single source for convertToFavoriteMusic; changes made only to the other
     * columns are lost on conversion.
     */
    @Column
    private String fullContent; //封装了完整实体的JSON,用于做数据的合并

    @Column
    private String innerUserId; //内部用户ID

    public String getMusicCode() {
        return musicCode;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getDisplayArtistName() {
        return displayArtistName;
    }

    public void setDisplayArtistName(String displayArtistName) {
        this.displayArtistName = displayArtistName;
    }

    public String getInnerUserId() {
        return innerUserId;
    }

    public void setInnerUserId(String innerUserId) {
        this.innerUserId = innerUserId;
    }

    public String getFullContent() {
        return fullContent;
    }

    public void setFullContent(String fullContent) {
        this.fullContent = fullContent;
    }

    /**
     * 转换歌曲收藏接口的MusicContent结构为数据库对象
     *
     * @param musicContent 音乐实体
     * @param userId 账户ID
     * @return 该音乐实体的数据表对象
     */
    public static UserFavoriteMusic convertFromMusicContent(MusicContent musicContent, String userId) {
        // musicContent must be non-null because its getters are called directly; the method always
        // returns a new entity.
        UserFavoriteMusic userFavoriteMusic = new UserFavoriteMusic();

        userFavoriteMusic.setMusicCode(musicContent.getMusicCode());
        userFavoriteMusic.setMusicName(musicContent.getMusicName());
        String singerName = AppTool.getArtistDisplayName(musicContent);
        userFavoriteMusic.setDisplayArtistName(singerName);
        userFavoriteMusic.setInnerUserId(userId);

        String fullContent;
        try {
            fullContent = musicContent.packJson().toString();
            userFavoriteMusic.setFullContent(fullContent);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }
        return userFavoriteMusic;
    }

    /**
     * 转换数据库的收藏歌曲内容为歌曲收藏接口的MusicContent结构
     *
     * @return MusicContent
     */
    public MusicContent convertToFavoriteMusic() {
        String fullContent = this.getFullContent();
        MusicContent musicContent = new MusicContent();
        // A row without JSON returns a fresh MusicContent instead of null.
        if (fullContent == null) {
            return musicContent;
        }

        try {
            JsonObject jsonObject = new JsonObject(fullContent);
            musicContent.parseJson(jsonObject);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }

        return musicContent;
    }
}
