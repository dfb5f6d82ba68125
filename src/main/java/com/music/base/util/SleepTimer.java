package com.music.base.util;

import android.os.CountDownTimer;

import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.application.ApplicationService.RefreshInterval;
import com.huawei.musiclogic.service.player.PlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * the common utility of the sleep timer.
 */
public abstract class SleepTimer {
    private static CountDownTimer sleepTimer;

    private static List<SleepTimerListener> listeners = new ArrayList<>();

    /**
     * start the sleep timer.
     */
    public static void startSleepTimer() {
        // cancel before every start
        cancelSleepTimer();
        final ApplicationService applog = (ApplicationService) LogicCenter.getInstance()
                .getLogic(LogicType.ApplicationLogic);
        // A null interval is treated as disabled.
        RefreshInterval refreshInterval = applog.getSleepTimerType(RefreshInterval.disable);
        if (refreshInterval == null) {
            refreshInterval = RefreshInterval.disable;
        }

        // minutes to milliseconds
        long readMillisUntilFinished = 1000L * (refreshInterval.getMinutes() * 60L);
        // A zero interval notifies listeners at once without pausing playback or starting a timer.
        if (readMillisUntilFinished <= 0) {
            // if the interval is 0, notify the listeners that the timer finished.
            for (SleepTimerListener l : listeners) {
                l.onFinished();
            }
            return;
        }

        // Ticks every half second and passes the remaining milliseconds to each listener.
        sleepTimer = new CountDownTimer(readMillisUntilFinished, 500L) {

            @Override
            public void onTick(long l) {
                for (SleepTimerListener listener : listeners) {
                    listener.onTick(l);
                }
            }

            @Override
            public void onFinish() {
                PlayerService musicLogic = (PlayerService) LogicCenter.getInstance().getLogic(
                        LogicType.PlayerLogic);
                // Playback pauses before listeners are told, and the interval resets to disabled
                // afterwards.
                musicLogic.pause();

                for (SleepTimerListener listener : listeners) {
                    listener.onFinished();
                }
                // Resetting the interval keeps a later start from rerunning the old duration.
                applog.setSleepTimerType(RefreshInterval.disable);
            }
        };

        sleepTimer.start();
    }

    /**
     * cancel the sleep timer
     * The implementation of sleep must be canceled.
     */
    public static void cancelSleepTimer() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }

    }

    /**
     * add the event listener.
     *
     * @param listener the listener to add.
     */
    public static void addListener(SleepTimerListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listener == null) {
            return;
        }

        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * remove the sleep timer.
     *
     * @param listener the listener to remove.
     */
    public static void removeListener(SleepTimerListener listener) {
        if (listener == null) {
            return;
        }
        // Removing a listener that was never added has no effect.
        listeners.remove(listener);
    }

    /**
     * the sleep timer listener.
     */
    public interface SleepTimerListener {
        /**
         * callback when timer update.
         *
         * @param remainMillis remain time to be closed.
         */
        void onTick(long remainMillis);

        /**
         * when time's up.
         */
        void onFinished();
    }
}
