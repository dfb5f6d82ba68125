/*
 * Supplies share content for a playlist set through setPlayListInfo. The list name fills
 * %contentname% in both the configured message and the link, and the list code fills %id%. The
 * picture is the list's large icon URL. The constructor passes its GaEvent on to the base
 * constructor.
 */
package com.music.base.ui.app.share.items;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ListResultInfo;

public class PlayListShareItem extends ShareItemBase {
    private ListResultInfo playListInfo;

    public PlayListShareItem(Context context, GaEvent gaEvent) {
        super(context, gaEvent);
    }

    @Override
    protected String getShareTemplateUrl() {
        return ConfigManager.getInstance().getString(
                   "musicplaylistsharetemplate_url");
    }

    @Override
    protected String getShareMessage() {
        String shareMsg = ConfigManager.getInstance().getString(
                              "musicplaylistsharetemplate_msg");

        if (StringUtils.isEmpty(shareMsg)) {
            Logger2.logWarn(getLogTag(),
                            "getShareMsg, shareMsg is null or empty");
            return "";
        } else {
            // A message without %contentname% is returned unchanged. Otherwise "My list
            // %contentname%" with list name "Rock" yields "My list Rock", or "My list " when no
            // list is set.
            if (shareMsg.lastIndexOf("%contentname%") < 0) {
                return shareMsg;
            } else {
                if (!TextUtils
                        .isEmpty("%contentname%")) {
                    shareMsg = shareMsg
                               .replace("%contentname%",
                                        getListName());
                }
                return shareMsg;
            }
        }
    }

    private String getListName() {
        // Either the info or its core info may be missing. Either case, or an empty name, gives ""
        // so the result can serve directly as a replacement value.
        if (playListInfo == null || playListInfo.getCoreInfo() == null) {
            return "";
        }

        if (StringUtils.isEmpty(playListInfo.getCoreInfo().getListName())) {
            return "";
        }

        return playListInfo.getCoreInfo().getListName();
    }

    public void setPlayListInfo(ListResultInfo playListInfo) {
        this.playListInfo = playListInfo;
    }

    @Override
    protected String getContentCode() {
        if (playListInfo == null || playListInfo.getCoreInfo() == null) {
            return "";
        }

        // The list code replaces %id% in the share URL, and ShareItemBase skips that replacement
        // when the code is empty.
        return playListInfo.getCoreInfo().getListCode();
    }

    @Override
    protected String getIdPlaceholder() {
        return "%id%";
    }

    @Override
    protected String getLogTag() {
        return "SharePlayListMoreItems";
    }

    @Override
    protected String getContentName() {
        return getListName();
    }

    @Override
    protected String getPictureUrl() {
        // Without a picture the result is empty, and share() then puts an empty string in place of
        // %picurl%.
        if (playListInfo == null || playListInfo.getPicture() == null) {
            return "";
        }
        return AppTool.getLargeWapIconUrl(playListInfo.getPicture());
    }

    @Override
    protected String getContentDesc() {
        return "";
    }
}
