/*
 * Always reports itself as focused, so any focus check made against this view sees it as focused
 * whatever the real focus is.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.softclient.common.widget.SimpleTextView;

public class ScrollAlwaysTextView extends SimpleTextView {

    public ScrollAlwaysTextView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
