/*
 * An ImageView that keeps the unrounded source bitmap and, on the first draw after each change,
 * shows a copy rounded by BitmapUtils.roundCorners at the view's current size. The source comes
 * from android:src in the layout, from setImageBitmap or from setImageResource; each resets
 * bitmapGenerated so the next draw rebuilds the copy. Corner radii are read from unprefixed layout
 * attributes in dp and converted to pixels.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.image.BitmapUtils;

/**
 * <p>This view can draw bitmap of specified resource id or bitmap in round-rect style</p>
 * 
 */
public class RoundImageView extends ImageView
{
    private static final String TAG = "RoundImageView";
    
    private static final boolean DEBUG = false;

    /**
     * False until draw has produced the rounded copy for the current source.
     */
    private boolean bitmapGenerated = false;

    /**
     * The source image, never the rounded result; rounding always starts from this.
     */
    private Bitmap mCachedBitmap;

    private AttributeSet attributes;

    private float bottomLeftRadius, topLeftRadius, topRightRadius, bottomRightRadius;

    /**
     * Holds x and y radius pairs per corner, in the order top-left, top-right, bottom-right,
     * bottom-left.
     */
    private float[] radiuses =
    { 0, 0, 0, 0, 0, 0, 0, 0 };
    
    public RoundImageView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.attributes = attributeSet;

        // parse style from xml layout
        topLeftRadius = parseRadiusValue(context, "topLeftRadius");

        topRightRadius = parseRadiusValue(context, "topRightRadius");

        bottomRightRadius = parseRadiusValue(context, "bottomRightRadius");

        bottomLeftRadius = parseRadiusValue(context, "bottomLeftRadius");

        radiuses[0] = radiuses[1] = topLeftRadius;
        radiuses[2] = radiuses[3] = topRightRadius;
        radiuses[4] = radiuses[5] = bottomRightRadius;
        radiuses[6] = radiuses[7] = bottomLeftRadius;

        // find bitmap resource 
        int resId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        // The resource id is 0 when android:src is absent, and then no source is cached.
        initCachedBitmapFromResId(resId);
    }

    private void initCachedBitmapFromResId(int resId)
    {
        if (resId != 0)
        {
            // The cast needs a bitmap drawable; other drawable types throw ClassCastException.
            mCachedBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(resId)).getBitmap();
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (!bitmapGenerated && mCachedBitmap != null)
        {
            bitmapGenerated = true;
            
            Bitmap resultBitmap = BitmapUtils.roundCorners(mCachedBitmap, this.getWidth(), this.getHeight(),
                    this.radiuses);
            
            // Goes to the superclass so the rounded copy is shown without replacing the cached
            // source.
            super.setImageBitmap(resultBitmap);
        }
        super.draw(canvas);
    }

    /**
     * Stores the source only, or clears the image when it is null; rounding waits for the next
     * draw, when the width and height are known.
     */
    @Override
    public void setImageBitmap(Bitmap resource)
    {
        mCachedBitmap = resource;
        if (resource == null)
        {
            super.setImageBitmap(null);
        }
        // reset generated flag
        bitmapGenerated = false;

        invalidate();
    }

    @Override
    public void setImageResource(int resId)
    {
        initCachedBitmapFromResId(resId);

        // reset generated flag
        bitmapGenerated = false;

        invalidate();
    }

    private float parseRadiusValue(Context context, String name)
    {
        String value = attributes.getAttributeValue(null, name);
        if (value == null)
        {
            return 0;
        }
        // A value that is not a number throws NumberFormatException from parseFloat.
        return DensityUtil.dpToPx(context, Float.parseFloat(value));
    }
}
