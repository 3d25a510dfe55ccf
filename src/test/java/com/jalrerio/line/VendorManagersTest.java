/*
 * Drives vendor integrations through the same Lua entry points the game uses, with fake SDK
 * classes (LineApi, VKAuth, HelpDesk, AdTracker) set up to act as the user, agent or service. Each
 * test arranges the fake's response, makes the LuaCall call with a callback id, and reads the
 * latest JSON answer for that id. setUp resets the app context, the activity tracker and the
 * message log. Some tests first start a game activity, and the voice chat test runs without one.
 */
package com.jalrerio.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.AppContext;

import com.jalrerio.activity.CoreActivity;
import com.jalrerio.ad.AdmobileManager;
import com.jalrerio.luaCall.LuaCall;
import com.jalrerio.luaCall.LuaCommutication;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import tracker.ActivityTracker;

import vendor.ad.AdTracker;
import vendor.feedback.HelpDesk;
import vendor.line.LineApi;
import vendor.vk.VKAuth;

/** LINE, VK and OK login, voice chat, customer service and ads, from the Lua call to the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorManagersTest {

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityTracker.clear();
        // Clears the message log, so answer(id) sees only messages from this test.
        Cocos2dxLuaJavaBridge.clearMessages();
    }

    private static void startGame() {
        // Builds and resumes a game activity for handlers that need one; the controller is not
        // kept.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
    }

    /**
     * LuaCommutication is used through the LuaCall type, the same calls the billing tests make.
     */
    private final LuaCall lua = LuaCommutication.getInstance();

    /**
     * Only the latest message for an id counts, so each step in a test uses a new id.
     */
    private static JSONObject answer(int id) throws Exception {
        return new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(id).value);
    }

    @Test
    public void lineLoginShareAndLogout() throws Exception {
        startGame();
        // The user has not accepted yet, so login answers -1.
        lua.lineLogin(1, "{}");
        assertEquals(-1, answer(1).getInt("result"));

        LineApi.userAccepts("line-user");
        // After userAccepts, login answers 1 with that uid and a non-empty token.
        lua.lineLogin(2, "{}");
        assertEquals(1, answer(2).getInt("result"));
        assertEquals("line-user", answer(2).getString("uid"));
        assertFalse(answer(2).getString("token").isEmpty());

        lua.lineShare(3, "{\"text\":\"join my table\"}");
        assertEquals(1, answer(3).getInt("result"));
        assertTrue(LineApi.sharedMessages().contains("join my table"));

        lua.lineLogout(4, "{}");
        assertEquals(1, answer(4).getInt("result"));
        // After logout, sharing answers -2, so sharing needs a logged-in session.
        lua.lineShare(5, "{\"text\":\"again\"}");
        assertEquals(-2, answer(5).getInt("result"));
    }

    @Test
    public void vkAndOkLogin() throws Exception {
        startGame();
        VKAuth.userAccepts("vk-user");
        lua.loginWithVK(1, "");
        assertEquals(1, answer(1).getInt("result"));
        assertEquals("vk-user", answer(1).getString("uid"));

        // OK login has no accepted user arranged and answers -1, while VK login above succeeds.
        lua.loginWithOK(2, "");
        assertEquals(-1, answer(2).getInt("result"));
    }

    @Test
    public void youmeTalkKeepsRooms() throws Exception {
        // For youmeTalk the callback id travels inside the JSON as callbackId, and the outer id is
        // 0; joining a room before init and login answers -2.
        lua.youmeTalk(0, "{\"action\":\"joinRoom\",\"roomId\":\"t1\",\"callbackId\":1}");
        assertEquals(-2, answer(1).getInt("result"));

        lua.youmeTalk(0, "{\"action\":\"init\",\"appKey\":\"key\",\"callbackId\":2}");
        lua.youmeTalk(0, "{\"action\":\"login\",\"userId\":\"u1\",\"callbackId\":3}");
        // After init and login, joinRoom answers 1 with the rooms joined so far.
        lua.youmeTalk(0, "{\"action\":\"joinRoom\",\"roomId\":\"t1\",\"callbackId\":4}");
        assertEquals(1, answer(4).getInt("result"));
        assertEquals("t1", answer(4).getJSONArray("rooms").getString(0));

        lua.youmeTalk(0, "{\"action\":\"mic\",\"on\":true,\"callbackId\":5}");
        assertEquals(1, answer(5).getInt("result"));
        lua.youmeTalk(0, "{\"action\":\"leaveRoom\",\"roomId\":\"t1\",\"callbackId\":6}");
        // Leaving the only room leaves an empty rooms array.
        assertEquals(0, answer(6).getJSONArray("rooms").length());
    }

    @Test
    public void customServiceCountsUnreadUntilOpened() throws Exception {
        startGame();
        HelpDesk.agentReplies("u1");
        HelpDesk.agentReplies("u1");
        // Two agent replies give an unread count of 2.
        lua.getOfflineMsgNum(1, "{\"uid\":\"u1\"}");
        assertEquals(2, answer(1).getInt("num"));

        // Opening the conversation for u1 marks its messages read, so the count drops to 0.
        lua.openFeedbackCustomerService(0, "{\"uid\":\"u1\",\"name\":\"Ann\"}");
        assertEquals("u1", HelpDesk.openConversation());
        lua.getOfflineMsgNum(2, "{\"uid\":\"u1\"}");
        assertEquals(0, answer(2).getInt("num"));

        // Params that are not JSON answer result -2 instead of a count.
        lua.getOfflineMsgNum(3, "not json");
        assertEquals(-2, answer(3).getInt("result"));
    }

    @Test
    public void adEventsReachTheServiceUntilTheGameGoes() {
        // as GameApplication starts it
        AdmobileManager.getInstance().init();
        // CoreActivity is only created, not resumed, before the first event.
        ActivityController<CoreActivity> game = Robolectric.buildActivity(CoreActivity.class).create();
        lua.pushAdEvent(0, "{\"event\":\"first_deposit\",\"values\":{\"usd\":1}}");
        game.destroy();
        // Sent after the game activity is destroyed, this event never reaches the tracker.
        lua.pushAdEvent(0, "{\"event\":\"after_release\"}");

        String events = AdTracker.trackedEvents().toString();
        // A tracked event is recorded as its name, a space, then its values JSON.
        assertTrue(events.contains("first_deposit {\"usd\":1}"));
        assertFalse(events.contains("after_release"));
    }
}
