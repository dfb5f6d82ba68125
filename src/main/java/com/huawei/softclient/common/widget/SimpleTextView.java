/*
 * A TextView whose requestLayout is ignored unless setParentNeedRequestLayout(true) was called. By
 * default, text changes redraw the view but neither it nor its parents get a new layout pass.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SimpleTextView extends TextView
{
    private boolean mNeedParentRequestLayout = false;

    public SimpleTextView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    /**
     * 设定在重新布局或者重绘子view时，是否通知父view重绘自己
     * 
     * @param requestLayout
     */
    public void setParentNeedRequestLayout(boolean requestLayout)
    {
        this.mNeedParentRequestLayout = requestLayout;
    }

    /**
     * 重写该方法, 使之不要通知父类重绘
     */
    @Override
    public void requestLayout()
    {
        // Because the flag starts false, every layout request is dropped until a caller enables
        // it.
        if (!mNeedParentRequestLayout)
        {
            return;
        }
        super.requestLayout();
        this.mNeedParentRequestLayout = true;
    }
}
