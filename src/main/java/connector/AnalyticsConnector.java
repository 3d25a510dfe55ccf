package connector;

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
