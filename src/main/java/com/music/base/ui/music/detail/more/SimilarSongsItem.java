/*
 * Menu item that opens MusicListSimilarActivity for a MusicContent. setMusicContent must be called
 * before the tap. A tap runs execute and closes the menu, then passes the song's code, name and
 * large icon URL as extras.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.list.MusicListSimilarActivity;
import com.music.base.widget.popupmenu.PopupMenuItem;

public class SimilarSongsItem extends PopupMenuItem {
    private MusicContent musicContent;
    private Context menuContext;

    public SimilarSongsItem(Context context) {
        this.menuContext = context;

        setIconRes(R.drawable.icon_menu_similar_songs_selector);
        setText(this.menuContext.getString(R.string.gui_common_pagelist_menu_similar_songs));

        setClickListener(new ClickListener() {

            @Override
            public void onAction() {
                execute();
                // The menu closes before the activity starts.
                dismiss();
                final String imageUrl = AppTool.getLargeWapIconUrlOfContent(musicContent);
                Intent intent = new Intent(menuContext, MusicListSimilarActivity.class);
                intent.putExtra("key_similar_music_id", musicContent.getMusicCode());
                intent.putExtra("key_similar_music_name", musicContent.getMusicName());
                // The key is spelled "iamgeUrl", and MusicListSimilarActivity must read that exact
                // spelling.
                intent.putExtra("key_similar_music_iamgeUrl", imageUrl);
                menuContext.startActivity(intent);
            }
        });
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    @Override
    protected String buildKey() {
        return menuContext.getString(R.string.gui_common_pagelist_menu_similar_songs);
    }
}
