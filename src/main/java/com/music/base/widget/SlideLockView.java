/*
 * A RelativeLayout that consumes touch gestures and, when a finger lifts more than 20 pixels to
 * the right of where it went down, sends message code 2 through the handler given to
 * setMainHandler.
 */
package com.music.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SlideLockView extends RelativeLayout {

    /**
     * The x position of the last ACTION_DOWN, compared against on ACTION_UP.
     */
    private int downX = 0;

    private Handler mainHandler = null;

    public SlideLockView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        initView();

    }

    public SlideLockView(Context context, AttributeSet attrs) {

        super(context, attrs, 0);

        initView();

    }

    private void initView() {

        // ViewGroups skip onDraw by default; this makes onDraw run.
        setWillNotDraw(false);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                // Consuming DOWN is what lets the MOVE and UP events of the same gesture reach
                // this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                return true;

            case MotionEvent.ACTION_UP:
                // For example, a press at x 100 sends the message on a lift at 121 but not at 120,
                // and a leftward swipe never sends it. The handler must be set before such a
                // swipe, because it is used here without a check.
                if (x > downX + 20) {
                    mainHandler.obtainMessage(2).sendToTarget();
                }

                return true;
        }
        // Other actions, such as ACTION_CANCEL, fall through to RelativeLayout's default handling.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }



}
