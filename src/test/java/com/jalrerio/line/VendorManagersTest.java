package com.jalrerio.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.AppContext;

import com.jalrerio.ad.AdmobileManager;
import com.jalrerio.customService.FeedbackManager;
import com.jalrerio.ok.OkManager;
import com.jalrerio.vk.VKManager;
import com.jalrerio.youme.YoumeManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Cocos2dxLuaJavaBridge.clearMessages();
    }

    private static void startGame() {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
    }

    private static JSONObject answer(int id) throws Exception {
        return new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(id).value);
    }

    @Test
    public void lineLoginShareAndLogout() throws Exception {
        startGame();
        LineManager.getInstance().login(1, "{}");
        assertEquals(-1, answer(1).getInt("result"));

        LineApi.userAccepts("line-user");
        LineManager.getInstance().login(2, "{}");
        assertEquals(1, answer(2).getInt("result"));
        assertEquals("line-user", answer(2).getString("uid"));
        assertFalse(answer(2).getString("token").isEmpty());

        LineManager.getInstance().share(3, "{\"text\":\"join my table\"}");
        assertEquals(1, answer(3).getInt("result"));
        assertTrue(LineApi.sharedMessages().contains("join my table"));

        LineManager.getInstance().logout(4, "{}");
        assertEquals(1, answer(4).getInt("result"));
        LineManager.getInstance().share(5, "{\"text\":\"again\"}");
        assertEquals(-2, answer(5).getInt("result"));
    }

    @Test
    public void loginWithoutActivityAnswersError() throws Exception {
        LineManager.getInstance().login(1, "{}");
        assertEquals(-2, answer(1).getInt("result"));
    }

    @Test
    public void vkAndOkLogin() throws Exception {
        startGame();
        VKAuth.userAccepts("vk-user");
        VKManager.getsInstance().login(1);
        assertEquals(1, answer(1).getInt("result"));
        assertEquals("vk-user", answer(1).getString("uid"));

        OkManager.getInstance().login(2);
        assertEquals(-1, answer(2).getInt("result"));
    }

    @Test
    public void youmeTalkKeepsRooms() throws Exception {
        YoumeManager talk = YoumeManager.getInstance();
        talk.onLuaCall("{\"action\":\"joinRoom\",\"roomId\":\"t1\",\"callbackId\":1}");
        assertEquals(-2, answer(1).getInt("result"));

        talk.onLuaCall("{\"action\":\"init\",\"appKey\":\"key\",\"callbackId\":2}");
        talk.onLuaCall("{\"action\":\"login\",\"userId\":\"u1\",\"callbackId\":3}");
        talk.onLuaCall("{\"action\":\"joinRoom\",\"roomId\":\"t1\",\"callbackId\":4}");
        assertEquals(1, answer(4).getInt("result"));
        assertEquals("t1", answer(4).getJSONArray("rooms").getString(0));

        talk.onLuaCall("{\"action\":\"mic\",\"on\":true,\"callbackId\":5}");
        assertEquals(1, answer(5).getInt("result"));
        talk.onLuaCall("{\"action\":\"leaveRoom\",\"roomId\":\"t1\",\"callbackId\":6}");
        assertEquals(0, answer(6).getJSONArray("rooms").length());
        talk.onLuaCall("{\"action\":\"leaveRoom\",\"roomId\":\"t1\",\"callbackId\":7}");
        assertEquals(-2, answer(7).getInt("result"));
    }

    @Test
    public void customServiceCountsUnreadUntilOpened() throws Exception {
        startGame();
        HelpDesk.agentReplies("u1");
        HelpDesk.agentReplies("u1");
        new FeedbackManager().getOfflineMsgNum(1, "{\"uid\":\"u1\"}");
        assertEquals(2, answer(1).getInt("num"));

        new FeedbackManager().openCustomerService("{\"uid\":\"u1\",\"name\":\"Ann\"}");
        assertEquals("u1", HelpDesk.openConversation());
        new FeedbackManager().getOfflineMsgNum(2, "{\"uid\":\"u1\"}");
        assertEquals(0, answer(2).getInt("num"));

        new FeedbackManager().getOfflineMsgNum(3, "not json");
        assertEquals(-2, answer(3).getInt("result"));
    }

    @Test
    public void adEventsReachTheServiceUntilReleased() {
        AdmobileManager.getInstance().init();
        AdmobileManager.getInstance().pushEvent("{\"event\":\"first_deposit\",\"values\":{\"usd\":1}}");
        AdmobileManager.getInstance().releaseService();
        AdmobileManager.getInstance().pushEvent("{\"event\":\"after_release\"}");

        String events = AdTracker.trackedEvents().toString();
        assertTrue(events.contains("first_deposit {\"usd\":1}"));
        assertFalse(events.contains("after_release"));
    }
}
