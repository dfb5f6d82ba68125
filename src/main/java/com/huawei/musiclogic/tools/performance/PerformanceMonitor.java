/*
 * Starts one looper monitor on a handler bound to the creating thread's looper. Later start calls
 * are ignored, so the first threshold stays in force.
 */
package com.huawei.musiclogic.tools.performance;

import android.os.Handler;

/**
 * performance monitor
 *
 */
public final class PerformanceMonitor {
    private Handler handler = new Handler();

    private LooperMonitor monitor = null;

    // dummy field
    private Placeholder placeholder = null;

    /**
     * start performance
     *
     * @param threshold int
     */
    public void start(int threshold) {

        if (monitor != null) {
            return;
        }

        monitor = new LooperMonitor(handler, threshold);
        monitor.start();
    }


}
