/*
 * Scales a bitmap to a fixed width and height and, when rote is non-zero, passes the result to
 * BitmapUtils.rotate.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

import com.huawei.ambp.ability.image.BitmapUtils;

public class ImageDecorator {
	private int width;
	private int height;
	private int rote;

	
	public ImageDecorator(int width, int height, int rote) {
		this.width = width;
		this.height = height;
		this.rote = rote;
	}
	
	public int getWidth() {
		return width;
	}


	public int getHeight() {
		return height;
	}


	public int getRote() {
		return rote;
	}

	public Bitmap decorateBitmap(Bitmap bitmap) {
		Bitmap changedBm = BitmapUtils.scale(bitmap, width, height);
		if (getRote() != 0) {
			Bitmap tmp = BitmapUtils.rotate(changedBm, rote);

			// The scaled intermediate is recycled only when scale returned a new bitmap; the
			// caller's input is never recycled here.
			if (changedBm != bitmap) {
				changedBm.recycle();
			}
			changedBm = tmp;
		}
		
		return changedBm;
	};
}
