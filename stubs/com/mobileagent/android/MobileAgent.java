package com.mobileagent.android;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the MobileAgent analytics SDK (com.mobileagent.android), which no Maven repository
 * serves: every call is accepted and nothing is sent.
 */
public class MobileAgent {
    public static void setServerAddress(String zoneName) {
    }

    public static void setPrintLogEnabled(boolean enable) {
    }

    public static void onError(Context context, MobileAgentErrorCallback callback) {
    }

    public static void handleErrorLog(Context context, Long errorTime, boolean upload) {
    }

    public static void setStatisticFunctionEnable(Context context, boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> attributes) {
    }

    public static void onEvent(Context context, String eventId, int duration) {
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> attributes, int duration) {
    }
}
