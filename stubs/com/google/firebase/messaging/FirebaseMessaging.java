package com.google.firebase.messaging;

import android.util.Log;

/**
 * Plain stand-in for Firebase Cloud Messaging's FirebaseMessaging (no Google Play services here):
 * topic subscriptions are only logged under the tag "FirebaseMessaging".
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        Log.d("FirebaseMessaging", "subscribeToTopic " + topic);
    }

    public void unsubscribeFromTopic(String topic) {
        Log.d("FirebaseMessaging", "unsubscribeFromTopic " + topic);
    }
}
