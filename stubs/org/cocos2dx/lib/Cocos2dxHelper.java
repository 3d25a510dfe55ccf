// Stand-in for the cocos2d-x engine's Cocos2dxHelper (org.cocos2dx.lib): the engine's key-value
// store (shared preferences "Cocos2dxPrefsFile"), the system clipboard, activity visibility and
// the activity-result listeners that Cocos2dxActivity forwards to.
package org.cocos2dx.lib;

import android.app.ActivityThread;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    public static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static boolean sActivityVisible;
    private static final Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners = new LinkedHashSet<>();

    /** The application: the store and the clipboard are reached from services and receivers too. */
    private static Context getContext() {
        return ActivityThread.currentApplication();
    }

    private static SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Runs r on the engine's thread, where Lua runs. The stand-in has no GL thread: its engine
     * runs on the main thread, so r runs at once there and is queued from any other thread.
     */
    public static void runOnEngineThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static boolean isActivityVisible() {
        return sActivityVisible;
    }

    static void onResume() {
        sActivityVisible = true;
    }

    static void onPause() {
        sActivityVisible = false;
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        synchronized (onActivityResultListeners) {
            onActivityResultListeners.add(listener);
        }
    }

    public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
        synchronized (onActivityResultListeners) {
            return new LinkedHashSet<>(onActivityResultListeners);
        }
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void setStringForKey(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's text, or null when it holds none. */
    public static String getClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(getContext());
        return text == null ? null : text.toString();
    }
}
