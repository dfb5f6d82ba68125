/*
 * Turns touches into progress. Down presses the bar, starts tracking and sets progress, and each
 * move sets it again. Up sets it once more and then stops tracking, while cancel stops tracking
 * without moving it. Progress changes reported by the base class go through onProgressRefresh,
 * which redraws, and subclasses hook these calls.
 */
package com.music.base.ui.app.player.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Upright seek bar: a touch or drag sets the progress from its height (top is the max) and
 * reports the drag start, every change and the drag end.
 */
public abstract class AbsVerticalSeekBar extends VerticalProgressBar {

    public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void onProgressChanged(float scale, boolean fromUser) {
        onProgressRefresh(scale, fromUser);
    }

    void onProgressRefresh(float scale, boolean fromUser) {
        invalidate();
    }

    void onStartTrackingTouch() {
    }

    void onStopTrackingTouch() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                onStartTrackingTouch();
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouchEvent(event);
                onStopTrackingTouch();
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                onStopTrackingTouch();
                setPressed(false);
                break;
            default:
                break;
        }
        // Always consuming the event keeps the later moves and the up coming to this view.
        return true;
    }

    private void trackTouchEvent(MotionEvent event) {
        // This is the track height without padding. The touch y is clamped to it, so dragging past
        // either end pins progress at max or 0.
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        float y = Math.max(0, Math.min(event.getY() - getPaddingTop(), available));
        // The value is inverted so the top gives 1 and the bottom 0. For example, with 200 px
        // available and a touch 50 px below the top padding, 1 - 50/200 = 0.75, which rounds to 75
        // for max 100. A bar with no height gives 0 instead of dividing by zero.
        float scale = available > 0 ? 1f - y / available : 0f;
        setProgressInner(Math.round(scale * getMax()), true);
    }
}
