package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v3 SDK's Fields (com.google.analytics.tracking.android): the
 * parameter name of a custom dimension.
 */
public class Fields {
    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
