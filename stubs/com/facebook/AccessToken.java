package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken: the current token, and a token's string and user id.
 */
public final class AccessToken {

    private static AccessToken current;

    private final String token;

    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Held only in memory here, unlike the SDK, which also stores the token.
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + "}";
    }
}
