/*
 * Adapts the analytics bridge's event callbacks for one ConnectorListenerRegistration. Each
 * event's origin, name, parameters and timestamp are packed into a Bundle and passed to the
 * registration's connector listener with reason code REASON_EVENT.
 */
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import analytics.AnalyticsBridge;

/**
 * The bridge's event listener for a ConnectorListenerRegistration: each event it hears goes on to
 * the registration's connector listener.
 */
final class ConnectorEventForwarder implements AnalyticsBridge.EventListener {

    // reason code for an analytics event
    static final int REASON_EVENT = 1;

    private final ConnectorListenerRegistration registration;

    ConnectorEventForwarder(ConnectorListenerRegistration registration) {
        this.registration = registration;
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestamp) {
        // A new Bundle is built per event under fixed keys. The params Bundle is nested as it is,
        // not flattened.
        Bundle extras = new Bundle();
        extras.putString("origin", origin);
        extras.putString("name", name);
        extras.putBundle("params", params);
        extras.putLong("timestamp", timestamp);
        // The listener is fetched through the static accessor on every event, because the field
        // stays private to the registration.
        ConnectorListenerRegistration.getListener(registration)
                .onMessageTriggered(REASON_EVENT, extras);
    }
}
