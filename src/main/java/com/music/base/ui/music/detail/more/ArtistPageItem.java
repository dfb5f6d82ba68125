/*
 * Popup menu item that opens MyPageActivity for the user linked to a MusicContent. setMusicContent
 * must be called before the item is tapped, because onAction reads musicContent without a null
 * check. On a tap, the item copies the content's UGC user id into its UGCUserInfo. It then sends
 * that info as a JSON string and dismisses the menu.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UGCUserInfo;
import com.music.base.ui.mymusic.ugc.MyPageActivity;
import com.music.base.widget.popupmenu.PopupMenuItem;

public class ArtistPageItem extends PopupMenuItem {
    private MusicContent musicContent;
    /**
     * Used both for the label text and to start the activity.
     */
    private Context menuContext;

    public ArtistPageItem(Context context) {
        this.menuContext = context;

        setIconRes(R.drawable.icon_menu_artist_selector);
        setText(this.menuContext.getString(R.string.gui_common_pagelist_menu_act));

        setClickListener(new ClickListener() {

            @Override
            public void onAction() {
                execute();
                Logger2.logDebug("ActItem", "do act click:" + musicContent);
                UGCUserInfo userInfo = musicContent.getUserInfo();
                // The internal user id is taken from getUgcUser and set on the info before
                // serialization, so the opened page receives it.
                userInfo.setInternalUserID(musicContent.getUgcUser());

                Intent intent = new Intent(menuContext, MyPageActivity.class);
                // The receiving activity must read the key "key_ugc_userinfo".
                intent.putExtra("key_ugc_userinfo", JsonUtil.ugcUserInfoToStr(userInfo));
                menuContext.startActivity(intent);
                dismiss();
            }
        });
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    @Override
    protected String buildKey() {
        // The key is the same localized string as the label.
        return menuContext.getString(R.string.gui_common_pagelist_menu_act);
    }
}
