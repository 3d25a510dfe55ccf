/*
 * Posts a local notification when this broadcast arrives, taking its title and text from intent
 * extras with fallbacks. Tapping the notification reopens the app's launch activity with an extra
 * that marks where it came from. The integer extra "mtype" serves as both the PendingIntent
 * request code and the notification id, so broadcasts with the same value replace one another,
 * while different values stack.
 */
package com.jalrerio.mttNotify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.qczk.texasfbvn.R;

import strings.StringResources;

public class GameNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String name = intent.getStringExtra("name");
        // A missing name becomes empty so that it can serve as the last fallback for the text
        // below.
        if(name == null) name = "";

        String title = intent.getStringExtra("title");
        if (title == null) title = StringResources.getString("app_name");

        String contentText = intent.getStringExtra("contentText");
        // Fallback chain for the text: the "contentText" extra, then the name, then an empty
        // string.
        if (contentText == null) contentText = name;

        int mType = intent.getIntExtra("mtype", 0);

        PackageManager pckManager = context.getPackageManager();
        Intent launchIntent = pckManager.getLaunchIntentForPackage(context.getPackageName());
        // handlePushIntent in MainActivity checks that this extra is above zero to tell that the
        // app was opened from this notification.
        launchIntent.putExtra("mttNotify", 1);

        // FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code take
        // this intent's extras instead of keeping the old ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, mType, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
            .setContentTitle(title)
            .setContentText(contentText)
            .setSmallIcon(R.drawable.push_normal)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push_normal))
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent);


        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0 (API 26), and the builder above posts to the
        // "default" id. Creating a channel whose id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default", "simple", NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }

        nm.notify(mType, notification);
    }

}
