/*
 * Builds a two-entry menu, delete then edit, for a user-generated content record held as
 * UGCOprInfo. createMenuItems replaces the incoming stats event with a "delete" event built from
 * that event's action and the record's name, and both items report it. Delete passes the record to
 * the inherited actionListener. Edit serializes the record to a string and opens the upload screen
 * with it.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.base.softclient.music.baseline.R;
import com.huawei.musicsdk.request.bean.UGCOprInfo;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.ui.musicshow.UGCUploadSongActivity;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

public class UgcSongMoreItems extends ActionMenu
{
    
    private UGCOprInfo ugcOprInfo;
    
    
    public UgcSongMoreItems(Context context, UGCOprInfo ugcOprInfo, PopupMenuDialog dialog, GaEvent playParams)
    {
        this.context = context;
        this.ugcOprInfo = ugcOprInfo;
        this.dialog = dialog;
        this.playParams = playParams;
        // Kept last because createMenuItems reads ugcOprInfo and playParams.
        this.menuItems.addAll(createMenuItems());
    }
    
    
    @Override
    protected List<PopupMenuItem> createMenuItems()
    {
        List<PopupMenuItem> items = new ArrayList<>();
        // This overwrites the inherited playParams field, so the caller's original event is no
        // longer held by this menu.
        playParams = GaEvent.create("delete",
                GaTool.actionOf(playParams),
                ugcOprInfo.getUgcName());
        final PopupMenuItem deleteItem = MoreMenuItemFactory.createDeleteMenuItem(this.context, playParams);
        deleteItem.setSource(playParams);
        deleteItem.setListener(new PopupMenuItem.ClickListener()
        {
            @Override
            public void onAction()
            {
                deleteItem.execute();
                // The order is execute, then notify the listener with the raw record, then close
                // the dialog.
                actionListener.onSelected(ugcOprInfo);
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
                openUploadActivity();
                dismissDialog();
            }
        });
        items.add(editItem);
        
        return items;
    }
    
    
    private void openUploadActivity()
    {
        Intent intent = new Intent(context, UGCUploadSongActivity.class);
        // The record travels as a string under the extra "key_ugcoprinfo". No exception is caught
        // here, unlike the JSON packing in the uploaded-song menu.
        intent.putExtra("key_ugcoprinfo", JsonUtil.ugcOprInfoToStr(ugcOprInfo));
        context.startActivity(intent);
    }
}
