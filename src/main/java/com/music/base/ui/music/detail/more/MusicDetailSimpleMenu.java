/*
 * Builds a two-entry popup for a detail item. The first entry sets a ringtone and is bound to the
 * current item's music content, the dialog and the stats event. The second is the delete entry
 * from the base menu's buildDeleteItem.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.huawei.musiclogic.tools.stats.GaEvent;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

public class MusicDetailSimpleMenu extends ActionMenu {

    public MusicDetailSimpleMenu (Context context, DetailItemData currentItem, PopupMenuDialog dialog, GaEvent playParams) {
        this.context = context;
        this.currentItem = currentItem;
        this.dialog = dialog;
        this.playParams = playParams;
        // The list is filled only after currentItem is assigned, since createMenuItems calls
        // currentItem.getMusicContent(). A null currentItem would throw here.
        menuItems.addAll(createMenuItems());
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> menuItems = new ArrayList<>();
        SetRingtoneItem ringToneItem = new SetRingtoneItem(context);
        ringToneItem.setDialog(dialog);
        ringToneItem.setMusicContent(currentItem.getMusicContent());
        ringToneItem.setPlayParams(playParams);
        menuItems.add(ringToneItem);
        menuItems.add(buildDeleteItem());
        return menuItems;
    }
}
