/*
 * Callback for a scroll on a view, receiving the view, its x and y scroll position, and two offset
 * values.
 */
package com.music.base.widget;

import android.view.View;

public interface ScrollListener {
    void onScroll(View view, int scrollX, int scrollY, int offsetX, int offsetY);
}
