package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listener.MeasurementEventListener;

/**
 * Stand-in for Google's analytics measurement service (a host that is not rebuilt), the object
 * that analytics.AnalyticsBridge forwards to. It keeps the events and user properties it is given
 * while measurement is enabled, and tells each registered listener of every event it logs.
 * Measurement starts off, until the app turns it on.
 */
public class MeasurementService {

    /** One logged event, as the service keeps it. */
    public static final class Event {
        public final String origin;
        public final String name;
        public final Bundle params;
        public final long timestamp;

        Event(String origin, String name, Bundle params, long timestamp) {
            this.origin = origin;
            this.name = name;
            this.params = params;
            this.timestamp = timestamp;
        }
    }

    private static volatile MeasurementService instance;

    /** The process's measurement service. */
    public static MeasurementService getInstance() {
        if (instance == null) {
            synchronized (MeasurementService.class) {
                if (instance == null) {
                    instance = new MeasurementService();
                }
            }
        }
        return instance;
    }

    private boolean enabled = false;
    private final List<MeasurementEventListener> listeners = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new LinkedHashMap<>();

    public synchronized void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void registerOnMeasurementEventListener(
            MeasurementEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void setUserProperty(String origin, String name, Object value, boolean fromApp) {
        if (enabled) userProperties.put(name, value);
    }

    public void logEvent(String origin, String name, Bundle params) {
        List<MeasurementEventListener> targets;
        Event event;
        synchronized (this) {
            if (!enabled) return;
            event = new Event(origin, name, params == null ? new Bundle() : new Bundle(params),
                    System.currentTimeMillis());
            events.add(event);
            targets = new ArrayList<>(listeners);
        }
        for (MeasurementEventListener listener : targets) {
            listener.onEvent(event.origin, event.name, new Bundle(event.params), event.timestamp);
        }
    }

    // What the service was given, for tests and the launcher.
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, Object> getUserProperties() {
        return new LinkedHashMap<>(userProperties);
    }
}
