/*
 * Builds the "more" popup menu for a song held in a DetailItemData, picking entries based on the
 * song's upload-user field, its artist data and a config switch. The constructor stores the
 * context, dialog, handler and stats event in the inherited ActionMenu fields, then calls
 * createMenuItems, which reads all of them. The resulting items are appended to the inherited
 * menuItems list. Choosing the delete entry reports the whole DetailItemData to the inherited
 * actionListener and then closes the dialog.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.os.Handler;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ArtistSongMoreItems extends ActionMenu
{
    private DetailItemData songDetail;
    
    private Handler handler;
    
    
    public ArtistSongMoreItems(Context context, DetailItemData songDetail, PopupMenuDialog dialog, Handler handler,
            GaEvent playParams)
    {
        this.context = context;
        this.songDetail = songDetail;
        this.dialog = dialog;
        this.handler = handler;
        this.playParams = playParams;
        // This must stay last, because createMenuItems and every factory call inside it read the
        // fields assigned above.
        this.menuItems.addAll(createMenuItems());
    }
    
    
    @Override
    protected List<PopupMenuItem> createMenuItems()
    {
        List<PopupMenuItem> items = new ArrayList<>();
        items.add(MoreMenuItemFactory.createCollectItem(this.context, this.dialog, this.songDetail, this.playParams, this.handler));
        // Download is offered only when the song has no upload user. The same test gates the
        // send-to-friend entry further down.
        if (StringUtils.isEmpty(songDetail.getMusicContent().getUgcUser()))
        {
            items.add(MoreMenuItemFactory.createDownloadItem(this.context, this.dialog, this.songDetail, this.playParams));
        }
        // The ringback item is always built, but it is added only when the config value
        // "issupportrbt" is exactly "1". A null value or any other string hides it.
        SetRbtItem setRBTItem = MoreMenuItemFactory.createRbtItem(this.context, this.dialog, this.songDetail, this.playParams);
        if ("1".equals(ConfigManager.getInstance().getString("issupportrbt")))
        {
            items.add(setRBTItem);
        }
        if (StringUtils.isEmpty(songDetail.getMusicContent().getUgcUser()))
        {
            items.add(MoreMenuItemFactory.createSendToFriendItem(this.context, this.dialog, this.songDetail, this.playParams));
            
        }
        // The artist entry needs non-null content with a non-empty artist pair.
        if (songDetail.getMusicContent() != null && songDetail.getMusicContent().getArtistNamePair() != null && !songDetail.getMusicContent().getArtistNamePair().isEmpty())
        {
            items.add(MoreMenuItemFactory.createArtistItem(this.context, this.dialog,  songDetail.getMusicContent(), this.playParams));
        }
        
        // The artist-page entry needs an upload user plus user info.
        if (songDetail.getMusicContent() != null && !StringUtils.isEmpty(songDetail.getMusicContent().getUgcUser()) && songDetail.getMusicContent().getUserInfo() != null)
        {
            items.add(MoreMenuItemFactory.createArtistPageItem(this.context, this.dialog, songDetail.getMusicContent(), this.playParams));
        }
        items.add(MoreMenuItemFactory.createShareItem(this.context, this.dialog, songDetail.getMusicContent(), this.playParams));
        items.add(MoreMenuItemFactory.createCommentItem(this.context, this.dialog, songDetail.getMusicContent(), this.playParams));
        final PopupMenuItem deleteItem = MoreMenuItemFactory.createDeleteMenuItem(this.context, playParams);
        deleteItem.setListener(new PopupMenuItem.ClickListener()
        {
            @Override
            public void onAction()
            {
                deleteItem.execute();
                // The listener receives the DetailItemData wrapper, not its inner MusicContent.
                // execute runs first, and the dialog is dismissed only after the listener returns.
                actionListener.onSelected(songDetail);
                dismissDialog();
            }
        });
        items.add(deleteItem);
        return items;
    }
}
