package com.google.android.play.core.listener;

/**
 * Receives each state update of whatever it was registered with.
 */
public interface StateUpdatedListener<T> {
    void onStateUpdate(T state);
}
