package com.facebook;

/**
 * Stand-in for the Facebook SDK's login failure: the error a failed sign-in reports.
 */
public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
