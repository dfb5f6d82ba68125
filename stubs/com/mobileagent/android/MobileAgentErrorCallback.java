package com.mobileagent.android;

/**
 * Stand-in for the MobileAgent analytics SDK's error callback (com.mobileagent.android).
 */
public interface MobileAgentErrorCallback {
    void onErrorDetected(long time, String error);
}
