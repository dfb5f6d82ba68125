/*
 * ViewPager subclass that adds nothing but the two usual constructors, so it can be inflated from
 * XML or built in code.
 */
package com.music.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Horizontally paged view of the welcome guide (MainGuideView): a ViewPager whose adapter adds
 * each page to it.
 */
public class GalleryView extends ViewPager {

    public GalleryView(Context context) {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
