/*
 * Runs a two-part spinning loader on an existing view. The constructor looks up its rotate_edge
 * and bg children, startRotate spins them in opposite directions and stopRotate clears both
 * animations. show and hide only toggle the outer view.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.base.softclient.music.baseline.R;

public class RotateLoadingWidget {
    private View view;
    private View rotateEdge;
    private View background;

    private Context context;

    public RotateLoadingWidget(Context context, View view) {
        this.view = view;
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        rotateEdge = view.findViewById(R.id.rotate_edge);
        background = view.findViewById(R.id.bg);
    }

    public void startRotate() {
        // Animations are loaded fresh on each call. The background turns clockwise and the edge
        // anticlockwise.
        Animation antiClockwise = AnimationUtils.loadAnimation(context, R.anim.anti_clockwise_rotate);
        Animation clockwise = AnimationUtils.loadAnimation(context, R.anim.clockwise_rotate);
        background.startAnimation(clockwise);
        rotateEdge.startAnimation(antiClockwise);
    }

    public void stopRotate() {
        background.clearAnimation();
        rotateEdge.clearAnimation();
    }

    public void show() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (view == null) {
            return;
        }
        // INVISIBLE keeps the loader's space in the layout, unlike GONE.
        view.setVisibility(View.INVISIBLE);
    }
}
