/*
 * Builds a two-item menu for a MusicContent, with share first and comments second. The constructor
 * stores context, playParams and dialog in inherited fields before createMenuItems, because the
 * items read those fields. Share opens the share menu through MusicMoreManager with playParams.
 * Comments opens the comment screen for the content as an mv type.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.util.MusicActionUtil;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ContentMenuProvider extends ActionMenu {

    private MusicContent musicContent;

    public ContentMenuProvider(Context context, GaEvent playSource, MusicContent content
            , PopupMenuDialog dialog) {
        this.context = context;
        this.playParams = playSource;
        this.dialog = dialog;
        this.musicContent = content;
        // Must follow the assignments above, because createMenuItems reads context, playParams and
        // musicContent.
        menuItems.addAll(createMenuItems());
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> items = new ArrayList<>();

        //分享
        PopupMenuItem shareItem = new PopupMenuItem();
        shareItem.setIconRes(R.drawable.icon_menu_share_selector);
        shareItem.setText(context.getString(R.string.gui_common_pagelist_menu_share));
        // This item has no source of its own and does not call execute. It passes playParams
        // straight to the share menu.
        shareItem.setClickListener(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                MusicMoreManager.getInstance()
                        .showMusicShareMore(context, musicContent, playParams);
                dismissDialog();
            }
        });
        items.add(shareItem);

        //评论
        final PopupMenuItem commentItem = new PopupMenuItem();
        commentItem.setIconRes(R.drawable.icon_menu_comments_selector);
        commentItem.setText(context.getString(R.string.gui_common_pagelist_menu_comments));
        // The event uses the comments label text in place of the event id, and keeps the action
        // and label from playParams.
        commentItem.setSource(GaEvent.create(context.getString(R.string.gui_common_pagelist_menu_comments),
                GaTool.actionOf(playParams), GaTool.labelOf(playParams)));
        commentItem.setClickListener(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                commentItem.execute();
                // The content type is fixed to mv, whatever kind of content was passed in.
                MusicActionUtil.openComment(context, musicContent, MusicEnums.MusicContentType.mv);
                dismissDialog();
            }
        });
        items.add(commentItem);

        return items;
    }

}
