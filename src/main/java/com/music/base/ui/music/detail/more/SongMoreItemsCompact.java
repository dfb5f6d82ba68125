/*
 * Builds the compact detail-page menu from a MusicContent in a fixed order: download, artist page,
 * favourite, ringback, ringback show, send to friend, similar songs, artist, album. Each entry is
 * created directly, given the shared dialog and stats event, and added only when its own condition
 * holds. Favourite is the only entry added in every case. The unlock flag hides download,
 * ringback, ringback show and send-to-friend. The similar-songs, artist and album entries depend
 * only on config or content data.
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
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Item list for detail page menu
 */
public class SongMoreItemsCompact extends ActionMenu
{
    
    private MusicContent musicContent;
    
    private Handler handler;
    
    
    public SongMoreItemsCompact(Context context, MusicContent musicContent, PopupMenuDialog dialog, Handler handler,
            GaEvent playParams)
    {
        this.context = context;
        this.musicContent = musicContent;
        this.dialog = dialog;
        this.handler = handler;
        this.playParams = playParams;
        // Kept last because createMenuItems reads the fields assigned above.
        this.menuItems.addAll(createMenuItems());
    }
    
    
    @Override
    protected List<PopupMenuItem> createMenuItems()
    {
        List<PopupMenuItem> items = new ArrayList<>();
        // Computed once and reused by each unlock-dependent check below.
        boolean isUnlock = AppTool.isSelected(musicContent);
        // Download needs non-null content, no upload user and a false unlock flag. For example, a
        // catalogue song with isSelected false gets this entry.
        if (musicContent != null && StringUtils.isEmpty(musicContent.getUgcUser()) && !isUnlock)
        {
            DownloadMenuItem downloadItem = new DownloadMenuItem(this.context, musicContent);
            downloadItem.setDialog(dialog);
            downloadItem.setSource(playParams);
            items.add(downloadItem);
        }
        
        // In this menu the artist page comes before favourite.
        if (musicContent != null && !StringUtils.isEmpty(musicContent.getUgcUser()) && musicContent.getUserInfo() != null)
        {
            ArtistPageItem artistPageItem = new ArtistPageItem(this.context);
            artistPageItem.setDialog(dialog);
            artistPageItem.setSource(playParams);
            artistPageItem.setMusicContent(musicContent);
            items.add(artistPageItem);
        }
        
        // Added in every case. The handler is passed so the item can report changes back to the
        // page.
        FavoriteItem favoriteItem = new FavoriteItem(this.context, musicContent, handler);
        favoriteItem.setDialog(dialog);
        favoriteItem.setSource(playParams);
        items.add(favoriteItem);
        
        // Ringback needs all three content conditions and also requires "issupportrbt" to be
        // exactly "1".
        if (musicContent != null && StringUtils.isEmpty(musicContent.getUgcUser()) && !isUnlock)
        {
            SetRbtItem setRBTItem = new SetRbtItem(this.context);
            setRBTItem.setDialog(dialog);
            setRBTItem.setMusic(musicContent);
            setRBTItem.setSource(playParams);
            if ("1".equals(ConfigManager.getInstance().getString("issupportrbt")))
            {
                items.add(setRBTItem);
            }
        }
        if (!isUnlock)
        {
            // The ringback-show entry depends only on a non-empty "setringbackshowURL" within the
            // unlock guard. It does not check the upload user.
            if (!StringUtils.isEmpty(ConfigManager.getInstance()
                    .getString("setringbackshowURL")))
            {
                SetRingBackShowItem setRingBacShowItem = new SetRingBackShowItem(this.context, musicContent);
                setRingBacShowItem.setDialog(dialog);
                setRingBacShowItem.setSource(playParams);
                items.add(setRingBacShowItem);
            }
            
            if (musicContent != null && StringUtils.isEmpty(musicContent.getUgcUser()))
            {
                SendToFriendItem sendToFriendItem = new SendToFriendItem(this.context, playParams);
                sendToFriendItem.setDialog(dialog);
                sendToFriendItem.setMusic(musicContent);
                sendToFriendItem.setSource(playParams);
                items.add(sendToFriendItem);
            }
            
        }
        
        // The similar-songs entry is controlled by config alone: "similarsinglemusic" must be
        // exactly "1". It ignores the unlock flag.
        if ("1".equals(ConfigManager.getInstance().getString("similarsinglemusic")))
        {
            SimilarSongsItem similarSongsItem = new SimilarSongsItem(this.context);
            similarSongsItem.setDialog(dialog);
            similarSongsItem.setMusicContent(musicContent);
            similarSongsItem.setSource(playParams);
            items.add(similarSongsItem);
        }
        
        if (musicContent != null && musicContent.getArtistNamePair() != null && !musicContent.getArtistNamePair().isEmpty())
        {
            ArtistMenuItem artistItem = new ArtistMenuItem(this.context);
            artistItem.setDialog(dialog);
            artistItem.setMusicContent(musicContent);
            artistItem.setSource(playParams);
            items.add(artistItem);
        }
        
        // The album entry needs a non-empty album info list.
        if (musicContent != null && musicContent.getAlbumInfos() != null && !musicContent.getAlbumInfos().isEmpty())
        {
            AlbumMenuItem albumItem = new AlbumMenuItem(this.context);
            albumItem.setDialog(dialog);
            albumItem.setMusicContent(musicContent);
            albumItem.setSource(playParams);
            items.add(albumItem);
        }
        
        return items;
    }
}
