/*
 * Session calls record nothing here, unlike Umeng's SDK, whose onResume and onPause time each
 * activity's session.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no Maven
 * repository serves: every call is accepted and nothing is sent.
 */
public class MobclickAgent {
    public static void setDebugMode(boolean debug) {
    }

    public static void onError(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEvent(Context context, String eventId, int count) {
    }

    public static void onEventDuration(Context context, String eventId, long duration) {
    }

    public static void onEventDuration(Context context, String eventId, Map<String, String> map, long duration) {
    }
}
