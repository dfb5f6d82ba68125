/*
 * A popup item that opens the comments screen for the song given through setMusicContent. On click
 * it runs execute(), hands the context and song to MusicActionUtil.openComment with the music
 * content type, and then dismisses the menu.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.util.MusicActionUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;

/**
 * 评论
 */
public class CommentMenuItem extends PopupMenuItem {
    private MusicContent music;

    private Context context;

    public CommentMenuItem(Context context) {
        this.context = context;

        setIconRes(R.drawable.icon_menu_comments_selector);
        setText(context.getString(R.string.gui_common_pagelist_menu_comments));
        setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                execute();

                // The song is read when the click happens, so a later setMusicContent call changes
                // which song's comments open.
                MusicActionUtil.openComment(CommentMenuItem.this.context, music, MusicEnums.MusicContentType.music);

                dismiss();
            }
        });
    }

    public void setMusicContent(MusicContent music) {
        // Logs each song as it is set, so the logs show which song was bound before a click.
        Logger2.logDebug("CommentItem", "setMusicContent : " + music);

        this.music = music;
    }

    @Override
    protected String buildKey() {
        return context.getString(R.string.gui_common_pagelist_menu_comments);
    }
}
