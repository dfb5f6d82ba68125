/*
 * Turns a vertical drag distance into a new bottom edge: the starting bottom plus half the drag.
 */
package com.music.base.util;

public class OffsetCalculator
{
    private int left;
    private int bottom;

    public OffsetCalculator(final int left, final int bottom)
    {
        this.left = left;
        this.bottom = bottom;
    }

    public int computeOffset(final float offsetY)
    {
        return (int)(bottom + offsetY / 2.0F);
    }

}
