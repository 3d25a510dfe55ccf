package com.facebook;

/**
 * Stand-in for the Facebook SDK's dialog: registerCallback registers the result callback with a
 * callback manager, show shows the content.
 */
public interface FacebookDialog<CONTENT, RESULT> {
    void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback);

    void show(CONTENT content);
}
