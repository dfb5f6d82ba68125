/*
 * Blurs a bitmap with separable passes over a packed ARGB int array. Each pass works along rows
 * and writes its result transposed. Calling a pass twice, with width and height swapped, therefore
 * covers both axes and returns the image to its upright orientation. blur copies the pixels out,
 * ping-pongs them between two arrays through the box passes and then the triangle passes, and
 * writes the final array into a new ARGB_8888 bitmap.
 */
package com.huawei.musiclogic.tools.image;

import android.graphics.Bitmap;

public final class FastBlur {

    // Box blur along each row; the output is written transposed (row y becomes column y).
    private static void boxBlur(final int[] input, final int[] output, final int width,
        final int height, final float radius) {
        final int widthMinus1 = width - 1;
        final int r = (int) radius;
        final int temp = r * 2 + 1;
        // Lookup table for the average: a channel sum over 2r+1 samples lies in 0..255*temp, and
        // dv[sum] = sum / temp; with r = 100, temp = 201, the largest sum 51255 fits the 51456
        // entries.
        final int[] dv = new int[temp * 256];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = (i / temp);
        }

        int currentInputPixel = 0;
        for (int y = 0; y < height; y++) {
            int a = 0;
            int r1 = 0;
            int g = 0;
            int b = 0;
            // Off-image positions are clamped to the row's edge, so for x = 0 the first pixel
            // counts r+1 times; with width 3 and r = 1, indices -1, 0, 1 read pixels 0, 0, 1.
            for (int x = -r; x <= r; x++) {
                final int pixel = input[currentInputPixel + clamp(x, 0, widthMinus1)];
                a += ((pixel >> 24) & 0xff);
                r1 += ((pixel >> 16) & 0xff);
                g += ((pixel >> 8) & 0xff);
                b += pixel & 0xff;
            }

            // Starts output column y and steps by height per x, so the output is height pixels
            // wide and width pixels tall.
            int currentOutputPixel = y;
            for (int x = 0; x < width; x++) {
                output[currentOutputPixel] = dv[a] << 24 | dv[r1] << 16 | dv[g] << 8 | dv[b];

                // Slides the window for the next x: add pixel x+r+1 and drop pixel x-r, both
                // clamped to the row, keeping exactly 2r+1 samples in each sum.
                int addIndex = x + r + 1;
                if (addIndex > widthMinus1) {
                    addIndex = widthMinus1;
                }
                int removeIndex = x - r;
                if (removeIndex < 0) {
                    removeIndex = 0;
                }
                final int p1 = input[currentInputPixel + addIndex];
                final int p2 = input[currentInputPixel + removeIndex];

                a += (p1 >> 24 & 0xff) - (p2 >> 24 & 0xff);
                // Masking before subtracting keeps each difference inside its channel, and the
                // arithmetic shift keeps a negative difference negative; alpha is shifted first
                // because its top bit is the int's sign bit.
                r1 += ((p1 & 0xff0000) - (p2 & 0xff0000)) >> 16;
                g += ((p1 & 0xff00) - (p2 & 0xff00)) >> 8;
                b += (p1 & 0xff) - (p2 & 0xff);
                currentOutputPixel += height;
            }
            currentInputPixel += width;
        }
    }

    // Weights each pixel with its neighbours by the fractional part of the radius; output is transposed.
    private static void triangleBlur(final int[] input, final int[] output, final int width,
        final int height, final float radius) {
        final int r = (int) radius;
        // rf is the fractional part of the radius; n1 normalizes the weights 1 + rf + rf. With the
        // radius of 100 that blur passes, rf is 0 and n1 is 1, so each pixel comes out unchanged
        // apart from the transposition.
        final float rf = radius - r;
        final float n1 = 1 / (2 * rf + 1);

        int currentInputPixel = 0;
        for (int y = 0; y < height; y++) {
            int currentOutputPixel = y;
            // The first and last pixels of a row lack a neighbour on one side, so they are copied
            // as is.
            output[currentOutputPixel] = input[currentInputPixel];
            currentOutputPixel += height;

            for (int x = 1; x < width - 1; x++) {
                final int p0 = input[currentInputPixel + x - 1];
                final int p1 = input[currentInputPixel + x];
                final int p2 = input[currentInputPixel + x + 1];
                final int a = (int) (((p1 >> 24 & 0xff) + (int) (((p0 >> 24 & 0xff) + (p2 >> 24
                    & 0xff)) * rf)) * n1) << 24;
                final int r1 = (int) (((p1 >> 16 & 0xff) + (int) (((p0 >> 16 & 0xff) + (p2 >> 16
                    & 0xff)) * rf)) * n1) << 16;
                final int g = (int) (((p1 >> 8 & 0xff) + (int) (((p0 >> 8 & 0xff) + (p2 >> 8
                    & 0xff)) * rf)) * n1) << 8;
                final int b = (int) (((p1 & 0xff) + (int) (((p0 & 0xff) + (p2 & 0xff)) * rf)) * n1);
                output[currentOutputPixel] = a | r1 | g | b;

                currentOutputPixel += height;
            }

            output[currentOutputPixel] = input[currentInputPixel + width - 1];

            currentInputPixel += width;
        }
    }

    /**
     * @param sentBitmap bitmap to blur
     * @return blurred bitmap
     */
    public static Bitmap blur(final Bitmap sentBitmap) {
        final int width = sentBitmap.getWidth();
        final int height = sentBitmap.getHeight();
        // Each pixel array holds width * height ints, one packed ARGB pixel each.
        final int notRecycledInformationLength = width * height;
        try {
            int[] originInformation = new int[notRecycledInformationLength];
            int[] outInformation = new int[notRecycledInformationLength];
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            sentBitmap.getPixels(originInformation, 0, width, 0, 0, width, height);
            int iterations = 1;
            float radius = 100;
            for (int i = 0; i < iterations; i++) {
                FastBlur.boxBlur(originInformation, outInformation, width, height, radius);
                // Width and height are swapped because the first pass left the data transposed;
                // after this second pass the array is upright again.
                FastBlur.boxBlur(outInformation, originInformation, height, width, radius);
            }
            FastBlur.triangleBlur(originInformation, outInformation, width, height, radius);
            // Same swap as the box passes, so originInformation ends upright with width-sized
            // rows, matching setPixels below.
            FastBlur.triangleBlur(outInformation, originInformation, height, width, radius);

            b.setPixels(originInformation, 0, width, 0, 0, width, height);
            return b;
        } catch (OutOfMemoryError e) {
            throw e;
        }
    }

    /**
     * Returns value limited to [min, max]; boxBlur uses it to keep window indices inside the row.
     */
    private static int clamp(final int value, final int min, final int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
