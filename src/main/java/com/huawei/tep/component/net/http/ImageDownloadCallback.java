package com.huawei.tep.component.net.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.ambp.ability.image.BitmapUtils;

/**
 * @brief Image download callback.
 */
public class ImageDownloadCallback extends SimpleHttpCallback {

    protected String mPath;
    protected Bitmap mBitmap;

    /**
     * @param path file to decode the image from, or null to decode the response body
     */
    public ImageDownloadCallback(String path) {
        super();
        this.mPath = path;
    }

    @Override
    public void onResult(IHttpRequest request, IResponse response) {

        // With no path the image comes from the response body; a null body throws
        // NullPointerException here.
        if (null == mPath) {
            byte[] data = response.getBytes();
            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        else {
            // With a path the file is decoded and the response body is ignored.
            mBitmap = BitmapUtils.decodeFile(mPath);
        }
    }

    /**
     * Null until onResult has run, or when decoding fails.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

}
