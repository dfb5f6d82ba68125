/*
 * Base for popup menus. Subclasses supply the items through createMenuItems, which the
 * context-taking constructors call once to fill menuItems; the no-argument constructor leaves the
 * list empty. A dialog set from outside shows the items, and buildDeleteItem gives a shared delete
 * entry that runs its item action, reports the current item to the listener and closes the dialog.
 */
package com.music.base.ui.music.menu;

import android.content.Context;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.tools.stats.GaEvent;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.music.base.ui.music.detail.item.DetailItemData;
import com.music.base.ui.music.detail.more.MusicMoreManager;
import com.music.base.util.AccountErrorUtil;
import com.music.base.widget.popupmenu.PopupMenuDialog;
import com.music.base.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ActionMenu {
    /**
     * Menu items
     */
    protected List<PopupMenuItem> menuItems = new ArrayList<PopupMenuItem>();
    /**
     * Menu is displayed by this dialog
     */
    protected PopupMenuDialog dialog;
    /**
     * Callback for removing item
     */
    protected MusicMoreManager.MoreActionCallback actionListener;
    /**
     * Current item
     */
    protected DetailItemData currentItem;
    /**
     * Null after the one-argument or no-argument constructor; buildDeleteItem passes it to GaTool
     * for the delete entry's stats event.
     */
    protected GaEvent playParams;
    protected Context context;

    public ActionMenu(Context context, GaEvent playParams) {
        this.playParams = playParams;
        this.context = context;
        this.menuItems.addAll(createMenuItems());
    }

    public ActionMenu(Context content) {
        this.context = content;
        this.menuItems.addAll(createMenuItems());
    }

    /**
     * Runs inside the superclass constructor, before subclass field initialisers, so
     * implementations cannot rely on subclass fields; the two-argument form sets context and
     * playParams first.
     */
    protected abstract List<PopupMenuItem> createMenuItems();

    public List<PopupMenuItem> getMenuItems() {
        return menuItems;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Clearing the field makes a second call do nothing until setDialog is called again.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            this.dialog = null;
        }
    }

    public void setActionListener(MusicMoreManager.MoreActionCallback actionListener) {
        this.actionListener = actionListener;
    }

    public ActionMenu() {

    }

    public Context getContext() {
        return context;
    }

    protected void showError(ResponseResult result) {
        AccountErrorUtil.redirectOnServiceCode(result, context);
    }

    /**
     * Reads context, so it needs a context-taking constructor. On click it runs the item's own
     * action, then passes currentItem to actionListener, which must be set by then, then closes
     * the dialog.
     */
    protected PopupMenuItem buildDeleteItem() {
        final PopupMenuItem item = new PopupMenuItem();
        item.setIconRes(R.drawable.icon_menu_delete_selector);
        item.setText(context.getString(R.string.gui_mymusic_pagefield_download_deletelocalfile));
        item.setSource(GaEvent.create("delete", GaTool.actionOf(playParams), GaTool.labelOf(playParams)));
        item.setListener(new PopupMenuItem.ClickListener() {
            @Override
            public void onAction() {
                item.execute();
                actionListener.onSelected(currentItem);
                dismissDialog();
            }
        });
        return item;
    }
}
