/*
 * Turns touches on a view into seek bar progress and player seeks. Every event maps its x position
 * to a fraction of the view width and sets the bar. Only a lifted or outside touch asks the
 * PlayerService taken from LogicCenter to seek and update its progress.
 */
package com.music.base.ui.app.player.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerService;

public class ProgressBarTouchListener implements View.OnTouchListener {
    private PlayerService playerLogic;
    private SeekBar seekBar;

    public ProgressBarTouchListener(SeekBar seekBar) {
        this.playerLogic = (PlayerService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        this.seekBar = seekBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isSeeking = false;

        // Down marks the player ready and stops the parent from taking over the drag. Up or
        // outside gives control back to the parent and commits the seek.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                playerLogic.setPlayerReady(true);
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                isSeeking = true;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                isSeeking = true;
                break;
            default:
                break;
        }

        float x = event.getX();
        int w = v.getWidth();
        float percent = x / w;
        Logger2.logDebug("ProgressBarTouchListener", "onTouch, seek percent: " + percent);

        // Example: x of 150 on a 600-wide view with max 1000 sets progress 250. Move events update
        // the bar without seeking.
        seekBar.setProgress((int) (percent * seekBar.getMax()));

        if (isSeeking) {  // seek to position
            playerLogic.seekTo(seekBar.getProgress());
            playerLogic.setProgress(seekBar.getProgress(), seekBar.getMax());
        }
        // Returning true consumes every event, so this view keeps getting the rest of the gesture.
        return true;
    }
}
