package com.huawei.ambp.ability.b;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.ambp.ability.display.DensityUtil;
import com.huawei.ambp.ability.image.BitmapUtils;

/**
 * Density and bitmap helpers under the short name the widget and image code call.
 */
public final class a_2 {
    private a_2() {
    }

    /** dp to pixels. */
    public static int a(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    /** Scaled to width x height. */
    public static Bitmap a(Bitmap bitmap, int width, int height) {
        return BitmapUtils.scale(bitmap, width, height);
    }

    /** Rotated by degrees. */
    public static Bitmap a(Bitmap bitmap, int degrees) {
        return BitmapUtils.rotate(bitmap, degrees);
    }

    /** Decoded from a file path. */
    public static Bitmap a(String path) {
        return BitmapUtils.decodeFile(path);
    }
}
