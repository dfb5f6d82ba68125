/*
 * Builds the row menu for a tone that already belongs to a setting, with a cancel item and a
 * delete item, and declares the SettingMenuListener that both tone menus report to. Each item
 * calls the listener with the position set through setPosition, so setListener and setPosition
 * must come first. Delete asks for confirmation in a dialog and calls onDelete only when OK is
 * clicked, while the menu itself closes right away.
 */
package com.music.base.ui.music.rbt.menu;

import android.content.Context;
import android.content.DialogInterface;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.ui.music.menu.ActionMenu;
import com.music.base.util.DebugStatements;
import com.music.base.util.DialogUtil;
import com.music.base.widget.popupmenu.PopupMenuItem;
import com.music.base.widget.popupmenu.PopupMenuItem.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class RbtSettingMenu extends ActionMenu {
    private SettingMenuListener listener;
    /**
     * Row index, given back to the listener unchanged.
     */
    private int position;


    public RbtSettingMenu(Context context) {
        super(context);
    }

    @Override
    protected List<PopupMenuItem> createMenuItems() {
        // Items appear in this order: cancel, then delete.
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        //cancel setting
        final PopupMenuItem activeMenu = new PopupMenuItem();
        activeMenu.setIconRes(R.drawable.rbt_default_cancel);
        activeMenu.setText(context.getResources().getString(R.string.gui_rbt_pagemenu_cancel_setting));
        activeMenu.setSource(new ClickListener() {
            @Override
            public void onAction() {
                listener.onCancel(position);
                dismissDialog();
            }
        });
        //delete
        DebugStatements.logStatement1();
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
                DebugStatements.logStatement1();
                DialogUtil.showHtmlDialog(context,
                        context.getString(R.string.gui_common_pagedialog_title_confirm),
                        ConfigManager.getInstance().getString("delete_rbt_alert_msg"),
                        R.string.gui_common_pagedialog_btn_ok,
                        listenter, playParams);
                // The menu closes right after the dialog is shown, so onDelete is reached only
                // from the dialog's OK button.
                dismissDialog();
            }
        });
        items.add(activeMenu);
        items.add(deleteMenu);
        return items;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(SettingMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by RbtListAdapter; each method takes the list position stored in the menu that
     * calls it. Only RbtAddMenu calls onAdd, and only this menu calls onCancel.
     */
    public interface SettingMenuListener {
        public void onDelete(int position);

        public void onCancel(int position);

        public void onAdd(int position);
    }
}
