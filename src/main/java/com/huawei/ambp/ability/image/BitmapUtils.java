/*
 * Produces transformed bitmaps. toRoundBitmap crops the centred square and hands it to
 * roundCorners, which scales the source through scale and paints it through a rounded-rect path
 * with a BitmapShader. rotate and decodeFile stand alone. Apart from the early returns in
 * roundCorners and scale, each method returns a new bitmap and leaves its input untouched.
 */
package com.huawei.ambp.ability.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap helpers: round and rounded-corner crops, scaling, rotation and decoding from a file.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The centred square of the bitmap cut to a circle. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The side of the square is the shorter edge: for a 200x100 bitmap it is 100, and the
        // offsets (50, 0) centre the crop.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        // A radius of half the side on every corner turns the square into a circle; there are
        // eight equal values because each corner takes an x and a y radius.
        float r = size / 2f;
        return roundCorners(square, size, size, new float[] {r, r, r, r, r, r, r, r});
    }

    /**
     * The bitmap scaled to width x height with its corners rounded; radii holds x/y pairs for
     * top-left, top-right, bottom-right and bottom-left, as Path.addRoundRect takes them.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int width, int height, float[] radii) {
        // A non-positive size returns the input unchanged and unrounded, because
        // Bitmap.createBitmap rejects a zero or negative size.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the scaled image; both the path and the scaled bitmap are width x
        // height, so the CLAMP edge stretching is not reached.
        paint.setShader(new BitmapShader(scale(bitmap, width, height), Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        // Only the inside of the path is drawn, so pixels outside the rounded rect stay
        // transparent, which ARGB_8888 can hold.
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    /** The bitmap itself when it already has that size, otherwise a scaled copy. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // When the size already matches, the very same object comes back, so the result and the
        // input are one bitmap in that case.
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A copy turned clockwise by degrees. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap with a matrix grows the bounds to fit the rotated image: 100x50 at 90
        // degrees gives 50x100. Filtering smooths angles that are not multiples of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Null when the path is null or the file is missing or not an image. */
    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
