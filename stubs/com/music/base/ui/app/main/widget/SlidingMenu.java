/*
 * showMenu, showContent and a released swipe each move the content in one jump on the next layout,
 * and the content does not follow the finger during a drag. The library animates both and tracks
 * the drag.
 */
package com.music.base.ui.app.main.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small working replacement for the sliding-menu view library (jfeinstein's SlidingMenu) that
 * SlidingMenuManager drives, with the calls the app makes. A menu view lies behind a content
 * view; showMenu slides the content to the right, leaving the behind offset of it visible, and
 * showContent slides it back. A horizontal swipe opens or closes the menu (from the left margin,
 * or anywhere in TOUCHMODE_FULLSCREEN), and a tap on the visible content edge closes it.
 * Only the left menu and attaching to the activity content (SLIDING_CONTENT) are supported.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;

    public static final int TOUCHMODE_FULLSCREEN = 1;

    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;

    private final FrameLayout above;

    private View menu;

    private int behindOffset;

    private int shadowWidth;

    private Drawable shadow;

    private boolean menuShowing;

    private int touchModeAbove = TOUCHMODE_MARGIN;

    private final int touchSlop;

    private float downX;

    private float downY;

    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /**
     * The menu does not scroll with the content here.
     */
    public void setBehindScrollScale(float scale) {
    }

    /**
     * The menu is not faded here.
     */
    public void setFadeDegree(float degree) {
    }

    /**
     * Only the left menu (mode 0) exists here.
     */
    public void setMode(int mode) {
    }

    /**
     * Takes the activity's content view as the content and puts this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Nothing here checks whether this view is already attached, whereas the library's
        // attachToActivity throws IllegalStateException when it already has a parent.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContent(content);
    }

    public void setMenu(View view) {
        menu = view;
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return menu;
    }

    /**
     * Replaces the content and shows it.
     */
    public void setContent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent();
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        requestLayout();
        invalidate();
    }

    public void showContent() {
        menuShowing = false;
        behind.setVisibility(View.INVISIBLE);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int menuWidth = Math.max(0, width - behindOffset);
        behind.layout(0, 0, menuWidth, height);
        int offset = menuShowing ? menuWidth : 0;
        above.layout(offset, 0, offset + width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing && shadow != null && shadowWidth > 0) {
            int left = above.getLeft();
            shadow.setBounds(left - shadowWidth, 0, left, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // A touch on the visible content edge while the menu shows closes the menu.
                return menuShowing && downX >= above.getLeft();
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canDrag()) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return menuShowing || canDrag();
            case MotionEvent.ACTION_MOVE:
                float moved = event.getX() - downX;
                if (Math.abs(moved) > touchSlop && Math.abs(moved) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (dragging && dx > 0) {
                    showMenu();
                } else if (menuShowing) {
                    showContent();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean canDrag() {
        if (menuShowing) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return touchModeAbove == TOUCHMODE_MARGIN
                && downX < 48 * getResources().getDisplayMetrics().density;
    }
}
