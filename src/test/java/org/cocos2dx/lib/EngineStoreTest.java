package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineStoreTest {

    @Test
    public void engineStoreIsTheFileFcmGameServiceWrites() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The file as FCMGameService.saveToPrefs opens it.
        SharedPreferences prefs = AppContext.getInstance().getApplication()
                .getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

        // Written by the push service (no activity running), read from the same file.
        Cocos2dxHelper.setStringForKey("push_ext", "title");
        assertEquals("title", prefs.getString("push_ext", null));

        // A flag written there is what the engine reads back (the referrer-requested flag).
        assertFalse(Cocos2dxHelper.getBoolForKey("install_referrer_requested", false));
        prefs.edit().putBoolean("install_referrer_requested", true).apply();
        assertTrue(Cocos2dxHelper.getBoolForKey("install_referrer_requested", false));
    }
}
