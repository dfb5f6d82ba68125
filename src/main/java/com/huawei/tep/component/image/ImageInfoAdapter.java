/*
 * No-op base for IImageInfo: every getter returns null or 0 and caching does nothing. The callback
 * defaults to one shared ImageViewCallBack, which setCallBack can replace per instance.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

class ImageInfoAdapter implements IImageInfo {
	/**
	 * Shared by all instances; ImageViewCallBack has no fields.
	 */
	static final ImageViewCallBack DEFAULT_CALLBACK = new ImageViewCallBack();
    protected IImageCallBack mCallBack = DEFAULT_CALLBACK;

    @Override
    public int getDefaultResourceID() {
        return 0;
    }

    @Override
    public Bitmap loadBitmap() {
        // A null result reaches the default callback, which draws nothing and leaves the
        // placeholder.
        return null;
    }

    @Override
    public Bitmap readFromCache() {
        return null;
    }

    @Override
    public void writeToCache(Bitmap bitmap) {
    }

	@Override
	public IImageCallBack getCallback() {
		return mCallBack;
	}

    public void setCallBack(IImageCallBack callBack) {
        this.mCallBack = callBack;
    }
	
	@Override
	public ImageDecorator getDecorator() {
		return null;
	}

	@Override
	public String getFileName() {
		return null;
	}

	@Override
	public String getImageID() {
		return null;
	}

	@Override
	public String getUrl() {
		return null;
	}
}
