/*
 * Tests FacebookSdkManager's Lua entry points for login, logout, invites and sharing against the
 * Facebook SDK as it runs under Robolectric. installFacebook makes the SDK's login, share and game
 * request intents resolve, and answer() plays the user's reply to the next started screen. Without
 * that install, the calls answer Lua at once with their no-app result. Each Lua answer is read
 * from the bridge's log as the id followed by the JSON. setUp resets the singletons by reflection,
 * signs out and clears the log. The last test checks that sharing follows the newest activity once
 * the old one is destroyed.
 */
package sdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.AppContext;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import tracker.ActivityTracker;

/** Lua's Facebook calls (onFBLogin, onFBLogout, onFBInvite, onFBShare) as LuaCall reaches them. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FacebookSdkManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The engine's activity, noting which one starts a screen. */
    public static class Game extends Cocos2dxActivity {
        /**
         * Static so the test can compare it with the activity it expects after recreation; it
         * holds the last Game that started a screen.
         */
        static Activity starter;

        @Override
        public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            starter = this;
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private Activity activity;
    private FacebookSdkManager manager;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // answer() reads started screens from this activity's shadow and delivers the results to
        // it.
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // The singletons keep the activity they were first given: each test starts them anew.
        for (Class<?> c : Arrays.asList(FacebookSdkManager.class, PhotoShare.class, FacebookInviteManager.class)) {
            // getDeclaredField throws if a class has no field named instance, which fails setUp.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        manager = FacebookSdkManager.getInstance();
        // Signing out here means no token from an earlier test is current when a test starts.
        manager.logout();
        Cocos2dxLuaJavaBridge.clearMessages();
    }

    /** A Facebook app on the device, whose screens a test answers. */
    private void installFacebook() {
        // One ResolveInfo for a package named fb answers all three actions, so the login, share
        // and invite screens all resolve.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "fb";
        info.activityInfo.name = "fb.Screen";
        for (String action : Arrays.asList(LoginManager.ACTION_LOGIN, ShareDialog.ACTION_SHARE,
                GameRequestDialog.ACTION_GAME_REQUEST)) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        }
    }

    /** The user answers the Facebook screen last started; returns its intent. */
    private Intent answer(int resultCode, Intent data) {
        // Each call consumes one started screen, so repeated calls answer the screens in the order
        // they were started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    private static Intent signIn(String token) {
        // These extras make the login answer carry token, uid 42 and expires 5000, as the expected
        // JSON shows.
        return new Intent().putExtra("token", token).putExtra("user_id", "42").putExtra("expires", 5000L);
    }

    private static String lastLua() {
        List<Cocos2dxLuaJavaBridge.LuaMessage> sent = Cocos2dxLuaJavaBridge.getMessages();
        // Throws if nothing has been sent. The value is the JSON text exactly as sent.
        Cocos2dxLuaJavaBridge.LuaMessage last = sent.get(sent.size() - 1);
        return last.id + " " + last.value;
    }

    @Test
    public void loginAnswersTokenCancelOrErrorAndLogoutSignsOut() {
        // With no Facebook app installed, login answers -1 at once, the same code as a cancel.
        manager.runAndReport(5, "");
        assertEquals("5 {\"result\":-1}", lastLua());

        installFacebook();
        manager.runAndReport(6, "");
        assertEquals(LoginManager.ACTION_LOGIN, answer(Activity.RESULT_OK, signIn("t1")).getAction());
        assertEquals("6 {\"token\":\"t1\",\"expires\":5000,\"uid\":\"42\",\"result\":1}", lastLua());

        manager.runAndReport(7, "");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("7 {\"result\":-1}", lastLua());

        // An authorization error reaches Lua without the exception, and signs the user out.
        manager.runAndReport(8, "");
        // An error extra in an OK result counts as an authorization failure. The answer is result
        // -2 with the exception's text in msg, and the current token is cleared.
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("8 {\"msg\":\"com.facebook.FacebookAuthorizationException: denied\",\"result\":-2}", lastLua());
        assertNull(AccessToken.getCurrentAccessToken());

        manager.runAndReport(9, "");
        answer(Activity.RESULT_OK, signIn("t2"));
        manager.logout();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void inviteReportsIdsNoneCancelOrError() {
        manager.sendInvite(3, "{\"message\":\"m\",\"data\":\"d\"}");
        // Without the app, an invite answers result 3 at once.
        assertEquals("3 {\"result\":3}", lastLua());

        installFacebook();
        manager.sendInvite(4, "{\"message\":\"m\",\"data\":\"d\"}");
        Intent request = answer(Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("11", "22"))));
        assertEquals("m", request.getStringExtra("message"));
        assertEquals("d", request.getStringExtra("data"));
        // The chosen recipients come back joined with commas: 11 and 22 give 11,22.
        assertEquals("4 {\"ids\":\"11,22\",\"result\":1}", lastLua());

        manager.sendInvite(4, "{}");
        // An OK result with neither recipients nor an error is result 2 with error failed. An
        // error extra, tested next, gives result 4 with the exception text.
        answer(Activity.RESULT_OK, new Intent());
        assertEquals("4 {\"result\":2,\"error\":\"failed\"}", lastLua());

        manager.sendInvite(4, "{}");
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "x"));
        assertEquals("4 {\"result\":4,\"error\":\"com.facebook.FacebookException: x\"}", lastLua());
    }

    @Test
    public void shareOfLinkAndPhotoLogsInFirstForPhotos() throws Exception {
        installFacebook();
        manager.shareFromLua(1, "{\"type\":1,\"url\":\"https://example.org/a\"}");
        assertEquals("https://example.org/a", answer(Activity.RESULT_OK, new Intent()).getStringExtra("link"));
        // A link share reports an empty file field.
        assertEquals("1 {\"result\":1,\"file\":\"\"}", lastLua());

        File picture = tmp.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String params = "{\"type\":2,\"content\":\"hi\",\"bmpfile\":\"" + picture + "\"}";
        // After signing out, a photo share starts login first, and cancelling that login answers
        // -2.
        manager.logout();
        manager.shareFromLua(3, params);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("3 {\"result\":-2}", lastLua());

        manager.shareFromLua(3, params);
        // Once the login screen signs the user in, the same call opens the share screen with the
        // caption and one photo, and reports the picture's path.
        assertEquals(LoginManager.ACTION_LOGIN, answer(Activity.RESULT_OK, signIn("t3")).getAction());
        Intent share = answer(Activity.RESULT_OK, new Intent());
        assertEquals("hi", share.getStringArrayListExtra("captions").get(0));
        assertEquals(1, share.getParcelableArrayListExtra("photos").size());
        // The replace undoes any escaped slashes that the JSON text may hold in the path, so the
        // comparison is made on the plain path.
        assertEquals("3 {\"result\":1,\"file\":\"" + picture + "\"}", lastLua().replace("\\/", "/"));
    }

    @Test
    public void shareAfterTheActivityIsRecreatedGoesOnTheNewOne() {
        installFacebook();
        // Clearing the tracker starts the test with no activity remembered from earlier tests.
        ActivityTracker.clear();
        String link = "{\"type\":1,\"url\":\"https://example.org/a\"}";
        ActivityController<Game> first = Robolectric.buildActivity(Game.class).setup();
        manager.shareFromLua(1, link);
        answer(Activity.RESULT_OK, new Intent());
        // The first Game goes through pause, stop and destroy before the second one exists.
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Game.class).setup().get();
        manager.shareFromLua(2, link);
        // The second share must be started from the new Game, not from the destroyed one.
        assertSame(second, Game.starter);
        answer(Activity.RESULT_OK, new Intent());
        assertEquals("2 {\"result\":1,\"file\":\"\"}", lastLua());
    }
}
