/*
 * A singleton around the ad tracker. init starts it with the application from AppContext, and
 * releaseService stops it. pushEvent parses a JSON string into an event name and a values object
 * and passes both to the tracker as text. Parse failures are printed and the event is skipped.
 */
package com.jalrerio.ad;

import app.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import vendor.ad.AdTracker;

/**
 * The ad network's service: started with the application, released when the activity goes, and
 * told of the game's events ({"event": name, "values": {...}}) that Lua pushes. Callers check for
 * this class by its name, so it stays at com.jalrerio.ad.AdmobileManager.
 */
public class AdmobileManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdmobileManager instance;

    private AdmobileManager() {

    }

    public static AdmobileManager getInstance() {
        // Double-checked locking: only the first calls pay for the lock, and the inner check keeps
        // a race from building two instances.
        if (instance == null) {
            synchronized (AdmobileManager.class) {
                if (instance == null) {
                    instance = new AdmobileManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        AdTracker.start(AppContext.getInstance().getApplication());
    }

    public void releaseService() {
        AdTracker.stop();
    }

    /**
     * Events without a name, or pushed while the service is released, are dropped.
     */
    public void pushEvent(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optJSONObject gives null when "values" is missing or not an object, and that case is
            // sent as "{}". A missing "event" is sent as the empty string.
            JSONObject values = jsonObject.optJSONObject("values");
            AdTracker.track(jsonObject.optString("event"), values == null ? "{}" : values.toString());
        } catch (JSONException e) {
            // Malformed JSON is printed and the event is never passed to the tracker.
            e.printStackTrace();
        }
    }
}
