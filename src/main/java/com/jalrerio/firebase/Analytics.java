/*
 * Sends analytics events and the user id through one lazily created AnalyticsBridge over the
 * measurement service, always with origin "app". logEvent turns each top-level key of a JSON
 * object into a separate event, with the key's value carried in a Bundle under "value".
 */
package com.jalrerio.firebase;

import android.os.Bundle;

import analytics.AnalyticsBridge;

import com.google.android.gms.internal.measurement.MeasurementService;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Firebase analytics: events and the user id go to the measurement service through
 * AnalyticsBridge.
 */
public class Analytics {
    private static final String ORIGIN = "app";

    /**
     * volatile lets getBridge's double-checked creation publish the bridge safely to other
     * threads.
     */
    private static volatile AnalyticsBridge bridge = null;

    public static AnalyticsBridge getBridge() {
        if (bridge == null) {
            synchronized (Analytics.class) {
                if (bridge == null) {
                    bridge = new AnalyticsBridge(MeasurementService.getInstance());
                }
            }
        }
        return bridge;
    }

    /**
     * Each key of the JSON object is an event name and its value the event's "value" parameter,
     * e.g. {"app_start":1}. Bad JSON is logged and dropped.
     */
    public static void logEvent(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                Object value = jsonObject.get(name);
                Bundle bundle = new Bundle();
                // org.json parses whole numbers as Integer or Long and others as Double.
                // {"level":3,"score":2.5,"mode":"hard"} logs three events: level with long 3,
                // score with double 2.5 and mode with the string "hard". Booleans, nested objects
                // and JSON null are sent as their text.
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong("value", ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble("value", ((Number) value).doubleValue());
                } else {
                    bundle.putString("value", String.valueOf(value));
                }
                // Each key is logged as it is read. A JSONException stops the loop, but events
                // already logged stay sent.
                getBridge().logEvent(ORIGIN, name, bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(String id) {
        // The id is stored as the user property "user_id" under the same origin as events.
        getBridge().setUserProperty(ORIGIN, "user_id", id);
    }
}
