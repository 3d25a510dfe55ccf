/*
 * Records activities through lifecycle callbacks and answers which one counts as main, current or
 * newest. The singleton is created lazily with double-checked locking. init must run before the
 * getters return anything useful, and calling it again moves the callbacks to the new application
 * and forgets every activity known so far. The list and the resumed slot are guarded by the
 * instance's monitor, which both the callbacks and the synchronized getters take.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import tracker.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The application and its live activities. init registers lifecycle callbacks, so every activity
 * created after it is known: the main activity is the game's engine activity (the first one
 * created when none is), the current activity is the one in front.
 */
public class AppContext {
    /**
     * volatile so a thread that sees the instance non-null also sees it fully built, which keeps
     * the unlocked first check in getInstance valid.
     */
    private static volatile AppContext instance;

    private Application application;
    /** Live activities in the order they were created. */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Set on every resume and cleared only when that activity is destroyed, not paused, so a
     * paused activity stays current until another one resumes.
     */
    private Activity resumedActivity;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (AppContext.this) {
                // Only activities created after init are added; one created earlier is never in
                // the list.
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (AppContext.this) {
                resumedActivity = activity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (AppContext.this) {
                // remove keeps the order of the rest, so oldest and newest still hold.
                activities.remove(activity);
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }
        }
    };

    private AppContext() {
    }

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Application application) {
        if (this.application != null) {
            // The old callbacks are removed first so events are not recorded from two
            // applications.
            this.application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        this.application = application;
        // Activities of the previous application are forgotten.
        activities.clear();
        resumedActivity = null;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public synchronized Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        // Returns the Application itself, which is null before init.
        return getApplication();
    }

    /** The main activity while it lives, else the application. */
    public Context getContext() {
        Activity activity = getMainActivity();
        return activity != null ? activity : getApplication();
    }

    public Activity getActivity() {
        return getMainActivity();
    }

    /**
     * The activity that the game tracks, else the newest live engine activity, else the oldest
     * live activity, else null.
     */
    public synchronized Activity getMainActivity() {
        // A tracked activity wins even if it is not in the list.
        Activity tracked = ActivityTracker.getInstance().getActivity();
        if (tracked != null) {
            return tracked;
        }
        // Searched newest first, so the latest engine activity wins over older ones.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) instanceof Cocos2dxActivity) {
                return activities.get(i);
            }
        }
        // With no engine activity the oldest live activity is used.
        return activities.isEmpty() ? null : activities.get(0);
    }

    /** The activity in front: the last one resumed, else the newest live one. */
    public synchronized Activity getCurrentActivity() {
        return resumedActivity != null ? resumedActivity : getTopActivity();
    }

    /** The newest live activity, or null. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
