package com.music.base.ui.app.player.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.widget.RemoteViews;

import com.base.softclient.music.baseline.R;

/**
 * Progress bar view that draws a progress drawable scaled by level. Values can be set from any
 * thread.
 */
@RemoteViews.RemoteView
public class VerticalProgressBar extends View {

    /**
     * While true, postInvalidate is ignored, so setup in the constructor does not queue redraws.
     */
    private boolean initializing;

    private boolean suppressInvalidate = false;
    private Drawable progressDrawable;
    private Drawable currentDrawable;
    private int max;
    private int progress;
    private int secondaryProgress;
    /**
     * A runnable kept after it has run, so the next update from another thread can reuse it.
     */
    private ProgressRunnable pendingUpdate;
    Bitmap cachedBitmap;
    int minWidth;
    int maxWidth;
    int minHeight;
    int maxHeight;
    /*
     * Thread that created this view. Progress updates made on it are applied
     * directly; updates from other threads are posted.
     */
    private long ownerThreadId = Thread.currentThread().getId();


    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

        // Defaults must be set first, because every attribute read below falls back to the current
        // field value.
        initDefaults();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressBar, defStyle, 0);

        initializing = true;
        // These indices point into the ProgressBar styleable and must match the order of its
        // attributes.
        Drawable drawable = a.getDrawable(5);
        if (drawable != null) {
            drawable = convertDrawable(drawable, false);
            setProgressDrawable(drawable);
        }

        minWidth = a.getDimensionPixelSize(6, minWidth);
        maxWidth = a.getDimensionPixelSize(0, maxWidth);
        minHeight = a.getDimensionPixelSize(7, minHeight);
        maxHeight = a.getDimensionPixelSize(1, maxHeight);

        // Max is applied before progress, so progress is clamped against the styled max rather
        // than the default of 100.
        setMaxInner(a.getInt(2, max));

        setProgress(a.getInt(3, progress));

        setSecondaryProgress(
                a.getInt(4, secondaryProgress));

        a.recycle();

        initializing = false;
    }

    /**
     * Return the maximum progress amount of this ProgressBar.
     *
     * @return The maximum progress amount.
     * @see #setMax(int)
     * @see #setProgress(int)
     */
    @ViewDebug.ExportedProperty
    public synchronized int getMax() {
        return max;
    }

    /**
     * Set the maximum progress amount of this VerticalProgressBar.
     *
     * @param max The maximum progress amount.
     * @see #getProgress()
     */
    public synchronized void setMax(int max) {
        setMaxInner(max);
    }

    /**
     * A negative max becomes 0. Shrinking the max below the current progress pulls progress down
     * to the new max.
     */
    private synchronized void setMaxInner(int max) {
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            postInvalidate();

            if (this.progress > max) {
                this.progress = max;
                postProgressUpdate(android.R.id.progress, this.progress, false);
            }
        }
    }

    /**
     * Return the current progress amount of this ProgressBar.
     *
     * @return The current progress amount.
     * @see #setProgress(int)
     * @see #setMax(int)
     */
    @ViewDebug.ExportedProperty
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Set the current progress to the specified value.
     *
     * @param progress The new progress.
     * @see #getProgress()
     */
    public synchronized void setProgress(int progress) {
        setProgressInner(progress, false);
    }

    /**
     * Return the current secondary progress amount of this ProgressBar.
     *
     * @return The current secondary progress amount.
     */
    @ViewDebug.ExportedProperty
    public synchronized int getSecondaryProgress() {
        return secondaryProgress;
    }

    /**
     * <p>
     * Set the current secondary progress to the specified value.
     * </p>
     *
     * @param secondaryProgress The new secondary progress.
     * @see #getSecondaryProgress()
     */
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        // Clamped to [0, max]; an update is posted only when the value changes.
        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        }
        if (secondaryProgress > max) {
            secondaryProgress = max;
        }
        if (secondaryProgress != this.secondaryProgress) {
            this.secondaryProgress = secondaryProgress;
            postProgressUpdate(android.R.id.secondaryProgress, this.secondaryProgress, false);
        }
    }

    /**
     * <p>
     * Define the drawable used to draw the progress bar.
     * </p>
     *
     * @param d the new drawable
     */
    public void setProgressDrawable(Drawable d) {
        if (d != null) {
            // The callback routes the drawable's invalidations to invalidateDrawable below.
            d.setCallback(this);
            // Make sure the ProgressBar is always tall enough
            int drawableHeight = d.getMinimumHeight();
            if (maxHeight < drawableHeight) {
                maxHeight = drawableHeight;
                requestLayout();
            }
        }
        progressDrawable = d;
        synchronized (this) {
            // Written under the lock because onDraw, onMeasure and applyProgressLevel read it
            // while synchronized.
            currentDrawable = d;
        }
        postInvalidate();
    }

    /**
     * @return A drawable that is used to display the progress bar.
     */
    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    @Override
    public void postInvalidate() {
        if (!initializing) {
            super.postInvalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Calls through only on a real change, so setting the same visibility again does nothing.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The progress drawable must be recognised here, or its invalidations are handled as a
        // foreign drawable's.
        return who == progressDrawable || super.verifyDrawable(who);
    }

    synchronized Drawable getCurrentDrawable() {
        return currentDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        if (!suppressInvalidate) {
            if (verifyDrawable(dr)) {
                Rect dirty = dr.getBounds();
                // onDraw translates by the padding, so the drawable's dirty bounds are shifted by
                // the same amount.
                int scrollX = getPaddingLeft();
                int scrollY = getPaddingTop();

                invalidate(dirty.left + scrollX, dirty.top + scrollY,
                        dirty.right + scrollX, dirty.bottom + scrollY);
            } else {
                super.invalidateDrawable(dr);
            }
        }
    }

    /**
     * Hook with an empty body. It receives the fraction 0..1 and runs only for primary progress.
     */
    void onProgressChanged(float fProgress, boolean fromUser) {
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int[] state = getDrawableState();

        Drawable progressDrawable = this.progressDrawable;
        if (progressDrawable != null && progressDrawable.isStateful()) {
            // Passes the view's state, such as pressed or focused, to a stateful drawable.
            progressDrawable.setState(state);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable d = currentDrawable;
        if (d != null) {
            // Offset by the padding before drawing
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            d.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        Drawable d = currentDrawable;

        int dw = 0;
        int dh = 0;
        if (d != null) {
            // The drawable's intrinsic size is clamped to [min, max]. Example: width 100 with min
            // 24 and max 60 gives 60. An intrinsic size of -1 (none) gives 24. Padding is added
            // after.
            dw = Math.max(minWidth, Math.min(maxWidth, d.getIntrinsicWidth()));
            dh = Math.max(minHeight,
                    Math.min(maxHeight, d.getIntrinsicHeight()));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(
                dh, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Drawable d = progressDrawable;

        if (d != null) {
            // Bounds cover the content area only. They start at 0,0 because onDraw already offsets
            // by the padding.
            int right = w - getPaddingRight() - getPaddingLeft();
            int bottom = h - getPaddingBottom() - getPaddingTop();
            d.setBounds(0, 0, right, bottom);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring goes through the setters, so saved values are clamped to the max at that
        // moment. The max itself is not saved.
        setProgress(ss.progress);
        setSecondaryProgress(ss.secondaryProgress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        synchronized (this) {
            ss.progress = progress;
            ss.secondaryProgress = secondaryProgress;
            return ss;
        }
    }

    /**
     * The shape used in place of bitmap layers of the progress drawable.
     *
     * @return Shape to be displayed in the ProgressBar.
     */
    Shape getDrawableShape() {
        // Eight radii, an x and y pair for each of the four corners, all 5 px.
        final float[] roundedCorners = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(roundedCorners, null, null);
    }

    /**
     * <p>
     * Sets the current progress to the specified value, also setting whether
     * the value was changed by the user.
     * </p>
     *
     * @param progress The new progress value.
     * @see #setProgress(int)
     */
    synchronized void setProgressInner(int progress, boolean fromUser) {
        // Clamped to [0, max]. An unchanged value posts nothing.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress != this.progress) {
            this.progress = progress;
            postProgressUpdate(android.R.id.progress, this.progress, fromUser);
        }
    }

    private class ProgressRunnable implements Runnable {

        private int progress;
        private int secondaryProgress;
        private boolean fromUser;

        ProgressRunnable(int progress, int secondaryProgress, boolean fromUser) {
            this.progress = progress;
            this.secondaryProgress = secondaryProgress;
            this.fromUser = fromUser;
        }

        @Override
        public void run() {
            applyProgressLevel(progress, secondaryProgress, fromUser);
            synchronized (VerticalProgressBar.this) {
                // The runnable is kept for reuse by the next update posted from another thread.
                pendingUpdate = this;
            }
        }

        public void update(int progress, int secondaryProgress,
                           boolean fromUser) {
            this.progress = progress;
            this.secondaryProgress = secondaryProgress;
            this.fromUser = fromUser;
        }
    }

    static class SavedState extends BaseSavedState {
        int progress;
        int secondaryProgress;

        /**
         * Constructor called from {@link View}.onSaveInstanceState()
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            // Read in the same order writeToParcel writes them: progress, then secondary progress.
            progress = in.readInt();
            secondaryProgress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(secondaryProgress);
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private synchronized void applyProgressLevel(int id, int progress, boolean fromUser) {
        // Drawable levels run from 0 to 10000. Example: progress 30 of max 120 gives 0.25, so
        // level 2500. A max of 0 gives level 0.
        float scale = this.max > 0 ? (float) progress / (float) this.max : 0;
        Drawable d = currentDrawable;
        if (d != null) {
            Drawable progressDrawable = null;
            // A layer with the matching id gets the level. If there is none, the whole drawable
            // does.
            if (d instanceof LayerDrawable) {
                progressDrawable = ((LayerDrawable) d)
                        .findDrawableByLayerId(id);
            }
            final int level = (int) (scale * 10000);
            (progressDrawable != null ? progressDrawable : d).setLevel(level);
        } else {
            invalidate();
        }

        if (id == android.R.id.progress) {
            onProgressChanged(scale, fromUser);
        }
    }

    private void initDefaults() {
        this.maxWidth = 60;
        this.maxHeight = 60;

        synchronized (this) {
            this.minWidth = 24;
            this.minHeight = 24;

            this.max = 100;

            this.progress = 0;
            this.secondaryProgress = 0;
        }
    }

    private synchronized void postProgressUpdate(int id, int progress, boolean fromUser) {
        // On the thread that created the view the level is applied at once. Other threads post it
        // to the view's queue.
        if (ownerThreadId == Thread.currentThread().getId()) {
            applyProgressLevel(id, progress, fromUser);
        } else {
            ProgressRunnable pr = null;
            if (pendingUpdate != null) {
                // Reuse the runnable left over from the last posted update
                pr = pendingUpdate;
                pendingUpdate = null;
                pr.update(id, progress, fromUser);
            } else {
                pr = new ProgressRunnable(id, progress, fromUser);
            }
            post(pr);
        }
    }

    /**
     * <p>
     * Convert a drawable to a Drawable that can be used in a ProgressBar.
     * </p>
     *
     * @param drawable The Drawable to convert to a ProgressBar compatible Drawable.
     * @param clip     Indicates whether the drawable can be clipped for transitions.
     * @return a Drawable compatible with a ProgressBar
     */
    private Drawable convertDrawable(Drawable drawable, boolean clip) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            final int N = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];

            for (int i = 0; i < N; i++) {
                int id = background.getId(i);
                // Only the progress and secondary progress layers are wrapped for clipping. Any
                // other layer is converted unclipped.
                outDrawables[i] = convertDrawable(background.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }
            // The copy keeps every layer id, so findDrawableByLayerId still finds the progress
            // layers.
            LayerDrawable copy = new LayerDrawable(outDrawables);
            for (int i = 0; i < N; i++) {
                copy.setId(i, background.getId(i));
            }
            return copy;
        } else if (drawable instanceof StateListDrawable) {
            return drawable;
        } else if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (cachedBitmap == null) {
                // Only the first bitmap met is kept.
                cachedBitmap = bitmap;
            }
            final ShapeDrawable shapeDrawable
                    = new ShapeDrawable(getDrawableShape());
            final BitmapShader bitmapShader = new BitmapShader(bitmap,
                    Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // A vertical clip shows the bottom part in proportion to its level. Example: level
            // 2500 shows the bottom quarter.
            return (clip) ? new ClipDrawable(shapeDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL) : shapeDrawable;
        } else {
            return drawable;
        }
    }
}
