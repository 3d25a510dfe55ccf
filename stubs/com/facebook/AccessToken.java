package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's access token. getCurrentAccessToken() is the signed-in user's
 * token, null while nobody is signed in; the login stand-in (com.facebook.login.LoginManager) sets
 * it on a successful login and clears it on logout.
 */
public class AccessToken {

    private static volatile AccessToken current;

    private final String token;
    private final Date expires;
    private final String userId;

    public AccessToken(String token, Date expires, String userId) {
        this.token = token;
        this.expires = expires;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept only in memory here, while the Facebook SDK also saves the token so that it lasts
     * across restarts.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }

    public String getUserId() {
        return userId;
    }
}
