package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics (the crash-report service is a host that is not rebuilt).
 * It keeps what it is given (custom keys, user id, recorded exceptions, log lines) in memory,
 * where a test can read it and the launcher can print it.
 */
public class FirebaseCrashlytics {

    private static volatile FirebaseCrashlytics instance;

    private final Map<String, Object> customKeys = new LinkedHashMap<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        if (instance == null) {
            synchronized (FirebaseCrashlytics.class) {
                if (instance == null) {
                    // This needs no FirebaseApp, unlike Firebase, whose getInstance throws
                    // IllegalStateException when the default app is not initialized.
                    instance = new FirebaseCrashlytics();
                }
            }
        }
        return instance;
    }

    public synchronized void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable != null) exceptions.add(throwable);
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    // What the service was given, for tests and the launcher.
    public synchronized Map<String, Object> getCustomKeys() {
        return new LinkedHashMap<>(customKeys);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }
}
