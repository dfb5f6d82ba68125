package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v3 SDK's GAServiceManager (com.google.analytics.tracking.android):
 * keeps the dispatch period; the stand-in sends nothing over the network.
 */
public class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    private int dispatchPeriodInSeconds = 1800;

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        // Only stored; nothing is ever dispatched.
        this.dispatchPeriodInSeconds = dispatchPeriodInSeconds;
    }
}
