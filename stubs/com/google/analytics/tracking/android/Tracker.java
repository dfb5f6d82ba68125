package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 SDK's Tracker (com.google.analytics.tracking.android): set
 * keeps parameters for every later hit, send merges them into the hit and writes the hit to the
 * log under the tag "GAv3" instead of dispatching it to Google.
 */
public class Tracker {
    static final String LOG_TAG = "GAv3";

    private final Map<String, String> params = new HashMap<String, String>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<String, String>(params);
        merged.putAll(hit);
        // Nothing is queued or sent; the hit exists only in this log line.
        Log.i(LOG_TAG, "hit " + merged);
    }
}
