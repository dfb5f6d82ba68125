/*
 * A ListView that can drop one drag step. After stopScroll, the next ACTION_MOVE returns false
 * without reaching ListView's touch handling and clears the flag, so later moves scroll normally.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SimpleListView extends ListView
{
    private static final String TAG = "SimpleListView";
    
    private static final boolean DEBUG = false;

    /**
     * Consumed by exactly one move event, then reset to false.
     */
    private boolean needStopScroll = false;

    public SimpleListView(Context context)
    {
        super(context);
    }

    public SimpleListView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public SimpleListView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {

        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
        {
            if (needStopScroll)
            {
                needStopScroll = false;
                return false;
            }
        }

        return super.onTouchEvent(motionEvent);
    }

    public void stopScroll()
    {
        this.needStopScroll = true;
    }
}
