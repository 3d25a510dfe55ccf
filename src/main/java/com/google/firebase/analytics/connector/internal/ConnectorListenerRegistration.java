/*
 * Ties one connector listener to the analytics bridge. The constructor creates a
 * ConnectorEventForwarder that points back at this registration and registers it with the bridge.
 * From then on, bridge events reach the stored listener through getListener.
 */
package com.google.firebase.analytics.connector.internal;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import analytics.AnalyticsBridge;

import java.util.HashSet;
import java.util.Set;

public final class ConnectorListenerRegistration {

    private final AnalyticsBridge bridge;
    private final AnalyticsConnector.AnalyticsConnectorListener listener;
    /**
     * A raw, package-visible HashSet created in the constructor.
     */
    final Set eventNames;
    private final ConnectorEventForwarder eventListener;

    /**
     * Registers a listener built around this instance with the bridge inside the constructor, so
     * callbacks can arrive before the constructor returns.
     */
    public ConnectorListenerRegistration(AnalyticsBridge bridge,
            AnalyticsConnector.AnalyticsConnectorListener listener) {
        // listener is set before the forwarder exists, because the forwarder reads it through
        // getListener on the first callback, which may arrive during construction.
        this.listener = listener;
        this.bridge = bridge;
        this.eventListener = new ConnectorEventForwarder(this);
        bridge.registerListener(eventListener);
        eventNames = new HashSet();
    }

    /**
     * Static accessor that hands the stored callback to code in this package without widening the
     * field's access.
     */
    static AnalyticsConnector.AnalyticsConnectorListener getListener(
            ConnectorListenerRegistration registration) {
        return registration.listener;
    }
}
