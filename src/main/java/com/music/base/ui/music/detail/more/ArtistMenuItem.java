/*
 * A popup item that opens the singer detail screen for the song given through setMusicContent. On
 * click it runs execute(), collects the first artist's code, the artist display name and the song
 * picture's web icon URL, and passes all three to SingerDetailActivity before dismissing. The song
 * is read at click time, so setMusicContent must be called first.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.widget.popupmenu.PopupMenuItem;

/**
 * 歌手
 */
public class ArtistMenuItem extends PopupMenuItem {
    private Context context;

    private MusicContent music;

    public ArtistMenuItem(Context context) {
        this.context = context;

        setIconRes(R.drawable.icon_menu_artist_selector);
        setText(this.context.getString(R.string.gui_common_pagelist_menu_artist));
        setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                execute();
                Logger2.logDebug("ArtistItem", "do artist click:" + music);

                // The ID comes from the first artist only, while the name comes from the
                // display-name helper, which may combine several artists.
                String singerId = AppTool.getFirstArtistCode(music);
                String singerName = AppTool.getArtistDisplayName(music);
                // Stays null when no song is set, and it is still put into the intent as a null
                // extra.
                String headPhotoUrl = null;
                if (music != null) {
                    headPhotoUrl = AppTool.getWebIconUrlOfPicture(music.getPictureInfo());
                }

                Intent intent = new Intent(ArtistMenuItem.this.context, SingerDetailActivity.class);
                intent.putExtra("key_singer_id", singerId);
                intent.putExtra("key_singer_name", singerName);
                intent.putExtra("key_singer_photourl", headPhotoUrl);
                ArtistMenuItem.this.context.startActivity(intent);

                dismiss();
            }
        });
    }

    public void setMusicContent(MusicContent music) {
        this.music = music;
    }

    @Override
    protected String buildKey() {
        // Same localized string as the label, so the key follows the display language.
        return context.getString(R.string.gui_common_pagelist_menu_artist);
    }
}
