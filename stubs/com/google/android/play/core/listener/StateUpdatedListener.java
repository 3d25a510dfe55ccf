// Stand-in for Play Core's base state-update listener (com.google.android.play:core), which the
// asset-pack state listener extends.
package com.google.android.play.core.listener;

/**
 * Receives each state update of whatever it was registered with.
 */
public interface StateUpdatedListener<StateT> {
    void onStateUpdate(StateT state);
}
