/*
 * A bottom-anchored dialog that lays out up to four icon-and-title items side by side in a single
 * table row, separated by one-pixel coloured strips, and reports item taps to a shared listener.
 * Static defaults set through configDefaultParams feed the first constructor and every item made
 * by addItem, so that method must run before any menu is built. Items are collected by addItem
 * before the dialog is shown. onCreate inflates the layout and finds the row container, and
 * onStart sizes the window to the screen width and adds the row. Closing the menu only hides the
 * window, while destroy empties the container, detaches the items and really dismisses it.
 */
package com.huawei.softclient.common.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.softclient.common.global.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 模仿手机系统级的ContextMenu
 * 
 */
public class ContextMenu extends ModelDialog implements android.view.View.OnClickListener
{
    /**
     * This field and the other static def fields below are class-wide defaults copied in by
     * configDefaultParams, and they stay zero until it is called.
     */
    private static int defLayoutResId;

    private static int defContainerId;

    private static int defItemsContainerId;

    private static int defDisabledTitleColor;

    private static int defHeight;

    /**
     * Horizontal margin in dp kept on each side of the row; buildView subtracts it twice from the
     * window width.
     */
    private static final int H_MARGIN = 4;

    private static int defItemIconW;

    private static int defItemIconH;

    /**
     * Colour given to the separator strips between items.
     */
    private static int defItemSpColor;

    private static int defItemLayoutResId;

    private static int defItemTitleId;

    private static int defStyleResId;

    /**
     * Items in the order they were added; a position in this list is the index handed to the click
     * listener and accepted by setItemEnabled and setItemTitle.
     */
    private List<ContextMenuItem> itemList;

    /**
     * Separator width in pixels, set to 1 by both constructors.
     */
    private int itemSeparatorW;

    private TableLayout itemsContainer;

    /**
     * Row width left for items and separators, recomputed on every buildView.
     */
    private int containerW;

    private int layoutResId;

    private int containerId;

    private int itemsContainerId;

    /**
     * Row height in pixels used for every item cell.
     */
    private int height;

    private int itemIconH;

    private int itemIconW;

    private ContextMenuItemOnClickListener itemOnClickListener;

    /**
     * Stores defaults read by the super call of both constructors (style), by the first
     * constructor (layout, ids, height, icon size) and by addItem (item layout, title id, disabled
     * colour), so calling it after a menu or item is created leaves that object on the old values.
     */
    public static void configDefaultParams(int styleResId, int layoutResId_, int containerId_,
            int itemsContainerId_, int height_, int itemIconW, int itemIconH, int itemSpColor, int itemLayoutResId,
            int itemTitleId, int disabledTitleColor)
    {
        defStyleResId = styleResId;
        defLayoutResId = layoutResId_;
        defContainerId = containerId_;
        defItemsContainerId = itemsContainerId_;
        defHeight = height_;
        defItemIconW = itemIconW;
        defItemIconH = itemIconH;
        defItemSpColor = itemSpColor;
        defItemLayoutResId = itemLayoutResId;
        defItemTitleId = itemTitleId;
        defDisabledTitleColor = disabledTitleColor;
    }

    public ContextMenu(Activity context, ContextMenuItemOnClickListener _itemOnClickListener)
    {
        // The dialog theme comes from the static default style in both constructors.
        super(context, defStyleResId);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemList = new ArrayList<ContextMenuItem>();
        itemSeparatorW = 1;
        layoutResId = defLayoutResId;
        containerId = defContainerId;
        itemsContainerId = defItemsContainerId;
        // Unlike the other constructor, the default height is used without dp conversion, so it is
        // taken as pixels.
        height = defHeight;
        itemIconH = defItemIconH;
        itemIconW = defItemIconW;

        // Every item created later by addItem receives this listener.
        itemOnClickListener = _itemOnClickListener;
        setOwnerActivity(context);
    }

    /**
     * This constructor leaves the click listener null, so its items report no clicks; height is
     * converted from dp to pixels here, while the
     * other constructor takes defHeight as is.
     */
    public ContextMenu(Activity context, int layoutResId_, int containerId_, int itemsContainerId_, int height_,
            int itemIconW, int itemIconH)
    {
        super(context, defStyleResId);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The initial capacity only sizes the backing array; addItem still grows the list as
        // needed.
        itemList = new ArrayList<ContextMenuItem>(1);
        itemSeparatorW = 1;
        layoutResId = layoutResId_;
        containerId = containerId_;
        itemsContainerId = itemsContainerId_;
        height = DensityUtil.dpToPx(Context.getInstance().getApplication(), height_);
        this.itemIconW = itemIconW;
        this.itemIconH = itemIconH;
        setOwnerActivity(context);
    }

    public ContextMenuItem addItem(final int icon, final int iconDown, final int iconDisable, final int title)
    {
        // The new item's index is the current list size, so the first item gets 0, the second 1,
        // and so on; item layout, title id and disabled colour always come from the static
        // defaults, even for menus built with the second constructor.
        ContextMenuItem menuItem = new ContextMenuItem(this, icon, iconDown, iconDisable, title, itemOnClickListener,
                itemIconW, itemIconH, itemList.size(), defItemLayoutResId, defItemTitleId, defDisabledTitleColor);
        itemList.add(menuItem);
        return menuItem;
    }

    public void destroy()
    {
        // itemsContainer is assigned in onCreate, so destroy expects the dialog to have been
        // created at least once.
        itemsContainer.setBackgroundDrawable(null);
        clearAllItems();

        // The superclass dismiss is called directly because this class's own dismiss only hides.
        super.dismiss();
    }

    public void dismiss()
    {
        // Hiding keeps the window and the rows already added to it; only destroy tears them down.
        super.hide();
    }

    @Override
    public void onClick(View v)
    {
        // Taps on the outer container, outside the items, close the menu.
        dismiss();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first Menu key press closes the open menu; repeat events from holding the key fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0)
        {
            dismiss();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setItemEnabled(int index, boolean enabled)
    {
        // Out-of-range indexes are ignored silently rather than throwing.
        if (index >= 0 && index < itemList.size())
        {
            ContextMenuItem item = itemList.get(index);
            if (item != null)
            {
                item.setEnabled(enabled);
            }
        }
    }

    public void setItemTitle(int index, int resId)
    {
        if (index >= 0 && index < itemList.size())
        {
            ContextMenuItem item = itemList.get(index);
            if (item != null)
            {
                // The item's setTitle itself ignores ids that are not positive.
                item.setTitle(resId);
            }
        }
    }

    public void setLayout()
    {
        Display display = ((WindowManager) getContext().getSystemService(android.content.Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Anchors the window to the bottom of the screen.
        p.gravity = Gravity.BOTTOM;
        p.width = display.getWidth(); // 宽度为屏幕宽度
        getWindow().setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout id comes from the constructor arguments or from the static defaults.
        setContentView(layoutResId);

        RelativeLayout container = (RelativeLayout) findViewById(containerId);
        container.setOnClickListener(this);
        // Touching outside the window also cancels it.
        setCanceledOnTouchOutside(true);

        itemsContainer = (TableLayout) findViewById(itemsContainerId);

    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // setLayout must run before buildView, because buildView reads the window width that
        // setLayout has just written.
        setLayout();
        buildView();
    }

    /**
     * 构造自定义的ContextMenu菜单
     */
    private void buildView()
    {
        // Example: with a 480 px window and dpToPx(4) giving 6, containerW is 480 - 12 = 468;
        // three items with 1 px separators then get (468 - 2) / 3 = 155 px each, the integer
        // division dropping the remainder.
        this.containerW = getWindow().getAttributes().width - 2 * DensityUtil.dpToPx(getContext(), (float) H_MARGIN);
        // 开始组建菜单
        TableLayout cView = itemsContainer;
        int menuItemSize = itemList.size();
        // With no items, or more than four, nothing is added and the row area stays empty.
        if (menuItemSize > 0 && menuItemSize <= 4) // 默认最多采用4列显示
        {
            TableRow tableRow = new TableRow(getContext());
            int itemW = (containerW - (menuItemSize - 1) * itemSeparatorW) / menuItemSize;

            cView.addView(tableRow);

            // 先加菜单
            for (int i = 0; i < menuItemSize; i++)
            {
                // Each item is added with a fixed pixel width and height; addView throws if an
                // item still has a parent, and clearAllItems detaches items to avoid this.
                tableRow.addView(itemList.get(i), itemW, height);
                // A separator follows every item but the last, so n items get n - 1 separators,
                // matching the width formula above.
                if (i != menuItemSize - 1)
                {
                    LinearLayout sLayout = new LinearLayout(getContext());
                    TableRow.LayoutParams params = new TableRow.LayoutParams();
                    params.width = itemSeparatorW;
                    // The separator spans the full row height.
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    sLayout.setLayoutParams(params);
                    sLayout.setBackgroundColor(defItemSpColor);
                    tableRow.addView(sLayout);
                }
            }
        }

    }

    private void clearAllItems()
    {
        // Removing the rows leaves each item still attached to its own row, so the loop below
        // detaches them one by one.
        itemsContainer.removeAllViews();
        for (ContextMenuItem item : itemList)
        {
            removeItem(item);
        }
    }

    private void removeItem(View v)
    {
        // Items with no parent are skipped.
        ViewGroup pv = (ViewGroup) v.getParent();
        if (pv != null)
        {
            pv.removeView(v);
        }
    }
}
