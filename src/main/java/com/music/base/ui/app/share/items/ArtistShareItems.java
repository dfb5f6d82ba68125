/*
 * Supplies artist-specific values to the shared share-item base: content code, name, description
 * and picture, plus message and URL templates read from ConfigManager. The artist name serves as
 * both the content name and the description. A null artist yields empty strings, except that
 * getContentCode returns the stored id, which may be null.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;

/**
 * share items
 */
public class ArtistShareItems extends ShareItemBase {

    public ArtistShareItems(Context context, GaEvent gaEvent) {
        super(context, gaEvent);
    }

    @Override
    protected String getShareTemplateUrl() {
        return ConfigManager.getInstance().getString("singersharetemplate_url");
    }

    @Override
    protected String getShareMessage() {
        String shareMsg = ConfigManager.getInstance().getString("singersharetemplate_msg");
        // A missing or empty template gives an empty message.
        if (StringUtils.isEmpty(shareMsg)) {
            Logger2.logWarn(getLogTag(), "getShareMsg, shareMsg is null or empty");
            return "";
        }
        // A template without the token is returned unchanged.
        int index = shareMsg.lastIndexOf("%contentname%");
        if (index < 0) {
            return shareMsg;
        }
        // Every occurrence is replaced; for example "Listen to %contentname% now" with artist
        // "Ann" becomes "Listen to Ann now", and with no artist set it becomes "Listen to  now".
        String shareName = !TextUtils.isEmpty("%contentname%")
                ? shareMsg.replace("%contentname%", getArtistName()) : shareMsg;
        return shareName;
    }

    private String getArtistName() {
        if (artist == null) {
            return "";
        }
        return StringUtils.isEmpty(artist.getArtistName()) ? "" : artist.getArtistName();
    }

    @Override
    protected String getLogTag() {
        return "ShareArtistMoreItems";
    }

    /**
     * setter of field artist
     * @param artist the artist to set
     */
    public void setArtist(ArtistInfo artist) {
        this.artist = artist;
    }

    private ArtistInfo artist;

    @Override
    protected String getContentCode() {
        if (artist == null) {
            return "";
        }
        // Returns the stored artist id unchanged, which may be null.
        return artist.getArtistID();
    }

    @Override
    protected String getContentDesc() {
        return getArtistName();
    }

    @Override
    protected String getContentName() {
        return getArtistName();
    }

    @Override
    protected String getPictureUrl() {
        if (artist != null && artist.getPictureInfo() != null) {
            // Same large icon size as the album items; no picture info gives "".
            return AppTool.getLargeWapIconUrl(artist.getPictureInfo());
        }
        return "";
    }

    @Override
    protected String getIdPlaceholder() {
        return "%id%";
    }
}
