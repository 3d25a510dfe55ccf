/*
 * Drives push messaging through the Firebase entry points that the tests call directly,
 * deliverToken and deliverMessage. It checks what reaches the engine's preferences, the
 * notification manager and Cocos2dxLuaJavaBridge. A message's fields are shown in a notification
 * and also held until Lua asks for them with onEngineLoaded, which hands them over once. Messages
 * with a ruleId are told to Lua at once only when the engine is loaded. The static
 * Cocos2dxActivity.isEngineLoaded flag and the bridge's message log are shared across tests, so
 * setUp resets both. The last test covers the read-phone permission request, its denial toast and
 * the answer sent on id -10.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import app.AppContext;
import app.device.DeviceInfo;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrerio.activity.CoreActivity;
import com.jalrerio.luaCall.LuaCommutication;
import com.jalrerio.texas.poker.login.MainActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushDispatcherTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        Cocos2dxLuaJavaBridge.clearMessages();
        // The flag is static and one test sets it true, so it must be reset before each test.
        Cocos2dxActivity.isEngineLoaded = false;
    }

    private static Map<String, String> data(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count would run past the end of the
        // array.
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void tokenIsStoredWithoutPrefixAndChannelIsMade() {
        // Only abc123 is expected in the engine's preferences; the part of the token before it is
        // dropped.
        FirebaseMessaging.deliverToken(app, "|ID|1|:abc123");
        assertEquals("abc123", app.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0)
                .getString("gcm_registered_id", null));
        // Notification channel 100 must exist by this point.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("100"));

        // the game starts push: the app registers and its first token reaches the engine's storage
        ActivityController<CoreActivity> game = Robolectric.buildActivity(CoreActivity.class).create();
        // Starting push from Lua registers again. After the looper runs, the stored token must be
        // a new one, neither empty nor the abc123 set above.
        LuaCommutication.getInstance().checkPhonePermissionAndInit(0, "");
        shadowOf(Looper.getMainLooper()).idle();
        String token = app.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).getString("gcm_registered_id", "");
        assertFalse(token.isEmpty() || token.equals("abc123"));
        game.destroy();
    }

    @Test
    public void messageShowsNotificationAndIsHandedToLuaOnce() throws Exception {
        // The keys t, sender and e come back below as title, sender and extStr.
        FirebaseMessaging.deliverMessage(app, new RemoteMessage(
                data("t", "Final table", "sender", "Club", "e", "x=1"), null));

        // The notification is posted under id 10.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10);
        assertEquals("Final table", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Club", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The tap intent sits in an immutable PendingIntent and must resolve to MainActivity.
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // While isEngineLoaded is false, nothing is sent to Lua's push event; the message is held
        // for later.
        assertNull(Cocos2dxLuaJavaBridge.lastMessage(PushDispatcher.PUSH_EVENT));

        LuaCommutication.getInstance().onEngineLoaded(30, "");
        JSONObject pending = new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(30).value);
        assertEquals(1, pending.getInt("result"));
        assertEquals("Final table", pending.getString("title"));
        assertEquals("Club", pending.getString("sender"));
        assertEquals("x=1", pending.getString("extStr"));
        // A second call finds nothing pending and gets result 0, so the held message is handed
        // over only once.
        LuaCommutication.getInstance().onEngineLoaded(31, "");
        assertEquals("{\"result\":0}", Cocos2dxLuaJavaBridge.lastMessage(31).value);
    }

    @Test
    public void ruleIdMessageReachesRunningGameAndWaitsForEngineOtherwise() throws Exception {
        ActivityController<CoreActivity> game = Robolectric.buildActivity(CoreActivity.class).create();
        RemoteMessage.Notification part = new RemoteMessage.Notification("Title", "Body");
        // A created CoreActivity alone is not enough: while isEngineLoaded is false, the ruleId
        // message is not sent to Lua.
        FirebaseMessaging.deliverMessage(app, new RemoteMessage(data("ruleId", "77"), part));
        assertNull(Cocos2dxLuaJavaBridge.lastMessage(PushDispatcher.PUSH_EVENT));

        Cocos2dxActivity.isEngineLoaded = true;
        // Once the flag is set, the next ruleId message goes straight to the push event with its
        // ruleId and result 1.
        FirebaseMessaging.deliverMessage(app, new RemoteMessage(data("ruleId", "78"), part));
        JSONObject told = new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(PushDispatcher.PUSH_EVENT).value);
        assertEquals("78", told.getString("ruleId"));
        assertEquals(1, told.getInt("result"));
        game.destroy();
    }

    @Test
    public void readPhoneShowsWhyWhenDeniedAndAnswersOnMinus10WhenGranted() throws Exception {
        ActivityController<CoreActivity> game = Robolectric.buildActivity(CoreActivity.class).create();
        LuaCommutication.getInstance().checkReadPhonePermission(1, "");
        ShadowActivity.PermissionsRequest request = shadowOf(game.get()).getLastRequestedPermission();
        // Answering the request as denied must show the rejection toast once the looper runs, and
        // must send nothing on id -10.
        game.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.qczk.texasfbvn.R.string.phone_permission_reject_desc),
                ShadowToast.getTextOfLatestToast());
        assertNull(Cocos2dxLuaJavaBridge.lastMessage(-10));

        // an installed app is signed
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a1b2c")};
        // With a signature on the package and the permission held, the next check answers at once
        // on id -10. The answer carries the device id as IMEI and a non-empty AUTH_HEAD.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LuaCommutication.getInstance().checkReadPhonePermission(2, "");
        JSONObject answer = new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(-10).value);
        assertEquals(DeviceInfo.getDeviceId(), answer.getString("IMEI"));
        assertFalse(answer.getString("AUTH_HEAD").isEmpty());
        game.destroy();
    }
}
