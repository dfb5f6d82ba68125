/*
 * Draws a circular progress indicator: a filled background disc, a darker inner disc, and an arc
 * starting at the top whose sweep is progress/max of 360 degrees. The arc is drawn as a ring
 * stroke for style 0 or as a filled pie for style 1. Colours, max and style are read from
 * RoundProgressBar attributes at construction. onDraw recomputes the ring width from the view size
 * on every pass and reports the arc radius to an optional RadiusListener. progress and max are
 * accessed under the view's monitor, and setProgress clamps to max and uses postInvalidate, which
 * may be called off the UI thread.
 */
package com.music.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.base.softclient.music.baseline.R;

public class MySeekbar extends View {

    private int circleColor;

    private int circleProgressColor;

    private float roundWidth;

    private int max;

    private int progress;

    private int style;

    private RadiusListener radiusListener;

    public MySeekbar(final Context context, final AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public MySeekbar(final Context context, final AttributeSet attrs,
                     final int defStyle) {

        super(context, attrs, defStyle);

        // Attributes are read by index: 0 is max (default 100), 1 is style (default 0), 2 is the
        // circle colour, 3 is the progress colour and 4 is the ring width (default 5).
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        circleColor = mTypedArray.getColor(2, 0x66000000);
        circleProgressColor = mTypedArray.getColor(3, 0x111110);

        roundWidth = mTypedArray.getDimension(4, 5);
        max = mTypedArray.getInteger(0, 100);
        style = mTypedArray.getInt(1, 0);

        mTypedArray.recycle();

    }

    public void setGetRadiusListener(RadiusListener mRadiusListener) {
        radiusListener = mRadiusListener;
    }

    /**
     * The only paint reused across draws; the other two paints are created on each draw.
     */
    private Paint ringPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Everything is sized from the shorter side so the circle fits. For example, a 200x120
        // view gives smaller 120, roundWidth 27, centre 60, roundRadius (int) 46.5 = 46, and
        // ShadeWidth (int) 16.2 = 16.
        int smaller = width > height ? height : width;

        // Overwrites any width set by an attribute or by setRoundWidth on every draw.
        roundWidth = smaller * 0.45f / 2;

        int centre = smaller / 2;
        float radiu = centre;
        // The stroke is centred on the radius, so subtracting half the width keeps it inside the
        // disc; in the example 46 + 13.5 = 59.5, which is within 60.
        int roundRadius = (int) (radiu - roundWidth / 2);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(roundWidth);
        ringPaint.setAntiAlias(true);

        int ShadeWidth = (int) ((roundWidth * 3) / 5);

        Paint locatePaint = new Paint();
        locatePaint.setColor(circleColor);
        locatePaint.setStyle(Paint.Style.FILL);
        locatePaint.setAntiAlias(true);
        canvas.drawCircle((float) (this.getWidth() / 2.0),
                (float) (this.getHeight() / 2.0), radiu, locatePaint);

        Paint shadeCircle = new Paint();
        shadeCircle.setColor(0x4C000000);
        shadeCircle.setStyle(Paint.Style.FILL);
        shadeCircle.setAntiAlias(true);
        // In the example the darker disc has radius 60 - 16 = 44, inside the ring.
        canvas.drawCircle((float) (this.getWidth() / 2.0),
                (float) (this.getHeight() / 2.0), centre - ShadeWidth,
                shadeCircle);

        Log.e("log", centre + "");
        ringPaint.setColor(circleProgressColor);

        // Centres the oval on the view. For the 200x120 example, left = 100 - 46 = 54, top = 60 -
        // 46 = 14, and the oval is 92 pixels square.
        int left = getWidth() / 2 - roundRadius;
        int top = getHeight() / 2 - roundRadius;
        RectF oval = new RectF(left, top, left + 2 * roundRadius, top + 2 * roundRadius);

        synchronized (MySeekbar.this) {

            switch (style) {
                case 0:
                    // Casting progress to float first avoids integer division. For example,
                    // progress 25 with max 100 sweeps 90 degrees clockwise from 270, which is the
                    // top.
                    canvas.drawArc(oval, 270, (float) progress / max * 360, false,
                            ringPaint);
                    break;
                case 1:
                    ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    // A pie is drawn through the centre only when progress is non-zero.
                    if (progress != 0)
                        canvas.drawArc(oval, 270, (float) progress / max * 360, true,
                                ringPaint);
                    break;
                default:
                    break;
            }
        }

        // Called at the end of every draw pass, so the listener can fire many times with the same
        // value.
        if (radiusListener != null) {
            radiusListener.onRadius(roundRadius);
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Negative values throw; zero is accepted.
     */
    public synchronized void setMax(final int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw, and values above max are clamped. For example, with max 100,
     * setProgress(150) stores 100 and requests a redraw.
     */
    public synchronized void setProgress(final int progress) {

        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }

        int progressValue = progress;

        if (progress > max) {
            progressValue = max;
        }
        if (progressValue <= max) {
            this.progress = progressValue;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(final int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(final int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(final float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * Receives roundRadius, the arc radius in pixels, after each draw.
     */
    public interface RadiusListener {
        public void onRadius(int radiu);
    }

}
