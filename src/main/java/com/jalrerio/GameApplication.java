/*
 * Sets up process-wide services when the app starts. Multidex support is installed before anything
 * else runs; onCreate then sets up the shared app context, the optional ad manager and the
 * Spectrum native loader.
 */
package com.jalrerio;

import app.device.ClassUtils;

import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;

import com.facebook.spectrum.SpectrumSoLoader;
import com.jalrerio.ad.AdmobileManager;

import app.AppContext;

public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
        // The ad manager is touched only when its class is present in the build.
        if (ClassUtils.classExists("com.jalrerio.ad.AdmobileManager")) {
            AdmobileManager.getInstance().init();
        }
        SpectrumSoLoader.init(this);
    }
}
