/*
 * An ImageView whose requestLayout does nothing, so its changes never ask itself or its parents
 * for a new layout pass.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleImageView extends ImageView
{
    public SimpleImageView(Context context){
        super(context);
    }
    
    public SimpleImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    @Override
    public void requestLayout(){
    }
}
