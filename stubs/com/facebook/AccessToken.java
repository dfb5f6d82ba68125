package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken (ProGuard names as the app calls them):
 * a() getCurrentAccessToken, a(AccessToken) setCurrentAccessToken, b() getToken, c() getUserId.
 */
public final class AccessToken {

    private static AccessToken current;

    private final String token;

    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken a() {
        return current;
    }

    public static void a(AccessToken accessToken) {
        current = accessToken;
    }

    public String b() {
        return token;
    }

    public String c() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + "}";
    }
}
