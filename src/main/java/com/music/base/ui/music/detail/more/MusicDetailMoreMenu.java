/*
 * Assembles the "more" popup for a song on a detail screen. The entries depend on whether
 * AppTool.isSelected reports the song, whether it has a UGC user name, two server config values
 * and the song's artist data. The constructor stores the context, dialog, handler, stats event and
 * loading listener first, because the item factory calls read them. Collect, share, comment and
 * delete entries are added in every case. The delete entry hands the detail item to the action
 * listener.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.util.DebugStatements;
import com.music.base.widget.dialog.UpgradeVipDialog.LoadingListener;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

public class MusicDetailMoreMenu extends ActionMenu {
    private DetailItemData detailItem;
    private Handler handler;
    private LoadingListener loadingListener;
    public MusicDetailMoreMenu(Context context, DetailItemData detailItem, PopupMenuDialog dialog, Handler handler, LoadingListener loadingListener, GaEvent playParams) {
        this.context = context;
        this.detailItem = detailItem;
        this.dialog = dialog;
        this.handler = handler;
        this.playParams = playParams;
        this.loadingListener = loadingListener;
        // This must stay the last constructor step. createMenuItems reads detailItem, dialog,
        // handler and playParams, so calling it earlier would pass null to the factory calls.
        menuItems.addAll(createMenuItems());
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> menuItems = new ArrayList<>();
        // A true result skips everything from offline streaming through send-to-friend below. That
        // leaves only the collect, artist, share, comment and delete entries.
        boolean isDownload = AppTool.isSelected(detailItem.getMusicContent());
        menuItems.add(MoreMenuItemFactory.createCollectItem(context, dialog, detailItem, playParams, handler));
        if (!isDownload) {
            OfflineStreamingItem playitem = MoreMenuItemFactory.createOfflineStreamingItem(context, dialog, detailItem, playParams, handler);
            playitem.setLoadingListener(loadingListener);
            menuItems.add(playitem);
            // Download, and send-to-friend further down, are offered only when the UGC user name
            // is null or empty.
            if (StringUtils.isEmpty(detailItem.getMusicContent().getUgcUser())) {
                menuItems.add(MoreMenuItemFactory.createDownloadItem(context, dialog, detailItem, playParams));
            }
            SetRbtItem setRbtitem = MoreMenuItemFactory.createRbtItem(context, dialog, detailItem, playParams);
            // The ringback item is always built but is added only when the config value
            // issupportrbt is exactly the string "1". A value like "true" or "01" hides it.
            if ("1".equals(ConfigManager.getInstance().getString("issupportrbt"))) {
                menuItems.add(setRbtitem);
            }
            DebugStatements.logStatement();
            if (!StringUtils.isEmpty(ConfigManager.getInstance().getString("setringbackshowURL"))) {
                menuItems.add(MoreMenuItemFactory.createRingbackShowItem(context, dialog, detailItem, playParams));
            }
            if (StringUtils.isEmpty(detailItem.getMusicContent().getUgcUser())) {
                menuItems.add(MoreMenuItemFactory.createSendToFriendItem(context, dialog, detailItem, playParams));
            }

        }

        // The artist entry needs a non-empty artist name pair list. The artist-page entry below
        // instead needs a UGC user name plus user info, so one song can show both.
        if (detailItem.getMusicContent() != null && detailItem.getMusicContent().getArtistNamePair() != null && !detailItem.getMusicContent().getArtistNamePair().isEmpty()) {
            menuItems.add(MoreMenuItemFactory.createArtistItem(context, dialog, detailItem.getMusicContent(), playParams));
        }
        if (detailItem.getMusicContent() != null && !StringUtils.isEmpty(detailItem.getMusicContent().getUgcUser()) && detailItem.getMusicContent().getUserInfo() != null) {
            menuItems.add(MoreMenuItemFactory.createArtistPageItem(context, dialog, detailItem.getMusicContent(), playParams));
        }

        menuItems.add(MoreMenuItemFactory.createShareItem(context, dialog, detailItem.getMusicContent(), playParams));
        menuItems.add(MoreMenuItemFactory.createCommentItem(context, dialog, detailItem.getMusicContent(), playParams));
        final PopupMenuItem deleteMenuItem = MoreMenuItemFactory.createDeleteMenuItem(context, playParams);
        // Replaces the factory's click action. It runs the item's execute step first, then passes
        // the whole detail item to the action listener and closes the dialog.
        deleteMenuItem.setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                deleteMenuItem.execute();
                actionListener.onSelected(detailItem);
                dismissDialog();
            }
        });
        menuItems.add(deleteMenuItem);
        return menuItems;
    }

}
