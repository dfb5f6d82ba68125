/*
 * Supplies share content for a single song. The caller sets the song with setMusicContent and may
 * switch to UGC scope with setShareType before the menu is used. ShareItemBase then pulls the
 * template URL, message, name, description and artwork through the overridden hooks. The scope
 * chooses between the normal and UGC configuration keys for both URL and message. The song fills
 * the %songname%, %singername% and %resource% tokens, and each becomes an empty string when no
 * song is set.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.ScopeType;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;

public class MusicShareItem extends ShareItemBase {
    private MusicContent musicContent;
    /**
     * Defaults to COMMON, so the non-UGC keys are used unless setShareType is given UGC.
     */
    private ScopeType shareType = ScopeType.COMMON;

    public MusicShareItem(Context context) {
        super(context);
    }

    @Override
    protected String getShareMessage() {
        String shareMsg = null;
        if (ScopeType.UGC == shareType) {
            shareMsg = ConfigManager.getInstance().getString(
                           "ugcmusicsharetemplate_msg");
        } else {
            shareMsg = ConfigManager.getInstance().getString(
                           "musicsharetemplate_msg");
        }

        if (StringUtils.isEmpty(shareMsg)) {
            Logger2.logWarn(getLogTag(),
                            "getShareMsg, shareMsg is null or empty");
            return "";
        } else {
            // A message with neither token is returned as configured. Otherwise both tokens are
            // replaced, e.g. "Listen to %songname% by %singername%" with name "A" and artist "B"
            // gives "Listen to A by B".
            if ((shareMsg.lastIndexOf("%songname%") < 0)
                    && (shareMsg
                        .lastIndexOf("%singername%") < 0)) {
                return shareMsg;
            } else {
                if (!TextUtils
                        .isEmpty("%songname%")) {
                    shareMsg = shareMsg
                               .replace("%songname%",
                                        getMusicName());
                }
                if (!TextUtils
                        .isEmpty("%singername%")) {
                    shareMsg = shareMsg
                               .replace("%singername%",
                                        getSingerName());
                }
                return shareMsg;
            }
        }
    }

    public void setShareType(ScopeType shareType) {
        this.shareType = shareType;
    }

    private String getMusicName() {
        if (musicContent == null) {
            return "";
        }

        if (StringUtils.isEmpty(musicContent.getMusicName())) {
            return "";
        }

        return musicContent.getMusicName();
    }

    private String getSingerName() {
        if (musicContent == null) {
            return "";
        }

        // The artist text comes from AppTool.getTitleWithArtist. A null or empty result becomes ""
        // so that String.replace never receives a null replacement.
        String artist = AppTool.getTitleWithArtist(musicContent);
        if (StringUtils.isEmpty(artist)) {
            return "";
        }
        return artist;
    }

    /**
     * Returns "1" when the song has no UGC user, "11" when it has one, and an empty string with no
     * song. The value fills %resource% in the template URL.
     */
    private String getResourceType() {
        if (musicContent == null) {
            return "";
        }
        if (StringUtils.isEmpty(musicContent.getUgcUser())) {
            return "1";
        }
        return "11";
    }

    @Override
    protected String getShareTemplateUrl() {
        String url = "";
        if (ScopeType.UGC == shareType) {
            url = ConfigManager.getInstance().getString(
                      "ugcmusicsharetemplate_url");
        } else {
            url = ConfigManager.getInstance().getString(
                      "musicsharetemplate_url");
        }
        if (url != null) {
            // The %resource% token is replaced only when it occurs after the first character of
            // the URL.
            if (url.lastIndexOf("%resource%") > 0) {
                url = url.replace("%resource%",
                                  getResourceType());
            }
        }
        Logger2.logDebug("ShareMusicMoreItems", "url = " + url);
        return url;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    @Override
    protected String getContentCode() {
        // The music code replaces %id% in ShareItemBase.share. An empty code leaves the token in
        // the URL.
        if (musicContent == null) {
            return "";
        }

        return musicContent.getMusicCode();
    }

    @Override
    protected String getIdPlaceholder() {
        return "%id%";
    }

    @Override
    protected String getLogTag() {
        return "ShareMusicMoreItems";
    }

    @Override
    protected String getContentName() {
        return getMusicName();
    }

    @Override
    protected String getPictureUrl() {
        return AppTool.getXLargeWapIconUrlOfContent(musicContent);
    }

    @Override
    protected String getContentDesc() {
        return getSingerName();
    }



}
