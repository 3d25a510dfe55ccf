/*
 * Turns analytics measurement on through the Analytics bridge. It is called once at startup so
 * that events from the start onward are recorded.
 */
package startup;

import com.jalrerio.firebase.Analytics;

/**
 * What the app sets going at start that nothing else starts: analytics measurement, which stays
 * off until the app turns it on, so the start event and every later one are collected.
 */
public class Startup {
    public static void init() {
        Analytics.getBridge().setMeasurementEnabled(true);
    }
}
