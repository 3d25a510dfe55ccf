package com.facebook;

/**
 * Stand-in for the Facebook SDK's error type: a login or dialog that failed, with its message.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
