/*
 * A menu cell that inflates an item layout into itself and shows one title view with an icon drawn
 * above the text, swapping between normal, pressed and disabled icons as touches and the enabled
 * state change. The owning ContextMenu creates it through addItem with a position index. A tap
 * forwards that index to the shared listener when the item is enabled and then closes the owning
 * menu. The title's starting text colour is saved at construction so that re-enabling can restore
 * it after the disabled colour was applied.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ContextMenu中的一项
 * 
 */
public class ContextMenuItem extends LinearLayout implements android.view.View.OnClickListener
{

    private ContextMenu ownerContextMenu;

    private ContextMenuItemOnClickListener clickListener;

    private TextView titleView;

    /**
     * A zero or negative resource id here or in the two fields below means no icon of that kind,
     * and the matching drawable stays null.
     */
    private int iconResId;

    private int pressedIconResId;

    private int disabledIconResId;

    /**
     * This drawable and the two below are loaded once in the constructor, each with bounds
     * 0,0,iconW,iconH, and swapped onto the title as its top compound drawable.
     */
    private Drawable iconDrawable;
    private Drawable pressedIconDrawable;
    private Drawable disabledIconDrawable;

    /**
     * The title colour read from the inflated layout, restored when the item is re-enabled.
     */
    private int titleColor;
    private int disabledTitleColor;
    /**
     * Position in the owning menu's list, passed unchanged to the click listener.
     */
    private int index;

    /**
     * This constructor inflates nothing and leaves titleView and all drawables null; setEnabled
     * checks titleView before using it.
     */
    public ContextMenuItem(Context context)
    {
        super(context);
    }

    public ContextMenuItem(ContextMenu context, int icon, int iconDown, int disabledIcon, int title,
            ContextMenuItemOnClickListener _clickListener, int iconW, int iconH, int index, int defItemLayoutResId,
            int defItemTitleId, int defDisabledTitleColor)
    {
        super(context.getContext());

        // Inflating with this item as root attaches the layout's views to it, so findViewById
        // below can find the title.
        LayoutInflater.from(context.getContext()).inflate(defItemLayoutResId, this);
        setClickable(false);
        iconResId = icon;
        pressedIconResId = iconDown;
        disabledIconResId = disabledIcon;

        ownerContextMenu = context;
        disabledTitleColor = defDisabledTitleColor;

        titleView = (TextView) findViewById(defItemTitleId);
        // Captured before any disabled colour is applied, so it is the layout's own colour.
        titleColor = titleView.getCurrentTextColor();

        this.index = index;
        if (iconResId > 0)
        {
            iconDrawable = getResources().getDrawable(iconResId);
            iconDrawable.setBounds(0, 0, iconW, iconH);
            // Only the normal icon is shown at first; the pressed and disabled ones are kept until
            // needed.
            titleView.setCompoundDrawables(null, iconDrawable, null, null);
        }

        if (pressedIconResId > 0)
        {
            pressedIconDrawable = getResources().getDrawable(pressedIconResId);
            pressedIconDrawable.setBounds(0, 0, iconW, iconH);
        }

        if (disabledIconResId > 0)
        {
            disabledIconDrawable = getResources().getDrawable(disabledIconResId);
            disabledIconDrawable.setBounds(0, 0, iconW, iconH);
        }

        if (title > 0)
        {
            titleView.setText(title);
        }

        setFocusable(true);
        // With a null listener the field stays null and taps only close the menu.
        if (_clickListener != null)
        {
            clickListener = _clickListener;
        }
        setOnClickListener(this);
    }

    public void closeMenu()
    {
        // This goes through the owner's dismiss, which hides the menu rather than tearing it down.
        ownerContextMenu.dismiss();
    }

    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Pressing shows the pressed icon, lifting restores the normal one, and dragging past the
        // item's edges restores it early; setIcon and setPressedIcon do nothing while the item is
        // disabled.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (pressedIconDrawable != null)
            {
                setPressedIcon();
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            setIcon();
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if (event.getRawX() < getLeft() || event.getRawX() > getRight() || event.getY() > getBottom()
                    || event.getY() < getTop())
            {
                setIcon();
            }
        }
        // The item's own touch handling is called directly only when the group's dispatch did not
        // handle the event; otherwise that dispatch has already run the click.
        if (!super.dispatchTouchEvent(event))
        {
            onTouchEvent(event);
        }
        // Reporting every event as handled keeps the rest of the gesture coming to this item.
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // The menu closes whether or not the listener ran.
        if (clickListener != null && isEnabled())
        {
            clickListener.onItemClick(v, index);
        }
        closeMenu();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        setClickable(enabled);

        // This must come before setIcon below, which checks isEnabled and would otherwise still
        // see the disabled state when enabling.
        super.setEnabled(enabled);

        if (enabled)
        {
            setIcon();
            if (titleView != null)
            {
                titleView.setTextColor(titleColor);
            }
        }
        else
        {
            // If no disabled icon was given, the current icon stays in place.
            setDisabledIcon();
            if (titleView != null)
            {
                titleView.setTextColor(disabledTitleColor);
            }
        }

        if (titleView != null)
        {
            titleView.setEnabled(enabled);
        }
    }

    public void setTitle(int title)
    {
        // Non-positive ids leave the title unchanged.
        if (title > 0)
        {
            titleView.setText(title);
        }
    }

    private void setDisabledIcon()
    {
        if (disabledIconDrawable != null)
        {
            titleView.setCompoundDrawables(null, disabledIconDrawable, null, null);
        }
    }

    private void setIcon()
    {
        if (iconDrawable != null && isEnabled())
        {
            titleView.setCompoundDrawables(null, iconDrawable, null, null);
        }
    }

    private void setPressedIcon()
    {
        if (pressedIconDrawable != null && isEnabled())
        {
            titleView.setCompoundDrawables(null, pressedIconDrawable, null, null);
        }
    }
}
