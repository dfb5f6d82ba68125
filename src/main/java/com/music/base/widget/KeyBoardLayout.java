/*
 * Infers the soft keyboard from layout bottoms. The first layout records its bottom as the tallest
 * seen and reports INIT, and later layouts keep the largest bottom. Any layout shorter than that
 * maximum reports SHOW. Once SHOW has been reported, a layout back at the maximum reports HIDE.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells its listener when the soft keyboard opens or closes, seen as the layout
 * getting shorter or taller again: -1 first layout, -3 keyboard shown, -2 keyboard hidden.
 */
public class KeyBoardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;

    public static final int KEYBOARD_STATE_HIDE = -2;

    public static final int KEYBOARD_STATE_SHOW = -3;

    private boolean hasInit;

    private boolean hasKeyboard;

    private int maxHeight;

    private OnKbdStateListener listener;

    public KeyBoardLayout(Context context) {
        super(context);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(OnKbdStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!hasInit) {
            hasInit = true;
            maxHeight = b;
            notifyState(KEYBOARD_STATE_INIT);
        } else {
            // Growth raises the maximum before the checks run, so a layout that only grows is
            // never taken for a keyboard.
            maxHeight = Math.max(maxHeight, b);
        }
        if (hasInit && maxHeight > b) {
            hasKeyboard = true;
            // This fires on every shorter layout, not only the first. For example, with a maximum
            // of 1000, bottoms of 600 and then 580 give two SHOW calls.
            notifyState(KEYBOARD_STATE_SHOW);
        }
        if (hasInit && hasKeyboard && maxHeight == b) {
            hasKeyboard = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onKbdStateChanged(state);
        }
    }

    public interface OnKbdStateListener {
        void onKbdStateChanged(int state);
    }
}
