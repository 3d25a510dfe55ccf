package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging and its push server (a host that is not rebuilt). With
 * auto-init on it issues the app a registration token once and hands it to the app's messaging
 * service; deliverToken and deliverMessage do what the push server does when it sends a token or
 * a message: the service declared in the manifest for com.google.firebase.MESSAGING_EVENT is
 * created, given the token or message, and destroyed.
 */
public class FirebaseMessaging {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private static volatile FirebaseMessaging instance;

    private volatile Context context;
    private String token;

    private FirebaseMessaging() {
    }

    /** The app's messaging; context is the app whose service receives the tokens. */
    public static FirebaseMessaging getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseMessaging.class) {
                if (instance == null) {
                    instance = new FirebaseMessaging();
                }
            }
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Turning auto-init on registers the app: the first time, a new token is issued. */
    public void setAutoInitEnabled(boolean enabled) {
        String issued = null;
        synchronized (this) {
            if (enabled && token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                issued = token;
            }
        }
        // The token reaches the service on the caller's thread before this returns, unlike
        // Firebase, which fetches and delivers it in the background.
        if (issued != null) deliverToken(context, issued);
    }

    public static void deliverToken(Context context, String token) {
        FirebaseMessagingService service = createService(context);
        service.onNewToken(token);
        service.onDestroy();
    }

    public static void deliverMessage(Context context, RemoteMessage message) {
        FirebaseMessagingService service = createService(context);
        service.onMessageReceived(message);
        service.onDestroy();
    }

    private static FirebaseMessagingService createService(Context context) {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) {
            throw new IllegalStateException("no service for " + ACTION_MESSAGING_EVENT);
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService)
                    Class.forName(found.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            service.attachHost(context.getApplicationContext());
            service.onCreate();
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
