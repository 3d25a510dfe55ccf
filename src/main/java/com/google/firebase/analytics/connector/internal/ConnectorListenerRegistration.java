package com.google.firebase.analytics.connector.internal;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import analytics.AnalyticsBridge;

import java.util.HashSet;
import java.util.Set;

public final class ConnectorListenerRegistration {

    private final AnalyticsBridge YRTQ7;
    private final AnalyticsConnector.AnalyticsConnectorListener Rxv0n;
    final Set hSsYqFu7;
    private final ConnectorEventForwarder Pj4lwn;

    /**
     * Registers a listener built around this instance with the bridge inside the constructor, so
     * callbacks can arrive before the constructor returns.
     */
    public ConnectorListenerRegistration(AnalyticsBridge connector,
            AnalyticsConnector.AnalyticsConnectorListener callback) {
        this.Rxv0n = callback;
        this.YRTQ7 = connector;
        this.Pj4lwn = new ConnectorEventForwarder(this);
        connector.registerListener(Pj4lwn);
        hSsYqFu7 = new HashSet();
    }

    /**
     * Static accessor that hands the stored callback to code in this package without widening the
     * field's access.
     */
    static AnalyticsConnector.AnalyticsConnectorListener hSsYqFu7(
            ConnectorListenerRegistration registry) {
        return registry.Rxv0n;
    }
}
