/*
 * Stand-in for the ad network's service (can't be had here): it shows no ads, and keeps the
 * events that the app reports while it is started. trackedEvents is a test-only call.
 */
package vendor.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdTracker {

    private static Context context;
    private static final List<String> events = new ArrayList<>();

    private AdTracker() {
    }

    public static synchronized void start(Context appContext) {
        context = appContext;
    }

    public static synchronized void stop() {
        context = null;
    }

    /** Keeps the event, unless the service is not started or the event has no name. */
    public static synchronized void track(String name, String values) {
        if (context == null || name == null || name.isEmpty()) {
            return;
        }
        events.add(name + " " + values);
    }

    /** Test-only: the events kept, each "name values". */
    public static synchronized List<String> trackedEvents() {
        return new ArrayList<>(events);
    }
}
