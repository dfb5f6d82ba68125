/*
 * Popup entry that opens SetRingBackShowActivity for a song. Its label and target URL come from
 * ConfigManager under keys setringbackshowname and setringbackshowURL. A tap runs execute and
 * closes the menu. It then passes the song name, the artist display name, the label as title, the
 * URL and a false sliding-menu flag to the activity.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.ringback.SetRingBackShowActivity;
import com.music.base.widget.popupmenu.PopupMenuItem;

public class SetRingBackShowItem extends PopupMenuItem {

    private MusicContent music;
    private String name;
    private Context context;

    public SetRingBackShowItem(Context context, MusicContent music) {
        this.context = context;
        this.music = music;
        setIconRes(R.drawable.icon_menu_set_ring_back_selector);
        // The label is read once at construction and kept in name, but the URL is read again on
        // every tap. A config change therefore alters the URL but not the label or the key.
        name = ConfigManager.getInstance().getString("setringbackshowname");
        setText(name);
        setSource(new ClickListener() {
            @Override
            public void onAction() {
                execute();
                dismiss();
                openRingBackShow(name);
            }
        });
    }

    protected void openRingBackShow(String titleName) {
        String url = ConfigManager.getInstance().getString("setringbackshowURL");

        Intent ringBackShowIntent = new Intent(context, SetRingBackShowActivity.class);
        ringBackShowIntent.putExtra("key_music_name", music.getMusicName());
        ringBackShowIntent.putExtra("key_singer_name", AppTool.getArtistDisplayName(music));
        ringBackShowIntent.putExtra("key_title_name", titleName);

        ringBackShowIntent.putExtra("key_url", url);
        ringBackShowIntent.putExtra("key_is_from_sliding_menu", false);
        context.startActivity(ringBackShowIntent);
    }

    @Override
    protected String buildKey() {
        // A null or empty configured name becomes "", so the key is never null.
        return StringUtils.isEmpty(name) ? "" : name;
    }
}
