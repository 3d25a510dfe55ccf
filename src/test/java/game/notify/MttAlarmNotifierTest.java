/*
 * Drives the tournament alarm path through LuaCommutication under Robolectric. A Lua call
 * schedules an AlarmManager alarm, and firing its PendingIntent posts a notification. The
 * notification's tap intent opens MainActivity, and later Lua queries learn whether the app was
 * opened that way. setUp initialises AppContext and creates a CoreActivity before each test, and
 * tearDown destroys it, so every Lua call runs with a game activity in place. A second test
 * schedules two alarms and cancels one by its mtype.
 */
package game.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.AppContext;

import com.jalrerio.activity.CoreActivity;
import com.jalrerio.luaCall.LuaCommutication;
import com.jalrerio.texas.poker.login.MainActivity;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MttAlarmNotifierTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Created in setUp and destroyed in tearDown; every Lua call below is made while it exists.
     */
    private ActivityController<CoreActivity> game;

    @Before
    public void setUp() {
        AppContext.getInstance().init(app);
        game = Robolectric.buildActivity(CoreActivity.class).create();
    }

    @After
    public void tearDown() {
        game.destroy();
    }

    /**
     * The shadow records every alarm set on the application's AlarmManager, so the tests can read
     * and fire alarms without waiting.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    @Test
    public void alarmFiresNotificationWhoseTapIsReportedOnce() throws Exception {
        long before = System.currentTimeMillis();
        // The time field counts seconds: 2505600 s must put the trigger at least 2 505 600 000 ms
        // past the moment taken before the call. It is checked as a lower bound because the clock
        // moves on during the call.
        LuaCommutication.getInstance().setMttAlarmNotify(0, "{\"time\":2505600,\"name\":\"Sunday Cup\",\"mtype\":3}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 2_505_600_000L);

        // the alarm fires: its broadcast reaches the receiver
        alarm.operation.send();
        // Sending only queues the broadcast; idling the main looper delivers it, so the
        // notification exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The notification is looked up under id 3, the mtype given when scheduling.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals(app.getString(com.qczk.texasfbvn.R.string.app_name),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(com.qczk.texasfbvn.R.string.mtt_notify_tips, "Sunday Cup"),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // its tap launches the app with mttNotify, which MainActivity turns into the result
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(1, tap.getIntExtra("mttNotify", 0));
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Creating MainActivity with the tap intent is what records the mttNotify flag before the
        // Lua queries run.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).create();
        // Two queries run in a row. The first, answered on id 21, must report result 1 and the
        // second, on id 22, must report 0, so the flag is used up by the first read.
        LuaCommutication.getInstance().getMttNotifyData(21, "");
        LuaCommutication.getInstance().getMttNotifyData(22, "");
        main.destroy();
        assertEquals(1, new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(21).value).getInt("result"));
        assertEquals(0, new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(22).value).getInt("result"));
    }

    @Test
    public void cancelFindsTheAlarmByMtype() {
        // Two alarms with different mtypes force the cancel to choose one by mtype. The one left
        // must still carry mtype 2 in its intent extras.
        LuaCommutication.getInstance().setMttAlarmNotify(0, "{\"time\":60,\"name\":\"A\",\"mtype\":1}");
        LuaCommutication.getInstance().setMttAlarmNotify(0, "{\"time\":90,\"name\":\"B\",\"mtype\":2}");
        LuaCommutication.getInstance().cancelMttAlarmNotify(0, "{\"mtype\":1}");
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms().getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals(2, shadowOf(left.get(0).operation).getSavedIntent().getIntExtra("mtype", 0));
    }
}
