/*
 * Vertical seek bar that passes the base class's progress and touch-tracking hooks on to one
 * optional listener, handing itself over so a listener can tell bars apart. onProgressRefresh runs
 * the base behaviour first, then reports the current progress. The two tracking hooks only notify.
 * With no listener set, or after a null one is set, only the base behaviour runs.
 */
package com.music.base.ui.app.player.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖直seek
 */
public class VerticalSeekBar extends AbsVerticalSeekBar {

    /**
     * Single listener slot; each setOnSeekBarChangeListener call replaces the previous one.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    
    @Override
    void onProgressRefresh(float scale, boolean fromUser) {
        super.onProgressRefresh(scale, fromUser);
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l){
        listener = l;
    }

    
    @Override
    void onStartTrackingTouch() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    
    @Override
    void onStopTrackingTouch() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
