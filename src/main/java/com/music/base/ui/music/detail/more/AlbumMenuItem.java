/*
 * A popup item that opens the album detail screen for the song given through setMusicContent. On
 * click it runs execute(), reads the first album's code and name through AppTool, and starts
 * AlbumDetailActivity with both as extras before dismissing the menu. The song is read when the
 * click happens, so setMusicContent must come before it.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.widget.popupmenu.PopupMenuItem;

/**
 * 专辑
 */
public class AlbumMenuItem extends PopupMenuItem {
    private Context context;

    private MusicContent music;

    public AlbumMenuItem(Context context) {
        this.context = context;

        setIconRes(R.drawable.icon_menu_album_selector);
        setText(this.context.getString(R.string.gui_common_pagelist_menu_album));
        setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                Logger2.logDebug("AlbumItem", "do album click:" + music);

                execute();

                // Only the first album is used, even when the song lists several.
                String albumId = AppTool.getFirstAlbumCode(music);
                String albumName = AppTool.getFirstAlbumName(music);
                Intent intent = new Intent(AlbumMenuItem.this.context, AlbumDetailActivity.class);
                intent.putExtra("key_album_id", albumId);
                intent.putExtra("key_album_name", albumName);
                AlbumMenuItem.this.context.startActivity(intent);

                dismiss();
            }
        });
    }

    public void setMusicContent(MusicContent music) {
        this.music = music;
    }

    @Override
    protected String buildKey() {
        // Uses the same localized string as the item's label, so the key changes with the display
        // language.
        return context.getString(R.string.gui_common_pagelist_menu_album);
    }
}
