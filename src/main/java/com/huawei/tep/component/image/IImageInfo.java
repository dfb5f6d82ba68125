/*
 * Everything ImageLoader needs about one image: default resource, cache access, blocking load,
 * display callback, optional decorator and identifying fields.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

public interface IImageInfo {
	public int getDefaultResourceID();
	public Bitmap readFromCache();
	public void writeToCache(Bitmap bitmap);
	public Bitmap loadBitmap();
	
	public IImageCallBack getCallback();
	public ImageDecorator getDecorator();

	public String getFileName();
	public String getImageID();
	public String getUrl();
}
