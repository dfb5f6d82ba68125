/*
 * Supplies the user-playlist details that ShareItemBase needs to build a share: the config keys
 * for the share URL and message templates, the %id% placeholder, and the content id, name and
 * picture URL. Callers set those three fields through the setters before the base class reads them
 * through the overridden getters. An unset name reads as an empty string, while an unset id or
 * picture URL is returned as null.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;

/**
 * User playlist share logic
 *
 */
public class UserPlaylistShareItems extends ShareItemBase {
    /**
     * Identifier substituted for the %id% placeholder; stays null until setContentId is called.
     */
    private String contentId;

    private String contentName;

    private String pictureUrl;

    public UserPlaylistShareItems(Context context, GaEvent gaEvent) {
        super(context, gaEvent);
    }

    @Override
    protected String getShareTemplateUrl() {
        return ConfigManager.getInstance().getString(
            "musicuserplaylistsharetemplate_url");
    }

    @Override
    protected String getShareMessage() {
        // Reads the message template from config and fills in the playlist name, e.g. "Listen to
        // %contentname%" with name "Road Trip" gives "Listen to Road Trip". With no name set it
        // gives "Listen to ".
        String shareMsg = ConfigManager.getInstance().getString(
            "musicuserplaylistsharetemplate_msg");
        if (StringUtils.isEmpty(shareMsg)) {
            Logger2.logWarn(getLogTag(), "getShareMsg, shareMsg is null or empty");
            return "";
        }

        String replaceTarget = "%contentname%";
        // A template without the placeholder is returned as it is, so the name lookup is skipped.
        if (shareMsg.lastIndexOf(replaceTarget) < 0) {
            return shareMsg;
        }

        String replaceValue = getContentNameOrEmpty();
        if (!TextUtils.isEmpty(replaceTarget)) {
            String temp = shareMsg.replace(replaceTarget, replaceValue);
            return temp;
        }

        return shareMsg;
    }

    /**
     * Turns a null or empty name into "", so the replace call and getContentName never see null.
     */
    private String getContentNameOrEmpty() {
        if (StringUtils.isEmpty(contentName)) {
            return "";
        }
        return contentName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * setPictureUrl
     *
     * @param pictureUrl String
     */
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Returns the id exactly as set, so it is null until setContentId is called.
     */
    @Override
    protected String getContentCode() {
        return contentId;
    }

    /**
     * Playlists supply no description, so the base class always gets an empty string.
     */
    @Override
    protected String getContentDesc() {
        return "";
    }

    @Override
    protected String getContentName() {
        return getContentNameOrEmpty();
    }

    @Override
    protected String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    protected String getIdPlaceholder() {
        return "%id%";
    }

    @Override
    protected String getLogTag() {
        return "ShareSelfListMoreItems";
    }

}
