/*
 * Tests MainActivity startup and the Lua handlers it registers, which are called by name through
 * LuaCallManager.callJava. setUp clears the message log and sets a native library load error, so
 * every start runs the error-reporting path; tearDown resets the engine's static flags and
 * destroys the activity. call() dispatches a handler and runs what it posted to the main thread.
 * lua() also polls for the answer, for handlers that reply after background work. Other tests fake
 * the Play Store referrer service, launch extras, zip files, network state, battery broadcasts and
 * display cutouts, then check what reaches Lua, the engine's shared preferences, toasts or
 * analytics.
 */
package com.jalrerio.texas.poker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.View;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalrerio.entity.luaManager.LuaCallManager;

import config.AppConfig;
import game.notify.MttAlarmNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Context app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Cocos2dxLuaJavaBridge.clearMessages();
        // Set before each start so startup reports it; the first test finds "libgame.so" among the
        // exceptions recorded by Crashlytics.
        Cocos2dxActivity.libLoadedErr = "dlopen failed: libgame.so";
    }

    @After
    public void tearDown() {
        // These fields are static, so they are reset here, or they would carry into later tests.
        Cocos2dxActivity.libLoadedErr = null;
        Cocos2dxActivity.isEngineLoaded = false;
        // controller is null when a test never started the activity.
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity start(Intent intent) {
        // setup() runs create, start and resume; intent may be null for a plain launch.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** Calls a handler as the engine's Lua does and lets the main thread run what it posted. */
    private void call(String handler, int cmd, String params) {
        // callJava returns false when no handler has the name, as the first test shows; the return
        // value is ignored here.
        LuaCallManager.callJava(handler, cmd, params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a handler and waits up to 5 s for its answer. */
    private Cocos2dxLuaJavaBridge.LuaMessage lua(String handler, int cmd, String params) throws Exception {
        call(handler, cmd, params);
        // Polls up to 100 times with 50 ms sleeps (about 5 s), running the main looper before each
        // check, since the answer may be posted there from another thread; returns null on
        // timeout.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Cocos2dxLuaJavaBridge.LuaMessage answer = Cocos2dxLuaJavaBridge.lastMessage(cmd);
            if (answer != null) return answer;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void startShowsDialogUntilLuaDismissesItAndAnswersLua() throws Exception {
        MainActivity activity = start(null);
        // The start dialog stays up from launch until Lua dismisses it.
        assertTrue(activity.progressDialog.isShowing());
        // The start made the store link's QR image.
        assertTrue(new File(AppConfig.saveDir).list().length > 0);

        // With nothing copied, getSystemCopy answers "{}"; after systemCopy it answers the same
        // JSON that was copied.
        assertEquals("{}", lua("getSystemCopy", 7, "").value);
        call("systemCopy", 8, "{\"content\":\"abc\"}");
        assertEquals("{\"content\":\"abc\"}", lua("getSystemCopy", 9, "").value);

        // Dismissing answers an empty string and also nulls the activity's dialog field.
        assertEquals("", lua("disMissStartDialog", 10, "").value);
        assertNull(activity.progressDialog);
        assertFalse(LuaCallManager.callJava("noSuchHandler", 11, ""));

        // The start event reached analytics, and the engine's library load error was reported.
        List<MeasurementService.Event> events = MeasurementService.getInstance().getEvents();
        assertTrue(events.stream().anyMatch(e -> e.name.equals("app_start")));
        assertTrue(FirebaseCrashlytics.getInstance().getRecordedExceptions().stream()
                .anyMatch(t -> String.valueOf(t.getMessage()).contains("libgame.so")));
    }

    @Test
    public void startAsksThePlayStoreForTheInstallReferrerAndKeepsIt() throws Exception {
        // A Play Store package must be installed and its referrer service must resolve and bind,
        // or startup cannot reach the stub below.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 90000000;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = service.getPackageName();
        resolved.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolved);
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", "utm_source=fb");
                        details.putLong("referrer_click_timestamp_seconds", 11);
                        details.putLong("install_begin_timestamp_seconds", 22);
                        return details;
                    }
                });
        start(null);
        SharedPreferences engineStore = app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // Waits until startup marks the referrer as requested in the engine's preference file,
        // about 5 s at most.
        for (int i = 0; i < 100 && !engineStore.getBoolean(AppConfig.REFERRER_REQUESTED_KEY, false); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("utm_source=fb", engineStore.getString(AppConfig.REFERRER_KEY, null));
        // 22 is stored under the install begin key and 11 under the click key, as strings, which
        // shows the two times are not swapped.
        assertEquals("22", engineStore.getString(AppConfig.INSTALL_BEGIN_TIME_KEY, null));
        assertEquals("11", engineStore.getString(AppConfig.CLICK_TIME_KEY, null));
    }

    @Test
    public void launchExtrasReachTheEngineStoreAndDeepLinkParamsReachLuaOnce() throws Exception {
        Bundle link = new Bundle();
        // From "a=1&b=2&c&d=1=2" only a and b reach Lua: "c" has no "=" and "d=1=2" has two, and
        // both are dropped.
        link.putString("target_url", "https://game/page?a=1&b=2&c&d=1=2");
        Intent intent = new Intent().putExtra("al_applink_data", link).putExtra("ruleId", "r7")
                .putExtra("t", "title").putExtra("sender", "s").putExtra("e", "ext").putExtra("mttNotify", 1);
        start(intent);

        SharedPreferences store = app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // Launch extras are stored under other keys: "t" as push_ext, "sender" as push_sender, "e"
        // as push_extStr; ruleId keeps its name.
        assertEquals("r7", store.getString("ruleId", null));
        assertEquals("title", store.getString("push_ext", null));
        assertEquals("s", store.getString("push_sender", null));
        assertEquals("ext", store.getString("push_extStr", null));
        assertEquals(1, MttAlarmNotifier.lastResult);

        assertEquals("{\"a\":\"1\",\"b\":\"2\"}", lua("getUrlActionParam", 3, "").value);
        // The deep link params are handed out once; the second call answers a null value.
        assertNull(lua("getUrlActionParam", 4, "").value);
    }

    @Test
    public void unzipExtractsFoldersSkipsEscapingEntriesAndReportsAMissingFile() throws Exception {
        start(null);
        File zip = new File(app.getCacheDir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip holds a directory entry, a file inside it and an entry whose path leaves the
            // target; each file holds its own name as data.
            for (String name : new String[] {"dir/", "dir/a.txt", "../escape.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        File target = new File(app.getFilesDir(), "out");
        JSONObject answer = new JSONObject(lua("unZipFile", 5, new JSONObject()
                .put("srcFile", zip.getPath()).put("desFile", target.getPath()).toString()).value);
        // Extraction still answers 1 even though the escaping entry was skipped.
        assertEquals(1, answer.getInt("result"));
        assertTrue(new File(target, "dir/a.txt").isFile());
        // "../escape.txt" would land in the target's parent, the files dir, and it is not there.
        assertFalse(new File(app.getFilesDir(), "escape.txt").exists());

        // A missing source file answers -1, and so do params with no srcFile at all.
        answer = new JSONObject(lua("unZipFile", 6, "{\"srcFile\":\"/no/such.zip\"}").value);
        assertEquals(-1, answer.getInt("result"));
        assertEquals(-1, new JSONObject(lua("unZipFile", 12, "{}").value).getInt("result"));
    }

    @Test
    public void xmlBecomesJsonAndAMalformedDocumentAnswersZero() throws Exception {
        start(null);
        // Attributes become string fields, repeated elements become an array in document order,
        // and a single element stays a plain string.
        JSONObject answer = new JSONObject(lua("parseXml2Json", 20,
                "<cfg v=\"2\"><item>a</item><item>b</item><name>x</name></cfg>").value);
        assertEquals(1, answer.getInt("result"));
        JSONObject cfg = answer.getJSONObject("data").getJSONObject("cfg");
        assertEquals("2", cfg.getString("v"));
        assertEquals("b", cfg.getJSONArray("item").getString(1));
        assertEquals("x", cfg.getString("name"));
        // The open element is never closed, so the document is malformed and the answer is result
        // 0.
        assertEquals(0, new JSONObject(lua("parseXml2Json", 21, "<cfg><open></cfg>").value).getInt("result"));
    }

    @Test
    public void netCheckAnswersStateAndType() throws Exception {
        start(null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active connected Wi-Fi network answers result 1 and type "wifi"; with no active
        // network the answer is 0 and "unknown".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JSONObject answer = new JSONObject(lua("checkNetConnection", 30, "").value);
        assertEquals(1, answer.getInt("result"));
        assertEquals("wifi", answer.getString("type"));
        shadowOf(cm).setActiveNetworkInfo(null);
        answer = new JSONObject(lua("checkNetConnection", 31, "").value);
        assertEquals(0, answer.getInt("result"));
        assertEquals("unknown", answer.getString("type"));
    }

    @Test
    public void tipsShowTheirTextAndBadJsonShowsNothing() throws Exception {
        start(null);
        // The toast count is taken first, because bad JSON leaves the previous latest toast in
        // place and only the count shows nothing new.
        int shown = ShadowToast.shownToastCount();
        call("showTips", 40, "{not json");
        assertEquals(shown, ShadowToast.shownToastCount());
        call("showTips", 41, "{\"tip\":\"hello\",\"gravity\":{\"gravity\":48,\"x\":0,\"y\":10}}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    private JSONObject battery(int level, int plugged) throws Exception {
        // Clears messages first, so the -6 report read below is from this broadcast only; the
        // scale is 100, so the level is a percentage.
        Cocos2dxLuaJavaBridge.clearMessages();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
        Cocos2dxLuaJavaBridge.LuaMessage message = Cocos2dxLuaJavaBridge.lastMessage(-6);
        // Returns null when the broadcast sent no report.
        return message == null ? null : new JSONObject(message.value);
    }

    @Test
    public void batteryMonitorReportsBucketsAndChargingUntilClosed() throws Exception {
        start(null);
        call("openBatteryMonitor", 50, "");
        // Levels map to buckets: 9 to 1, 44 to 2, 79 to 3, 80 to 4.
        assertEquals(1, battery(9, 0).getInt("electricity"));
        assertEquals(2, battery(44, 0).getInt("electricity"));
        JSONObject charging = battery(79, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(3, charging.getInt("electricity"));
        // Plugged into USB, the report also sets isCharge.
        assertTrue(charging.getBoolean("isCharge"));
        assertEquals(4, battery(80, 0).getInt("electricity"));
        // A level of -1 sends no report.
        assertNull(battery(-1, 0));
        call("closeBatteryMonitor", 51, "");
        // Closing again is still handled, since callJava returns true.
        assertTrue(LuaCallManager.callJava("closeBatteryMonitor", 52, ""));
        // After closing, broadcasts no longer reach Lua.
        assertNull(battery(50, 0));
    }

    /** The window reports a display cutout with this bounding rect, as the window manager would. */
    private static void cutout(View decor, Rect bounds) {
        // The window insets are faked through hidden fields of the view root: its insets
        // controller state is copied, and the rect is set as the cutout's top bounding rect with a
        // top safe inset of bounds.bottom.
        Object root = decor.getViewRootImpl();
        Object insets = ReflectionHelpers.getField(root, "mInsetsController");
        InsetsState state = new InsetsState((InsetsState) ReflectionHelpers.callInstanceMethod(insets, "getState"), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, bounds.bottom, 0, 0), null, bounds, null, null));
        ReflectionHelpers.callInstanceMethod(insets, "onStateChanged", ClassParameter.from(InsetsState.class, state));
        // The cached insets are dropped so the new cutout is computed again rather than served
        // from the cache.
        ReflectionHelpers.setField(root, "mLastWindowInsets", null);
        // A global layout pass makes the activity's listener read the new cutout.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void cutoutSideReachesLuaOnceTheEngineIsLoadedAndOnlyWhenItChanges() throws Exception {
        View decor = start(null).getWindow().getDecorView();
        int width = decor.getDisplay().getWidth();
        cutout(decor, new Rect(0, 0, 40, 40));
        // Before the engine is loaded no -11 report is sent.
        assertNull(Cocos2dxLuaJavaBridge.lastMessage(-11));

        lua("onEngineLoaded", 60, "");
        cutout(decor, new Rect(0, 0, 40, 40));
        JSONObject report = new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(-11).value);
        // A 40 px cutout at the top left reports side 5 and margin 40.
        assertEquals(5, report.getInt("FRINGE_SIDE"));
        assertEquals(40, report.getInt("FRINGE_MARGIN"));

        cutout(decor, new Rect(width - 40, 0, width, 40));
        // Moved to the top right, the cutout reports side 7.
        assertEquals(7, new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(-11).value).getInt("FRINGE_SIDE"));
        Cocos2dxLuaJavaBridge.clearMessages();
        // The rect is wider but stays on the same side, so no report is sent.
        cutout(decor, new Rect(width - 60, 0, width, 40));
        assertNull(Cocos2dxLuaJavaBridge.lastMessage(-11));
    }
}
