/*
 * Builds the full "more" menu for a MusicContent by creating each PopupMenuItem directly and
 * wiring it to the shared dialog and stats event. The unlock flag from AppTool.isSelected decides
 * whether the offline, download, ringback, ringback-show and send-to-friend group appears. The
 * favourite, artist, artist-page, share and comment entries do not depend on that flag. Config
 * values and the upload-user field filter the list further. The handler goes to the favourite and
 * offline items, while the loading listener goes only to the offline item.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.util.DebugStatements;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;
import com.music.base.widget.dialog.UpgradeVipDialog;

import java.util.ArrayList;
import java.util.List;

public class SongMoreItems extends ActionMenu
{
    
    private Handler handler;
    
    private MusicContent musicContent;
    

    private UpgradeVipDialog.LoadingListener loadingListener;
    
    
    public SongMoreItems(Context context, MusicContent musicContent, PopupMenuDialog dialog, Handler handler,
            UpgradeVipDialog.LoadingListener loadingListener, GaEvent playParams)
    {
        this.context = context;
        this.musicContent = musicContent;
        this.dialog = dialog;
        this.handler = handler;
        this.playParams = playParams;
        this.loadingListener = loadingListener;
        // Kept last because createMenuItems reads every field set above.
        this.menuItems.addAll(createMenuItems());
    }
    
    
    @Override
    protected List<PopupMenuItem> createMenuItems()
    {
        // Computed once. When true, the whole block guarded below is skipped.
        boolean isUnlock = AppTool.isSelected(musicContent);
        List<PopupMenuItem> items = new ArrayList<>();
        
        // Favourite is always the first entry.
        FavoriteItem favoriteItem = new FavoriteItem(context, musicContent, handler);
        favoriteItem.setDialog(dialog);
        favoriteItem.setSource(playParams);
        items.add(favoriteItem);
        if (!isUnlock)
        {
            // The offline item needs the content and the loading listener before its first tap, so
            // both are set here.
            OfflineStreamingItem offlineStreamingItem = new OfflineStreamingItem(context, handler);
            offlineStreamingItem.setDialog(dialog);
            offlineStreamingItem.setSource(playParams);
            offlineStreamingItem.setMusicContent(musicContent);
            offlineStreamingItem.setLoadingListener(loadingListener);
            items.add(offlineStreamingItem);
            // Download is offered only for songs without an upload user.
            if (StringUtils.isEmpty(musicContent.getUgcUser()))
            {
                DownloadMenuItem downloadItem = new DownloadMenuItem(context, musicContent);
                downloadItem.setDialog(dialog);
                downloadItem.setSource(playParams);
                items.add(downloadItem);
            }
            // The ringback item is always built inside this block, but it is added only when
            // "issupportrbt" is exactly "1".
            SetRbtItem setRBTItem = new SetRbtItem(context);
            setRBTItem.setDialog(dialog);
            setRBTItem.setMusic(musicContent);
            setRBTItem.setSource(playParams);
            if ("1".equals(ConfigManager.getInstance().getString("issupportrbt")))
            {
                items.add(setRBTItem);
            }
            DebugStatements.logStatement2();
            // The ringback-show entry appears whenever the config value "setringbackshowURL" is
            // non-empty.
            if (!StringUtils.isEmpty(ConfigManager.getInstance()
                    .getString("setringbackshowURL")))
            {
                SetRingBackShowItem setRingBacShowItem = new SetRingBackShowItem(context,musicContent);
                setRingBacShowItem.setDialog(dialog);
                setRingBacShowItem.setSource(playParams);
                items.add(setRingBacShowItem);
            }
            // Send-to-friend, like download, is limited to songs without an upload user.
            if (StringUtils.isEmpty(musicContent.getUgcUser()))
            {
                SendToFriendItem sendToFriendItem = new SendToFriendItem(context, playParams);
                sendToFriendItem.setDialog(dialog);
                sendToFriendItem.setSource(playParams);
                sendToFriendItem.setMusic(musicContent);
                items.add(sendToFriendItem);
            } 
        }
        // The artist entry needs a non-empty artist pair.
        if (musicContent != null && musicContent.getArtistNamePair() != null && !musicContent.getArtistNamePair().isEmpty())
        {
            ArtistMenuItem artistItem = new ArtistMenuItem(context);
            artistItem.setDialog(dialog);
            artistItem.setMusicContent(musicContent);
            artistItem.setSource(playParams);
            items.add(artistItem);
        }
        
        // The artist-page entry needs an upload user plus user info.
        if (musicContent != null && !StringUtils.isEmpty(musicContent.getUgcUser()) && musicContent.getUserInfo() != null)
        {
            ArtistPageItem artistPageItem = new ArtistPageItem(context);
            artistPageItem.setDialog(dialog);
            artistPageItem.setSource(playParams);
            artistPageItem.setMusicContent(musicContent);
            items.add(artistPageItem);
        }

        
        // Share and comment are always added, and they always come last in this order.
        ShareItem shareItem = new ShareItem(context);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(musicContent);
        shareItem.setSource(playParams);
        items.add(shareItem);
        CommentMenuItem commentMenuItem = new CommentMenuItem(context);
        commentMenuItem.setDialog(dialog);
        commentMenuItem.setMusicContent(musicContent);
        commentMenuItem.setSource(playParams);
        items.add(commentMenuItem);
        return items;
    }
}
