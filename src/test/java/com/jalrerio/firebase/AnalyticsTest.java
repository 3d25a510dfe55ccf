/*
 * Checks that Lua's analytics calls reach the measurement service, a registered connector listener
 * and Crashlytics. Each Lua event is a one-key JSON object. The key becomes the event name, and
 * the value is passed as the value parameter. Text that is not JSON produces no listener callback.
 * Startup.init runs before each test, because measurement is off until it does.
 */
package com.jalrerio.firebase;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.firebase.analytics.connector.internal.ConnectorListenerRegistration;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalrerio.luaCall.LuaCall;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import startup.Startup;

public class AnalyticsTest {
    private final LuaCall lua = LuaCall.getInstance();

    @Before
    public void start() {
        // Measurement is off until the app's start turns it on.
        Startup.init();
    }

    @Test
    public void eventsReachMeasurementAndConnectorListener() {
        List<Bundle> heard = new ArrayList<>();
        // The listener keeps only the extras bundle and ignores the reason argument.
        new ConnectorListenerRegistration(Analytics.getBridge(),
                (reason, extras) -> heard.add(extras));

        lua.reportFireBaseUserEvent(0, "{\"app_start\":1}");
        lua.reportFireBaseUserEvent(0, "{\"buy_in\":\"mtt\"}");
        lua.reportFireBaseUserEvent(0, "not json");

        assertEquals(2, heard.size());
        assertEquals("app", heard.get(0).getString("origin"));
        assertEquals("app_start", heard.get(0).getString("name"));
        // The JSON number 1 arrives as a long and the string mtt as a string, so the parameter
        // keeps the value's type.
        assertEquals(1L, heard.get(0).getBundle("params").getLong("value"));
        assertEquals("mtt", heard.get(1).getBundle("params").getString("value"));
        List<MeasurementService.Event> events = MeasurementService.getInstance().getEvents();
        assertEquals("buy_in", events.get(events.size() - 1).name);
    }

    @Test
    public void userIdReachesAnalyticsAndCrashReports() {
        // One call sets the analytics user_id property, the Crashlytics user id and a user_id
        // custom key.
        lua.setFireBaseUserId(0, "1001");
        assertEquals("1001", MeasurementService.getInstance().getUserProperties().get("user_id"));
        assertEquals("1001", FirebaseCrashlytics.getInstance().getUserId());
        assertEquals("1001", FirebaseCrashlytics.getInstance().getCustomKeys().get("user_id"));
    }
}
