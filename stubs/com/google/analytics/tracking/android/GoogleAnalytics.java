package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 SDK's GoogleAnalytics (com.google.analytics.tracking.android),
 * which no Maven repository serves: one tracker per tracking id, and the SDK logger.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
    /**
     * Setting the level has no effect on any output here.
     */
    private final Logger logger = new Logger() {
        private LogLevel level = LogLevel.WARNING;

        @Override
        public void setLogLevel(LogLevel logLevel) {
            level = logLevel;
        }
    };

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public Logger getLogger() {
        return logger;
    }
}
