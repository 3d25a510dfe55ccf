// Stand-in for Firebase's analytics connector (com.google.firebase:firebase-measurement-connector):
// only the listener that the connector's registrations tell of events.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

/**
 * Connects analytics events to the components that listen for them.
 */
public interface AnalyticsConnector {

    /**
     * Told of each analytics event that reaches the connector.
     */
    interface AnalyticsConnectorListener {
        void onMessageTriggered(int reason, Bundle extras);
    }
}
