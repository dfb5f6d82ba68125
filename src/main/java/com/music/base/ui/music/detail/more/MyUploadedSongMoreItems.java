/*
 * Builds the menu for a song the user uploaded: delete, edit and share, in that order.
 * createMenuItems replaces the incoming stats event with a "delete" event built from that event's
 * action and the song name, and all three items report this new event. Delete hands the
 * MusicContent to the inherited actionListener. Edit packs the content as JSON and opens the edit
 * screen with it. Share is set to the UGC scope.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.base.softclient.music.baseline.R;
import com.huawei.common.json.JsonException;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musiclogic.tools.config.ToolConstants.ScopeType;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.ui.musicshow.UGCEditMySongActivity;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

public class MyUploadedSongMoreItems extends ActionMenu
{
    
    private MusicContent musicContent;
    
    
    public MyUploadedSongMoreItems(Context context, MusicContent musicContent, PopupMenuDialog dialog,
            GaEvent playParams)
    {
        this.context = context;
        this.musicContent = musicContent;
        this.dialog = dialog;
        this.playParams = playParams;
        // Kept last because createMenuItems reads musicContent and playParams, which are set
        // above.
        this.menuItems.addAll(createMenuItems());
    }
    
    
    @Override
    protected List<PopupMenuItem> createMenuItems()
    {
        List<PopupMenuItem> items = new ArrayList<>();
        // This overwrites the inherited playParams field. From here on, every item on this menu
        // and any later read of playParams see the "delete" event instead of the caller's.
        playParams = GaEvent.create("delete",
                GaTool.actionOf(playParams),
                musicContent.getMusicName());
        final PopupMenuItem deleteItem = MoreMenuItemFactory.createDeleteMenuItem(this.context, playParams);
        deleteItem.setSource(playParams);
        deleteItem.setListener(new PopupMenuItem.ClickListener()
        {
            @Override
            public void onAction()
            {
                deleteItem.execute();
                actionListener.onSelected(musicContent);
                dismissDialog();
            }
        });
        items.add(deleteItem);
        
        // The label is the fixed literal "Edit", not a string resource.
        final PopupMenuItem editItem = MoreMenuItemFactory.createTextItem(this.context, playParams,
                "Edit", R.drawable.pop_icon_edit);
        editItem.setListener(new PopupMenuItem.ClickListener()
        {
            @Override
            public void onAction()
            {
                editItem.execute();
                // The edit screen opens before the dialog is dismissed. If packing the JSON fails,
                // no screen opens, but the dialog still closes.
                openEditActivity();
                dismissDialog();
            }
        });
        items.add(editItem);
        ShareItem shareItem = new ShareItem(context);
        shareItem.setDialog(dialog);
        shareItem.setMusicContent(musicContent);
        // The UGC scope tells the share item that it is sharing user-uploaded content.
        shareItem.setShareType(ScopeType.UGC);
        shareItem.setSource(playParams);
        items.add(shareItem);
        return items;
    }
    
    
    /**
     * Passes the song to the edit screen as a JSON string under the extra "key_musiccontent". A
     * JsonException is only logged at debug level, so the user gets no feedback.
     */
    private void openEditActivity()
    {
        try
        {
            Intent intent = new Intent(context, UGCEditMySongActivity.class);
            intent.putExtra("key_musiccontent", musicContent.packJson().toString());
            context.startActivity(intent);
        }
        catch (JsonException e)
        {
            String errMsg = "e = " + e.toString();
            Logger2.logDebug("MyUploadedSongMoreItems", errMsg);
        }
    }
}
