package com.facebook;

/**
 * Stand-in for the Facebook SDK's dialog: hSsYqFu7 registers the result callback with a callback
 * manager, Rxv0n shows the content.
 */
public interface FacebookDialog<CONTENT, RESULT> {
    void hSsYqFu7(CallbackManager callbackManager, FacebookCallback<RESULT> callback);

    void Rxv0n(CONTENT content);
}
