/*
 * Default display for ImageView targets; the target object must be an ImageView or the cast fails.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewCallBack implements IImageCallBack {

    @Override
    public void showImage(Object obj, IImageInfo iinfo, Bitmap bitmap) {
        if (bitmap != null) { 
        	ImageDecorator decorator = iinfo.getDecorator();
        	// Decoration runs on every draw, cache hits included, because ImageLoader caches the
        	// bitmap before decoration.
        	Bitmap bmap = decorator == null ? bitmap : decorator.decorateBitmap(bitmap);
            ImageView imageView = (ImageView) obj;
            imageView.setImageBitmap(bmap);
        }
    }

    @Override
    public void showDefaultImage(Object obj, IImageInfo iinfo) {
        // Resource ID 0 means no placeholder, so the view keeps whatever it showed.
        if (iinfo.getDefaultResourceID() != 0) {
            ((ImageView) obj).setImageResource(iinfo.getDefaultResourceID());
        }
    }
}
