package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import app.AppContext;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrerio.firebase.FCMGameService;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushDispatcherTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        Cocos2dxLuaJavaBridge.clearMessages();
        Cocos2dxActivity.isEngineLoaded = false;
    }

    private FCMGameService service() {
        return Robolectric.buildService(FCMGameService.class).create().get();
    }

    @Test
    public void newTokenIsStoredWithoutPrefixAndChannelIsMade() {
        service().U6LqXTr("|ID|1|:abc123");
        assertEquals("abc123", app.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).getString("gcm_registered_id", null));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("100"));
    }

    @Test
    public void messageShowsNotification() {
        Map<String, String> data = new HashMap<>();
        data.put("t", "Final table");
        data.put("sender", "Club");
        service().onMessageReceived(new RemoteMessage(data, null));

        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10);
        assertEquals("100", n.getChannelId());
        assertEquals("Final table", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Club", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pendingPushDataIsHandedToLuaOnce() throws Exception {
        // as TexasService and MainActivity.handlePushIntent store a push
        Cocos2dxHelper.setStringForKey("push_ext", "Final table");
        Cocos2dxHelper.setStringForKey("push_sender", "Club");
        Cocos2dxHelper.setStringForKey("push_extStr", "x=1");

        JSONObject pending = new JSONObject(PushDispatcher.getPendingData());
        assertEquals(1, pending.getInt("result"));
        assertEquals("Final table", pending.getString("title"));
        assertEquals("Club", pending.getString("sender"));
        assertEquals("x=1", pending.getString("extStr"));
        assertEquals("{\"result\":0}", PushDispatcher.getPendingData());
    }

    @Test
    public void ruleIdPushReachesRunningGameAndWaitsForEngineOtherwise() throws Exception {
        Cocos2dxHelper.setStringForKey("ruleId", "77");
        PushDispatcher.dispatch();
        assertNull(Cocos2dxLuaJavaBridge.lastMessage(PushDispatcher.PUSH_EVENT));

        Cocos2dxActivity.isEngineLoaded = true;
        PushDispatcher.dispatch();
        JSONObject told = new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(PushDispatcher.PUSH_EVENT).value);
        assertEquals("77", told.getString("ruleId"));
        assertEquals(1, told.getInt("result"));
    }
}
