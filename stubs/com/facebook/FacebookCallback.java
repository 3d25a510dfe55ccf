package com.facebook;

/**
 * Stand-in for the Facebook SDK's result callback: hSsYqFu7 on success, Rxv0n on cancel, YRTQ7 on
 * error.
 */
public interface FacebookCallback<RESULT> {
    void hSsYqFu7(RESULT result);

    void Rxv0n();

    void YRTQ7(FacebookException error);
}
