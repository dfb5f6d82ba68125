/*
 * Supplies album-specific values to the shared share-item base: content code, name, picture and
 * description, plus message and URL templates. The templates are read from ConfigManager. The
 * message template has its album and singer tokens filled in here. A null album gives empty
 * strings everywhere, so the items still work before setAlbum is called.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;

/**
 * share items
 */
public class AlbumShareItems extends ShareItemBase {

    public AlbumShareItems(Context context, GaEvent gaEvent) {
        super(context, gaEvent);
    }

    @Override
    protected String getShareTemplateUrl() {
        return ConfigManager.getInstance().getString("albumsharetemplate_url");
    }

    @Override
    protected String getShareMessage() {
        String shareMsg = ConfigManager.getInstance().getString("albumsharetemplate_msg");
        // A missing or empty template makes the share message an empty string instead of a raw
        // template.
        if (StringUtils.isEmpty(shareMsg)) {
            Logger2.logWarn(getLogTag(), "getShareMsg, shareMsg is null or empty");
            return "";
        }

        String shareName = shareMsg;
        // The check tests a non-empty literal, so it always passes and the token is always
        // replaced.
        if (!TextUtils.isEmpty("%albumname%")) {
            shareName = shareName.replace("%albumname%", getAlbumName());
        }
        // Example: template "Hear %albumname% by %singername%" with album "Blue" and singer "Ann"
        // gives "Hear Blue by Ann"; String.replace changes every occurrence of a token.
        String shareUrl = !TextUtils.isEmpty("%singername%")
                ? shareName.replace("%singername%", getSingerName()) : shareName;
        return shareUrl;
    }
    
    private String getAlbumName() {
        if (album == null) {
            return "";
        }
        return StringUtils.isEmpty(album.getAlbumName()) ? "" : album.getAlbumName();
    }
    
    private String getSingerName() {
        if (album == null) {
            return "";
        }
        // Only the first singer that AppTool finds for the album is named; a null or empty result
        // becomes "".
        String sharingName = AppTool.getFirstAlbumSingerName(album);
        if (StringUtils.isEmpty(sharingName)) {
            sharingName = "";
        }
        return sharingName;
    }

    @Override
    protected String getLogTag() {
        return "ShareAlbumMoreItems";
    }

    /**
     * setter of field album
     * @param album the album to set
     */
    public void setAlbum(AlbumInfo album) {
        this.album = album;
    }
    private AlbumInfo album;

    @Override
    protected String getContentCode() {
        if (album == null) {
            return "";
        }
        // Returns the album code as stored, which may be null even when the album is set.
        return album.getAlbumCode();
    }

    @Override
    protected String getContentName() {
        return getAlbumName();
    }

    @Override
    protected String getPictureUrl() {
        if (album != null && album.getPictureInfo() != null) {
            // The picture URL comes from AppTool's large icon size; an album without picture info
            // gives "".
            return AppTool.getLargeWapIconUrl(album.getPictureInfo());
        }
        return "";
    }

    @Override
    protected String getContentDesc() {
        return getSingerName();
    }

    @Override
    protected String getIdPlaceholder() {
        // Token that the base class substitutes with the content code when it builds the share
        // URL.
        return "%id%";
    }
}
