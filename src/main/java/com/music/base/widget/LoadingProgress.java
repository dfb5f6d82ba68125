/*
 * A FrameLayout that runs a rotating loading indicator only while it is visible and attached to a
 * window. initView inflates the indicator layout and hands it to RotateLoadingWidget.
 * setVisibility, onVisibilityChanged and the attach and detach callbacks all route to
 * startAnimation or stopAnimation. The animating flag makes repeated starts do nothing, and every
 * stop clears it.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.softclient.music.baseline.R;
import com.huawei.ambp.ability.log.Logger2;

public class LoadingProgress extends FrameLayout {

    private RotateLoadingWidget animator;

    /**
     * True from a startAnimation until the next stopAnimation; it prevents a second startRotate
     * while the indicator is already spinning.
     */
    private boolean animating;

    public LoadingProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();

    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();

    }

    private void initView() {

        Logger2.logDebug("LoadingProgress", "init loading progress");

        View loadingView = LayoutInflater.from(getContext()).inflate(
                R.layout.view_loading_progress_player_layout, null);
        addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        animator = new RotateLoadingWidget(getContext(), loadingView);

    }

    @Override
    public void setVisibility(int visibility) {

        // Setting the value the view already has skips both the super call and any change to the
        // animation. Any value other than GONE or INVISIBLE starts it.
        if (getVisibility() != visibility) {

            super.setVisibility(visibility);

            if (visibility == GONE || visibility == INVISIBLE) {
                stopAnimation();
            } else {
                startAnimation();
            }

        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // isShown also requires every ancestor to be visible, so the indicator does not start
        // inside a hidden parent.
        if (isShown()) {
            startAnimation();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAnimation();

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The visibility value here belongs to changedView, which may be an ancestor rather than
        // this view.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }

    }

    /**
     * The flag is cleared before the null check, so a later start is never blocked. The method
     * returns quietly if no animator exists yet.
     */
    private void stopAnimation() {

        animating = false;

        if (animator == null) {
            return;
        }

        Logger2.logDebug("LoadingProgress", "stop animation");

        animator.stopRotate();

    }

    private void startAnimation() {

        if (animator == null) {
            return;
        }

        if (animating) {
            return;
        }

        Logger2.logDebug("LoadingProgress", "start animation");

        animating = true;

        animator.startRotate();

    }

}
