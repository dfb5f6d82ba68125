/*
 * Maps an ArtistInfo to a row of t_user_favorite_artist and back. The row keeps the artist ID,
 * name and owning user ID as columns, and the full ArtistInfo as JSON in fullContent.
 * convertToFavoriteMusic rebuilds the ArtistInfo solely from that JSON, and returns an empty
 * instance when the JSON is missing. JSON errors are logged, not thrown.
 */
package com.huawei.musiclogic.service.account.bean;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.softclient.common.database.Column;
import com.huawei.softclient.common.database.Table;

@Table(name = "t_user_favorite_artist")
public class UserFavoriteArtist {
    private static final String TAG = "UserFavoriteArtist";

    public static final String TABLE_NAME = "t_user_favorite_artist";

    @Column
    private String artistID;

    @Column
    private String artistName;

    @Column
    private String fullContent;

    @Column
    private String innerUserId;

    public String getArtistID() {
        return artistID;
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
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
     * Returns a new entity and never returns null; artistInfo must be non-null, since its getters
     * are called before any check.
     */
    public static UserFavoriteArtist convertFromMusicContent(ArtistInfo artistInfo, String userId) {
        UserFavoriteArtist userFavoriteArtist = new UserFavoriteArtist();

        userFavoriteArtist.setArtistID(artistInfo.getArtistID());
        userFavoriteArtist.setArtistName(artistInfo.getArtistName());
        userFavoriteArtist.setInnerUserId(userId);

        String fullContent = null;
        try {
            fullContent = artistInfo.packJson().toString();
            userFavoriteArtist.setFullContent(fullContent);
        } catch (JsonException e) {
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }
        return userFavoriteArtist;
    }

    /**
     * Rebuilds an ArtistInfo from fullContent only; the artistID and artistName columns are not
     * consulted.
     */
    public ArtistInfo convertToFavoriteMusic() {
        String fullContent = this.getFullContent();
        ArtistInfo artistInfo = new ArtistInfo();
        if (fullContent == null) {
            return artistInfo;
        }
        try {
            JsonObject jsonObject = new JsonObject(fullContent);
            artistInfo.parseJson(jsonObject);
        } catch (JsonException e) {
            // A parse failure is logged, and the ArtistInfo is still returned rather than null.
            Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
        }

        return artistInfo;
    }
}
