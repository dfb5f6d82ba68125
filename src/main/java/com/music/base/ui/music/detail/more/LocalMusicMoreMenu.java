/*
 * Builds the pop-up action list for one song in the local-music screens. The constructor stores
 * the song, its local type, the dialog and the stats event, then fills the inherited item list
 * once from createMenuItems. Which entries appear depends on two config keys, on whether the song
 * is a plain local file or a UGC upload, and on its artist data. Share and comment always close
 * the list, in that order.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu for localmusic item.
 */
public class LocalMusicMoreMenu extends ActionMenu {
    private MusicContent musicContent;

    /**
     * Only the local value hides the send-to-friend entry; every other type allows it.
     */
    private LocalMusicData.LocalType localType;

    public LocalMusicMoreMenu(Context context, MusicContent musicContent, LocalMusicData.LocalType localType,
        PopupMenuDialog dialog, GaEvent gaEvent) {
        this.context = context;
        this.musicContent = musicContent;
        this.localType = localType;
        this.dialog = dialog;
        playParams = gaEvent;
        // Runs last so createMenuItems sees context, dialog and playParams already assigned, since
        // each item is handed those values as it is built.
        menuItems.addAll(createMenuItems());
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> items = new ArrayList<>();
        SetRbtItem setRbtItem = new SetRbtItem(context);
        setRbtItem.setDialog(dialog);
        setRbtItem.setMusic(musicContent);
        setRbtItem.setSource(playParams);
        // The ringback-tone entry is kept only when the config string is exactly "1"; a missing or
        // other value drops it.
        if ("1".equals(ConfigManager.getInstance().getString("issupportrbt"))) {
            items.add(setRbtItem);
        }

        // Both conditions must hold, so plain local files and songs with a UGC owner never get
        // send-to-friend.
        if (LocalMusicData.LocalType.local != localType && StringUtils.isEmpty(musicContent.getUgcUser())) {
            SendToFriendItem FriendItem = new SendToFriendItem(context, playParams);
            FriendItem.setDialog(dialog);
            FriendItem.setMusic(musicContent);
            FriendItem.setSource(playParams);
            items.add(FriendItem);
        }
        // Any non-empty ringback-show URL in config turns this entry on.
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getString("setringbackshowURL"))) {
            SetRingBackShowItem setRingBackShowItem = new SetRingBackShowItem(context, musicContent);
            setRingBackShowItem.setDialog(dialog);
            setRingBackShowItem.setSource(playParams);
            items.add(setRingBackShowItem);
        }
        // The artist entry needs at least one artist name pair.
        if (musicContent != null
            && musicContent.getArtistNamePair() != null
            && !musicContent.getArtistNamePair().isEmpty()) {
            items.add(MoreMenuItemFactory.createArtistItem(context, dialog, musicContent, playParams));
        }
        if (musicContent != null
            && !StringUtils.isEmpty(musicContent.getUgcUser())
            && musicContent.getUserInfo() != null) { // Ugc song
            items.add(MoreMenuItemFactory.createArtistPageItem(context, dialog, musicContent, playParams));
        }
        // These two are added unconditionally, so even with every check above failing the list
        // still has share and comment.
        items.add(MoreMenuItemFactory.createShareItem(context, dialog, musicContent, playParams));
        items.add(MoreMenuItemFactory.createCommentItem(context, dialog, musicContent, playParams));
        return items;
    }
}
