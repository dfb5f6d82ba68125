/*
 * Menu item that opens the share menu for a MusicContent with a scope that defaults to COMMON. Set
 * the content and, if needed, the scope before the tap. A tap runs execute, asks MusicMoreManager
 * for the share menu, then dismisses this menu.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.config.ToolConstants.ScopeType;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.widget.popupmenu.PopupMenuItem;

public class ShareItem extends PopupMenuItem {
    private MusicContent musicContent;
    /**
     * COMMON unless setShareType has been called. The current value is read on each tap.
     */
    private ScopeType shareType = ScopeType.COMMON;

    private Context menuContext;

    public ShareItem(Context context) {
        this.menuContext = context;

        setIconRes(R.drawable.icon_menu_share_selector);
        setText(this.menuContext.getString(R.string.gui_common_pagelist_menu_share));

        setClickListener(new ClickListener() {
            @Override
            public void onAction() {
                execute();
                MusicMoreManager.getInstance()
                        .showShareMusicMore(menuContext, musicContent, shareType);
                dismiss();
            }
        });
    }

    public void setMusicContent(MusicContent musicContent) {
        Logger2.logDebug("ShareItem", "setMusicContent : " + musicContent);
        this.musicContent = musicContent;
    }

    public void setShareType(ScopeType shareType) {
        this.shareType = shareType;
    }

    @Override
    protected String buildKey() {
        // The key matches the label text.
        return menuContext.getString(R.string.gui_common_pagelist_menu_share);
    }
}
