/*
 * Database entity for t_user_purchased_music that converts a MusicDownInfo into a row and back.
 * The music code, name and display artist are read from the MusicContent nested in the download
 * info, and the owning user ID is stored beside them. fullContent keeps the whole MusicDownInfo as
 * JSON. convertToDownInfo rebuilds a MusicDownInfo from that JSON alone, and returns an empty one
 * when the JSON is missing. JSON errors are logged, not thrown.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * "t_user_purchased_music"数据库实体类 该类记录本地用户登录后，购买的歌曲信息
 *
 */
@Table(name = "t_user_purchased_music")
public class UserPurchasedMusic {
    private static final String TAG = "UserPurchasedMusic";

    public static final String TABLE_NAME = "t_user_purchased_music";

    @Column
    private String musicCode; //歌曲唯一编号

    @Column
    private String musicName; //歌曲名称

    @Column
    private String displayArtistName;//列表第一个歌手名

    @Column private String fullContent; //封装了完整实体的JSON,用于做数据的合并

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

    public String getInnerUserId() {
        return innerUserId;
    }

    public String getFullContent() {
        return fullContent;
    }

    public void setDisplayArtistName(String displayArtistName) {
        this.displayArtistName = displayArtistName;
    }

    public void setInnerUserId(String innerUserId) {
        this.innerUserId = innerUserId;
    }

    public void setFullContent(String fullContent) {
        this.fullContent = fullContent;
    }

    /**
     * 转换购买歌曲的MusicDownInfo结构为数据库对象
     *
     * @param musicDownInfo 下载信息实体
     * @param userId 账户
     * @return 购买歌曲对象
     */
    public static UserPurchasedMusic convertFromDownInfo(MusicDownInfo musicDownInfo, String userId) {
        UserPurchasedMusic userPurchasedMusic = new UserPurchasedMusic();

        // The columns come from the nested MusicContent, so both musicDownInfo and its
        // MusicContent must be non-null.
        MusicContent musicContent = musicDownInfo.getMusicContent();

        userPurchasedMusic.setMusicCode(musicContent.getMusicCode());
        userPurchasedMusic.setMusicName(musicContent.getMusicName());
        String singerName = AppTool.getArtistDisplayName(musicContent);
        userPurchasedMusic.setDisplayArtistName(singerName);
        userPurchasedMusic.setInnerUserId(userId);

        String fullContent;
        try {
            // The JSON holds the whole MusicDownInfo, not just the nested MusicContent, and a
            // round trip restores it through convertToDownInfo.
            fullContent = musicDownInfo.packJson().toString();
            userPurchasedMusic.setFullContent(fullContent);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }
        return userPurchasedMusic;
    }

    /**
     * Reads fullContent only; the musicCode, musicName and displayArtistName columns are not used
     * to build the result.
     */
    public MusicDownInfo convertToDownInfo() {
        String fullContent = this.getFullContent();
        MusicDownInfo musicDownInfo = new MusicDownInfo();
        if(fullContent == null){
            return musicDownInfo;
        }

        try {
            JsonObject jsonObject = new JsonObject(fullContent);
            musicDownInfo.parseJson(jsonObject);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }

        return musicDownInfo;
    }
}
