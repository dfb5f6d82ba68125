package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchEventRelativeLayout extends RelativeLayout
{

    public InterceptTouchEventRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Intercepts every touch event so that child views never receive it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always returning true keeps every touch event from reaching child views; this layout
        // gets them all in its own onTouchEvent.
        return true;
    }
}
