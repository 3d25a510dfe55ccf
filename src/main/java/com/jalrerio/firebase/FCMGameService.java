/*
 * Handles Firebase Cloud Messaging events. On a new token, it strips a fixed prefix, stores the
 * token in the shared preferences file and creates notification channel "100". On a data message,
 * it reads the "t" and "sender" fields and posts a notification that opens the app through a VIEW
 * intent. Both paths create the same channel on Android O and later, so a message that arrives
 * before any token callback still has a channel to post into.
 */
package com.jalrerio.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.AppContext;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import res.Icons;

public class FCMGameService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The prefix is seven characters long, so substring(7) removes exactly that prefix. Tokens
        // without it are stored unchanged.
        if (token.startsWith("|ID|1|:"))
            token = token.substring(7);

        saveToPrefs("gcm_registered_id", token);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel("100", "notify", importance);
                manager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private void saveToPrefs(String key, String value) {
        SharedPreferences.Editor editor = AppContext.getInstance().getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() writes asynchronously, so the service thread is not blocked on disk.
        editor.apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> map = remoteMessage.getData();
        // Either field may be absent. get then returns null, and null is passed to the builder as
        // the title or text.
        String text = map.get("t");
        String sender = map.get("sender");
        showNotification(text, sender);
    }

    private int getSmallIcon() {
        return Icons.smallIcon;
    }

    private void showNotification(String text, String sender) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("android://app.example/" + getPackageName()));

        PendingIntent pendingIntent;
        // Android 12 and later require a mutability flag on a PendingIntent, so FLAG_IMMUTABLE is
        // added there. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
        // notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "100")
                .setSmallIcon(getSmallIcon())
                .setContentTitle(text)
                .setColor(Color.parseColor("#26A3F2"))
                .setContentText(sender)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), Icons.largeIcon))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // Assigning defaults replaces whatever the builder set, leaving only the default sound.
        // The flags are OR-ed in, so the builder's own flags stay.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel("100", "notify", importance);
                manager.createNotificationChannel(notificationChannel);
            }
            // Because the id is fixed at 10, each new message replaces the previous notification
            // instead of stacking.
            manager.notify(10, notification);
        }
    }
}
