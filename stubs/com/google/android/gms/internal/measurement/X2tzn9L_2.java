package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listener.BaseListener;

/**
 * Stand-in for Google's analytics measurement service (a host that is not rebuilt), the object
 * that analytics.AnalyticsBridge forwards to. It keeps the events and user properties it is given
 * while measurement is enabled, and tells each registered listener of every event it logs.
 * Measurement starts off, until the app turns it on. CpDTlQTe sets measurement on or off,
 * Rxv0n registers a listener, wU sets a user property and Fr logs an event.
 */
public class X2tzn9L_2 {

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

    private static volatile X2tzn9L_2 instance;

    /** The process's measurement service. */
    public static X2tzn9L_2 getInstance() {
        if (instance == null) {
            synchronized (X2tzn9L_2.class) {
                if (instance == null) {
                    instance = new X2tzn9L_2();
                }
            }
        }
        return instance;
    }

    private boolean enabled = false;
    private final List<BaseListener> listeners = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new LinkedHashMap<>();

    public synchronized void CpDTlQTe(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void Rxv0n(BaseListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void wU(String origin, String name, Object value, boolean fromApp) {
        if (enabled) userProperties.put(name, value);
    }

    public void Fr(String origin, String name, Bundle params) {
        List<BaseListener> targets;
        Event event;
        synchronized (this) {
            if (!enabled) return;
            event = new Event(origin, name, params == null ? new Bundle() : new Bundle(params),
                    System.currentTimeMillis());
            events.add(event);
            targets = new ArrayList<>(listeners);
        }
        for (BaseListener listener : targets) {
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
