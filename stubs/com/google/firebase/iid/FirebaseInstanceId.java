package com.google.firebase.iid;

/**
 * Plain stand-in for Firebase's FirebaseInstanceId: without Google Play services there is no
 * token, so getToken answers null.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Always null, unlike the SDK once registered.
        return null;
    }
}
