package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v3 SDK's Logger (com.google.analytics.tracking.android): the
 * log level switch only.
 */
public interface Logger {
    /**
     * Only setLogLevel; logging methods are absent.
     */
    void setLogLevel(LogLevel logLevel);

    enum LogLevel {
        VERBOSE, INFO, WARNING, ERROR
    }
}
