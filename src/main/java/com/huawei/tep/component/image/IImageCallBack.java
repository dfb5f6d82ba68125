/*
 * ImageLoader calls it to show a placeholder, then the loaded bitmap.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

public interface IImageCallBack {
	void showDefaultImage(Object obj, IImageInfo iinfo);

	void showImage(Object obj, IImageInfo iinfo, Bitmap bitmap);
}
