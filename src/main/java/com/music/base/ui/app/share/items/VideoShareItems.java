/*
 * Supplies the video details that ShareItemBase needs: the config keys for the share URL and
 * message templates, the %id% placeholder, and the code, name, artist description and picture, all
 * drawn from one MusicContent. The caller sets that content through setMusicContent before the
 * base class reads the getters. Each getter that reads the content returns an empty string while
 * no MusicContent is set.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;

/**
 * Video share logic
 *
 */
public class VideoShareItems extends ShareItemBase {
    /**
     * Single source for every content getter below; null until setMusicContent is called.
     */
    private MusicContent musicContent;

    public VideoShareItems(Context context, GaEvent gaEvent) {
        super(context, gaEvent);
    }

    @Override
    protected String getShareTemplateUrl() {
        return ConfigManager.getInstance().getString(
            "musicvideosharetemplate_url");
    }

    @Override
    protected String getShareMessage() {
        // Fills %contentname% in the configured template with the video's music name, e.g. "Watch
        // %contentname%" with name "Live Set" gives "Watch Live Set". A missing name leaves "Watch
        // ".
        String shareMsg = ConfigManager.getInstance().getString(
            "musicvideosharetemplate_msg");
        if (StringUtils.isEmpty(shareMsg)) {
            Logger2.logWarn(getLogTag(), "getShareMsg, shareMsg is null or empty");
            return "";
        }

        String replaceTarget = "%contentname%";
        // A template without the placeholder is returned unchanged.
        if (shareMsg.lastIndexOf(replaceTarget) < 0) {
            return shareMsg;
        }

        String replaceValue = getMusicName();
        if (!TextUtils.isEmpty(replaceTarget)) {
            String temp = shareMsg.replace(replaceTarget, replaceValue);
            return temp;
        }

        return shareMsg;
    }

    /**
     * Falls back to "" when the content or its name is missing, so the replace call always gets a
     * non-null value.
     */
    private String getMusicName() {
        if (musicContent == null) {
            return "";
        }
        if (StringUtils.isEmpty(musicContent.getMusicName())) {
            return "";
        }
        return musicContent.getMusicName();
    }

    /**
     * setMusicContent
     *
     * @param musicContent MusicContent
     */
    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    @Override
    protected String getContentCode() {
        if (musicContent == null) {
            return "";
        }
        return musicContent.getMusicCode();
    }

    @Override
    protected String getContentDesc() {
        if (musicContent == null) {
            return "";
        }
        // The artist text comes from AppTool's display-name helper rather than from a single field
        // of the content.
        return AppTool.getArtistDisplayName(musicContent);
    }

    /**
     * Returns the stored name as it is, without the empty-string fallback that getMusicName
     * applies.
     */
    @Override
    protected String getContentName() {
        if (musicContent == null) {
            return "";
        }
        return musicContent.getMusicName();
    }

    /**
     * Builds the large icon URL from the picture info and returns "" when either the content or
     * its picture info is absent.
     */
    @Override
    protected String getPictureUrl() {
        if ((musicContent != null) && (musicContent.getPictureInfo() != null)) {
            return AppTool.getLargeWapIconUrl(musicContent.getPictureInfo());
        }
        return "";
    }

    @Override
    protected String getIdPlaceholder() {
        return "%id%";
    }

    @Override
    protected String getLogTag() {
        return "ShareLiveVideoMoreItems";
    }

}
