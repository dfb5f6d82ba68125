/*
 * Assembles the "more" menu for one detail item in a fixed order: favorite, ringback, ringback
 * show, send to friend, artist, share, comment, delete. Favorite, share, comment and delete are
 * always added. The other four depend on config values or on the song's data. Each item is given
 * the same dialog and playParams so it can close the menu and report the action.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.util.DebugStatements;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多菜单
 */
public class MoreMenuBuilder extends ActionMenu {
    private Handler handler;

    /**
     * The fields must be set before createMenuItems runs, because it reads currentItem's song
     * immediately.
     */
    public MoreMenuBuilder(Context context, DetailItemData detailItemData,
                           PopupMenuDialog dialog, Handler handler, GaEvent gaEvent) {
        this.context = context;
        this.currentItem = detailItemData;
        this.dialog = dialog;
        this.handler = handler;
        this.playParams = gaEvent;
        
        menuItems.addAll(createMenuItems());
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> items = new ArrayList<>();

        // 1. 收藏
        FavoriteItem favoriteItem = new FavoriteItem(context, currentItem.getMusicContent(), handler);
        favoriteItem.setDialog(dialog);
        favoriteItem.setPlayParams(playParams);
        items.add(favoriteItem);

        // 2. 设彩音
        SetRbtItem rbtItem = new SetRbtItem(context);
        rbtItem.setDialog(dialog);
        rbtItem.setMusic(currentItem.getMusicContent());
        rbtItem.setPlayParams(playParams);
        if ("1".equals(ConfigManager.getInstance().getString("issupportrbt"))) {
            items.add(rbtItem);
            DebugStatements.logStatement();
        }
        DebugStatements.logStatement();

        // 3. 彩音秀
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getString("setringbackshowURL"))) {
            SetRingBackShowItem showItem = new SetRingBackShowItem(context, currentItem.getMusicContent());
            showItem.setDialog(dialog);
            showItem.setPlayParams(playParams);
            items.add(showItem);
        }

        // 4. 送给朋友
        if (StringUtils.isEmpty(currentItem.getMusicContent().getUgcUser())) {
            SendToFriendItem sendItem = new SendToFriendItem(context, playParams);
            sendItem.setDialog(dialog);
            sendItem.setMusic(currentItem.getMusicContent());
            sendItem.setPlayParams(playParams);
            items.add(sendItem);
        }

        // 5. 歌手
        if (currentItem.getMusicContent() != null && currentItem.getMusicContent().getArtistNamePair() != null
                && !currentItem.getMusicContent().getArtistNamePair().isEmpty()) {
            ArtistMenuItem artistItem = new ArtistMenuItem(context);
            artistItem.setDialog(dialog);
            artistItem.setMusicContent(currentItem.getMusicContent());
            artistItem.setPlayParams(playParams);
            items.add(artistItem);
        }

        // 6. 分享
        ShareItem shareItem = new ShareItem(context);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(currentItem.getMusicContent());
        shareItem.setPlayParams(playParams);
        items.add(shareItem);

        // 7. 评论
        CommentMenuItem commentItem = new CommentMenuItem(context);
        commentItem.setDialog(dialog);
        commentItem.setMusicContent(currentItem.getMusicContent());
        commentItem.setPlayParams(playParams);
        items.add(commentItem);

        // 8. 删除
        items.add(buildDeleteItem());

        return items;
    }
}
