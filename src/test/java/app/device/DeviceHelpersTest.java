package app.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceHelpersTest {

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
        connect(app, ConnectivityManager.TYPE_MOBILE, 0, null);
        assertEquals(128, ApnHelper.getApnType(app));
        assertEquals(0, ApnHelper.getApnTypeCode(app));
        assertEquals("unknown", ApnHelper.getNetworkTypeName(app));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, ApnHelper.getApnTypeCode(app));
    }
}
