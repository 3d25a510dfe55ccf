/*
 * Keeps at most one activity behind a lazily built singleton, and holds it through a WeakReference
 * so tracking never keeps it alive. track replaces the reference and clear drops it. getActivity
 * returns null before track, after clear, or once the activity has been collected.
 */
package tracker;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the game's main activity once the game has tracked it; AppContext answers with it as the
 * main activity. clear drops it when that activity goes.
 */
public class ActivityTracker {
    /**
     * volatile lets the double-checked getInstance publish only a fully built instance.
     */
    private static volatile ActivityTracker instance;
    private WeakReference<Activity> tracked;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    private ActivityTracker() {
    }

    public synchronized void track(Activity activity) {
        tracked = new WeakReference<>(activity);
    }

    /** The tracked activity until clear, else null. */
    public synchronized Activity getActivity() {
        return tracked == null ? null : tracked.get();
    }

    public static void clear() {
        getInstance().tracked = null;
    }
}
