/*
 * Supplies share content after a points exchange. The caller sets the exchange type and, depending
 * on it, the song or the content name; the type then picks which configured message is shared.
 * Song exchanges fill %songname% and %singername% from the song, and airtime exchanges fill
 * %contentname% with the formatted content name. Music-plan and other types use their message as
 * configured. The same message doubles as the Facebook description, while the name and picture
 * come from configuration, with a separate picture for airtime.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.ContentType;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;

public class PointsExchangeShareItem extends ShareItemBase {
    private MusicContent musicContent;
    private ContentType exchangeType;
    /**
     * Raw value for %contentname% in the airtime message; it is passed through AppTool.formatPrice
     * before use.
     */
    private String contentName;

    public PointsExchangeShareItem(Context context) {
        super(context);
    }

    public void setMusicContent(MusicContent content) {
        musicContent = content;
    }

    public void setExchangeType(ContentType exType) {
        exchangeType = exType;
    }

    public void setContentName(String exContentName) {
        contentName = exContentName;
    }

    @Override
    protected String getShareTemplateUrl() {
        return ConfigManager.getInstance().getString(
                   "points_exchange_sharetemplate_url");
    }

    @Override
    protected String getShareMessage() {
        // With no exchange type set, the message, and so the Facebook description, is empty.
        if (exchangeType == null) {
            return "";
        }
        String msg;
        // songtype, packagetype and billtype map to the full-track, music-plan and airtime
        // messages. Any other type falls back to the default message.
        switch (exchangeType) {
        case songtype:
            msg = getFullTrackMessage();
            break;
        case packagetype:
            msg = getMusicPlanMessage();
            break;
        case billtype:
            msg = getAirtimeMessage();
            break;
        default:
            msg = getDefaultMessage();
        }
        return msg;
    }

    private String getDefaultMessage() {
        String shareMsg = ConfigManager.getInstance().getString(
                              "points_exchange_default_message");

        return shareMsg;
    }

    private String getMusicPlanMessage() {
        String shareMsg = ConfigManager.getInstance().getString(
                              "points_exchange_music_plan_message");

        return shareMsg;
    }

    private String getAirtimeMessage() {
        String shareMsg = ConfigManager.getInstance().getString(
                              "points_exchange_airtime_message");

        // The token is replaced only when it occurs after the first character. A null configured
        // message is returned as null here, unlike the full-track message, which becomes an empty
        // string.
        if (shareMsg != null && shareMsg.lastIndexOf("%contentname%") > 0) {
            String fillContent =  AppTool.formatPrice(contentName, (String[]) null);
            shareMsg = shareMsg.replace("%contentname%",
                                        fillContent);
        }
        return shareMsg;
    }

    private String getFullTrackMessage() {
        String shareMsg = ConfigManager.getInstance().getString(
                              "points_exchange_full_track_message");
        if (!StringUtils.isEmpty(shareMsg)) {
            if (!TextUtils.isEmpty("%songname%")
                    && shareMsg.lastIndexOf("%songname%") > 0) {
                shareMsg = shareMsg
                           .replace("%songname%",
                                    getMusicName());
            }
            if (!TextUtils
                    .isEmpty("%singername%")
                    && shareMsg
                    .lastIndexOf("%singername%") > 0) {
                shareMsg = shareMsg
                           .replace("%singername%",
                                    getSingerName());
            }
        } else {
            Logger2.logWarn(getLogTag(),
                            "getFullTrackExchangeMsg, shareMsg is null or empty");
            shareMsg = "";
        }

        return shareMsg;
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

        // Here the artist text comes from AppTool.getArtistDisplayName rather than the
        // title-with-artist form used for song shares.
        String artist = AppTool.getArtistDisplayName(musicContent);
        if (StringUtils.isEmpty(artist)) {
            return "";
        }
        return artist;
    }

    @Override
    protected String getContentDesc() {
        // The description reuses the share message, so it is read again from configuration on
        // every call.
        return getShareMessage();
    }

    @Override
    protected String getContentName() {
        return ConfigManager.getInstance().getString(
                   "points_exchange_successful_facebook_share_name");
    }

    @Override
    protected String getPictureUrl() {
        // Only airtime exchanges use the airtime picture key. Every other type, including none,
        // uses the default picture key.
        if (ContentType.billtype == exchangeType) {
            return ConfigManager.getInstance().getString(
                       "points_exchange_airtime_share_pictureurl");
        } else {
            return ConfigManager.getInstance().getString(
                       "points_exchange_default_share_pictureurl");
        }
    }

    @Override
    protected String getIdPlaceholder() {
        return "";
    }

    @Override
    protected String getContentCode() {
        return "";
    }

    @Override
    protected String getLogTag() {
        return "SharePointsExchangeMoreItems";
    }
}
