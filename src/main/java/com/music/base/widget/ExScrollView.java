/*
 * A ScrollView that reports each scroll change to registered ScrollListener objects, passing
 * itself along with the new and old offsets. The listeners are held in a HashSet, so adding one
 * twice registers it once and the order of calls is not fixed; null is ignored.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Set;

public class ExScrollView extends ScrollView
{

    private Set<ScrollListener> listeners = new HashSet<>();

    public ExScrollView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExScrollView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void addScrollListener(ScrollListener listener)
    {
        if (listener == null)
            return;
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Listeners are told after the superclass has handled the change.
        notifyScroll(l, t, oldl, oldt);
    }

    private void notifyScroll(final int l, final int t, final int oldl, final int oldt)
    {
        for (ScrollListener scrollListener : listeners)
        {
            scrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

}
