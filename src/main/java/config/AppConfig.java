/*
 * Holds app-wide values that other code reads statically. init fills appId and saveDir from the
 * application context and must run before either is read; until then both are "". Request codes
 * come from one synchronized counter, so activity requests never share a code.
 */
package config;

import android.content.Context;

import app.AppContext;

/**
 * App-wide settings: the engine store keys of the install referrer, the package id that store
 * links name, the folder images are saved to and the activity request codes.
 */
public class AppConfig {
    public static final String REFERRER_KEY = "install_referrer";
    public static final String REFERRER_REQUESTED_KEY = "install_referrer_requested";
    public static final String INSTALL_BEGIN_TIME_KEY = "install_begin_time";
    public static final String CLICK_TIME_KEY = "referrer_click_time";

    /** The app's package, set by init. */
    public static String appId = "";
    /** A writable folder ending in "/", set by init. */
    public static String saveDir = "";

    /**
     * The counter starts at 1000, so the first code handed out is 1001.
     */
    private static int requestCode = 1000;

    public static void init() {
        Context context = AppContext.getInstance().getApplicationContext();
        appId = context.getPackageName();
        saveDir = context.getFilesDir().getAbsolutePath() + "/";
    }

    public static int getRequestCode() {
        // Takes a code from the same counter, so this call also uses up a value.
        return nextRequestCode();
    }

    /** A request code not handed out before. */
    public static synchronized int nextRequestCode() {
        // synchronized makes the pre-increment atomic, so two threads never get the same code.
        return ++requestCode;
    }
}
