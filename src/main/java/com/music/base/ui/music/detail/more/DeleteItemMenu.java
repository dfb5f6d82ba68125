/*
 * Builds a popup menu with a single delete entry. Tapping it notifies the menu's action listener
 * with an empty argument array and then closes the dialog.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;

import com.base.softclient.music.baseline.R;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeleteItemMenu extends ActionMenu {
    public DeleteItemMenu(Context context) {
        super(context);
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        List<PopupMenuItem> menuItems = new ArrayList<>();
        PopupMenuItem item = new PopupMenuItem();
        item.setIconRes(R.drawable.icon_menu_delete_selector);
        item.setText(context.getString(R.string.gui_mymusic_pagefield_more_item_delete));
        item.setSource(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                // The inherited action listener is notified first and the menu closed second. The
                // listener must be set before the tap, or this call throws.
                actionListener.onSelected(new Objects[0]);
                dismissDialog();
            }
        });
        menuItems.add(item);
        return menuItems;
    }
}
