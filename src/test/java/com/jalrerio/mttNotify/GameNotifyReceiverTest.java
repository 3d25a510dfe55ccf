package com.jalrerio.mttNotify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.AppContext;

import com.qczk.texasfbvn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameNotifyReceiverTest {

    @Test
    public void firedAlarmPostsNotificationWhoseTapLaunchesAppWithMttNotify() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);

        // the broadcast an alarm without title or content delivers
        Intent fired = new Intent("com.jalrerio.broadcast.GameNoticy")
                .putExtra("name", "Sunday Cup").putExtra("mtype", 3);
        new GameNotifyReceiver().onReceive(app, fired);

        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals(app.getString(R.string.app_name),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Sunday Cup", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(1, tap.getIntExtra("mttNotify", 0));
        assertEquals("com.jalrerio.texas.poker.login.MainActivity", tap.getComponent().getClassName());
    }
}
