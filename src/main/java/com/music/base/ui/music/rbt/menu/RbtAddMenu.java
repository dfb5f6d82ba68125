/*
 * Builds the row menu for a tone that is in no setting, with an add item and a delete item, and
 * reports the choice to a SettingMenuListener along with the stored position. setListener and
 * setPosition must be called before an item is tapped. Delete asks for confirmation first: the
 * menu closes at once, and onDelete runs only when the dialog's OK button is clicked.
 */
package com.music.base.ui.music.rbt.menu;

import android.content.Context;
import android.content.DialogInterface;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.util.DialogUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;
import com.music.base.widget.popupmenu.PopupMenuItem.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class RbtAddMenu extends ActionMenu {
    /**
     * Uses the listener type declared in RbtSettingMenu, so one listener serves both menus.
     */
    private RbtSettingMenu.SettingMenuListener listener;

    /**
     * Row index, passed back to the listener unchanged.
     */
    private int position;

    public RbtAddMenu(Context context) {
        super(context);
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        // Items appear in this order: add, then delete.
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        //add
        final PopupMenuItem addMenu = new PopupMenuItem();
        addMenu.setIconRes(R.drawable.rbt_default_set);
        addMenu.setText(context.getResources().getString(R.string.gui_rbt_pagemenu_add_setting));
        addMenu.setSource(new ClickListener() {
            @Override
            public void onAction() {
                listener.onAdd(position);
                dismissDialog();
            }
        });
        //delete
        final PopupMenuItem deleteMenu = new PopupMenuItem();
        deleteMenu.setIconRes(R.drawable.pop_icon_delete);
        deleteMenu.setText(context.getResources().getString(R.string.gui_rbt_pagemenu_delete_tone));
        deleteMenu.setSource(new ClickListener() {
            @Override
            public void onAction() {
                DialogInterface.OnClickListener listenter = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        listener.onDelete(position);
                        dialog.dismiss();
                    }
                };
                // The message text is read from ConfigManager under a fixed key.
                DialogUtil.showHtmlDialog(context,
                        context.getString(R.string.gui_common_pagedialog_title_confirm),
                        ConfigManager.getInstance().getString("delete_rbt_alert_msg"),
                        R.string.gui_common_pagedialog_btn_ok,
                        listenter, playParams);
                // Closes the menu right after the confirmation dialog is shown.
                dismissDialog();
            }
        });
        items.add(addMenu);
        items.add(deleteMenu);
        return items;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(RbtSettingMenu.SettingMenuListener listener) {
        this.listener = listener;
    }
}
