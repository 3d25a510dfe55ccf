package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import analytics.AnalyticsBridge;

/**
 * The bridge's event listener for a connector registry (Pj4lwn_2): each event it hears goes on
 * to the registry's connector listener.
 */
final class YRTQ7_2 implements AnalyticsBridge.EventListener {

    // reason code for an analytics event
    static final int REASON_EVENT = 1;

    private final Pj4lwn_2 registry;

    YRTQ7_2(Pj4lwn_2 registry) {
        this.registry = registry;
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestamp) {
        Bundle extras = new Bundle();
        extras.putString("origin", origin);
        extras.putString("name", name);
        extras.putBundle("params", params);
        extras.putLong("timestamp", timestamp);
        Pj4lwn_2.hSsYqFu7(registry).onMessageTriggered(REASON_EVENT, extras);
    }
}
