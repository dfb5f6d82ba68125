/*
 * Database entity for t_user_favorite_playlist that converts a ListResultInfo into a row and back.
 * The list code and name come from the nested core info, while fullContent holds the entire
 * ListResultInfo as JSON together with the owning user ID. convertToFavoriteMusic restores a
 * ListResultInfo purely from that JSON, and yields an empty one when it is absent. JSON errors are
 * logged and never thrown.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

/**
 * "t_user_favorite_playlist"数据库实体类 该类记录本地用户登录后，收藏歌单信息
 *
 */
@Table(name = "t_user_favorite_playlist")
public class UserFavoritePlayList {
    private static final String TAG = "UserFavoritePlayList";

    public static final String TABLE_NAME = "t_user_favorite_playlist";

    @Column
    private String listCode; //收藏唯一编号

    @Column
    private String listName; //收藏歌单名称

    @Column
    private String fullContent; //封装了完整实体的JSON,用于做数据的合并

    @Column
    private String innerUserId; //内部用户ID

    public String getListCode() {
        return listCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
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

    public static UserFavoritePlayList convertFromMusicContent(ListResultInfo listResultInfo, String userId) {
        // The columns are filled from the core info, so both listResultInfo and its core info must
        // be non-null.
        ListCoreInfo listCoreInfo = listResultInfo.getCoreInfo();

        UserFavoritePlayList userFavoritePlayList = new UserFavoritePlayList();

        userFavoritePlayList.setListCode(listCoreInfo.getListCode());
        userFavoritePlayList.setListName(listCoreInfo.getListName());
        userFavoritePlayList.setInnerUserId(userId);

        String fullContent;
        try {
            // The JSON packs the whole ListResultInfo, not just the core info, so a round trip
            // keeps more than the code and name.
            fullContent = listResultInfo.packJson().toString();
            userFavoritePlayList.setFullContent(fullContent);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }
        return userFavoritePlayList;
    }

    /**
     * Reads fullContent only; the listCode and listName columns play no part in the result.
     */
    public ListResultInfo convertToFavoriteMusic() {
        String fullContent = this.getFullContent();
        ListResultInfo listResultInfo = new ListResultInfo();

        if (fullContent == null) {
            return listResultInfo;
        }
        try {
            JsonObject jsonObject = new JsonObject(fullContent);
            listResultInfo.parseJson(jsonObject);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }

        return listResultInfo;
    }
}
