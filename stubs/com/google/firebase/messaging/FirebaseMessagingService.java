package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service base class (the push server is a host).
 * FirebaseMessaging hands a new token (onNewToken) or a message
 * (onMessageReceived) to the app's messaging service, as Firebase does.
 */
public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // FirebaseMessaging creates the service itself, so it hands it its context here.
    final void attachHost(Context base) {
        attachBaseContext(base);
    }
}
