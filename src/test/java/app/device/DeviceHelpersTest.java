/*
 * Robolectric tests of the device helpers. Each test sets up shadows of ConnectivityManager,
 * TelephonyManager, WindowManager, secure settings or the package manager, then checks the
 * helpers' answers against fixed values. Tests whose helpers take no Context call
 * AppContext.getInstance().init(app) first. The IntentLauncher tests also set up a
 * Cocos2dxActivity through started().
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import app.AppContext;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceHelpersTest {

    /**
     * Installs one connected NetworkInfo as the active network. extraInfo carries the APN name,
     * such as "CMWAP" or "#777".
     */
    private static void connect(Context context, int type, int subType, String extraInfo) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(extraInfo);
        // as on a device, the type has its name
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void apnHelperMapsTheConnectionToTypeCodes() {
        Application app = RuntimeEnvironment.getApplication();
        connect(app, ConnectivityManager.TYPE_WIFI, 0, "\"home\"");
        assertEquals(2, ApnHelper.getApnType(app));
        assertEquals(3, ApnHelper.getApnTypeCode(app));
        assertEquals("wifi", ApnHelper.getNetworkTypeName(app));

        // Subtypes are TelephonyManager network type codes: 13 is LTE, named "4G" here, and 2 is
        // EDGE, named "2G". The APN names "CMWAP", "uninet" and "#777" give the codes 2, 4 and 8.
        connect(app, ConnectivityManager.TYPE_MOBILE, 13, "CMWAP");
        assertEquals(2, ApnHelper.getApnTypeCode(app));
        assertEquals("4G", ApnHelper.getNetworkTypeName(app));
        connect(app, ConnectivityManager.TYPE_MOBILE, 2, "uninet");
        assertEquals(4, ApnHelper.getApnTypeCode(app));
        assertEquals("2G", ApnHelper.getNetworkTypeName(app));
        // "#777" without a preferred APN proxy counts as ctnet
        connect(app, ConnectivityManager.TYPE_MOBILE, 5, "#777");
        assertEquals(256, ApnHelper.getApnType(app));
        assertEquals(8, ApnHelper.getApnTypeCode(app));
        // With no APN name nothing matches, so the code falls back to 0, the same as having no
        // active network at all below.
        connect(app, ConnectivityManager.TYPE_MOBILE, 0, null);
        assertEquals(128, ApnHelper.getApnType(app));
        assertEquals(0, ApnHelper.getApnTypeCode(app));
        assertEquals("unknown", ApnHelper.getNetworkTypeName(app));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, ApnHelper.getApnTypeCode(app));
    }

    @Test
    public void simInfoNamesEachSimState() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name loses its space and hyphen and is joined with "=" to the operator
        // code, so "T-Mobile US" and "310260" give "TMobileUS=310260".
        shadowOf(tm).setSimOperator("310260");
        shadowOf(tm).setNetworkOperatorName("T-Mobile US");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals("TMobileUS=310260", SimInfo.getSimInfo());
        // Without a ready SIM, the text before "=" is a status word and the operator part is
        // empty.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("HAVENOSIMCARD=", SimInfo.getSimInfo());
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_PUK_REQUIRED);
        assertEquals("SIMCARDHAVABELOCKED", SimInfo.getSimStatus());
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        // The operator is null in this state, yet getSimInfo prints nothing after "=".
        assertEquals(null, SimInfo.getSimOperator());
        assertEquals("UNKNOWREASON=", SimInfo.getSimInfo());
    }

    @Test
    public void screenUtilsScalesByTheLongerSide() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // portrait 1080x1920: width is taken as 1920, height as 1080
        shadowOf(wm.getDefaultDisplay()).setWidth(1080);
        shadowOf(wm.getDefaultDisplay()).setHeight(1920);
        // Each expected value is 1.5 times the input with halves rounded away from zero: 100 gives
        // 150, 1 gives 1.5 then 2, -1 gives -2, and -3 gives -4.5 then -5.
        assertEquals(150, ScreenUtils.scaleToWidth(100));
        assertEquals(-2, ScreenUtils.scaleToWidth(-1));
        assertEquals(-5, ScreenUtils.scaleTo720(-3));
        assertEquals(2, ScreenUtils.scaleTo720(1));
    }

    @Test
    public void deviceInfoFallsBack() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        // from Android Q the IMEI is not read: the MAC address (or "-1") stands in
        String mac = DeviceInfo.getMacAddress();
        // The MAC is either "-1" or upper-case hex pairs joined by colons, and getDeviceId must
        // return that same string.
        assertTrue(mac, mac.equals("-1") || mac.matches("([0-9A-F]{2}:)*[0-9A-F]{2}"));
        assertEquals(mac, DeviceInfo.getDeviceId());
        assertEquals("", DeviceInfo.getSerial());
        // A null ANDROID_ID comes back from getAndroidId as an empty string, as the serial does
        // above.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("", DeviceInfo.getAndroidId());
    }

    /**
     * Sets up AppContext and takes a Cocos2dxActivity through Robolectric's create, start and
     * resume, so the launcher tests run with a live activity.
     */
    private static Application started() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        return app;
    }

    @Test
    public void marketWithATypeKeepsTheStoreLink() throws Exception {
        Application app = started();
        // Registers a store activity whose filter matches a VIEW intent with the market scheme and
        // type text/plain. An intent carrying the type from the JSON therefore resolves.
        ComponentName store = new ComponentName("com.android.vending", "Store");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        IntentLauncher.openMarket("{\"type\":\"text/plain\"}");
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookPageWithNoAppForTheLinkOpensNothing() {
        Application app = started();
        // checkActivities(true) makes startActivity throw when nothing resolves, so the test
        // passes only if openFacebookPage neither throws nor starts an activity.
        shadowOf(app).checkActivities(true);
        IntentLauncher.openFacebookPage("{\"pageId\":\"42\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
