/*
 * Tests the Google Play purchase flow as Lua drives it, from the pay, query and consume calls to
 * the JSON answers sent back. Each test seeds a test Store with one product and approves, cancels
 * or delays the next purchase, then calls LuaCall with a callback id. It reads back every message
 * Cocos2dxLuaJavaBridge recorded for that id. Answers on the call's own id carry a "result" code,
 * and purchases handed to the game arrive on id -2 with signedData and signature. The manager is a
 * singleton that connects to the store when built, so setUp prepares the context, the tracked
 * activity and the Store before newManager builds it.
 */
package com.jalrerio.googlePay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.AppContext;

import com.android.billingclient.api.Store;
import com.jalrerio.luaCall.LuaCall;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tracker.ActivityTracker;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePayManagerTest {

    /**
     * Pay request shared by most tests: productID matches the product seeded in setUp, and order
     * "o1" comes back as orderId in the answer.
     */
    private static final String PAY = "{\"productID\":\"chips_1\",\"order\":\"o1\",\"payMoney\":\"0.99\",\"currencyCode\":\"USD\",\"uid\":\"u1\"}";

    private final LuaCall lua = LuaCall.getInstance();

    private ActivityController<Cocos2dxActivity> main;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Drops activities tracked by earlier tests, so this test's main activity is the only one
        // tracked.
        ActivityTracker.clear();
        main = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // As CoreActivity does: the game tracks its main activity.
        ActivityTracker.getInstance().track(main.get());
        // The Store is reset and seeded before newManager, because a new manager redelivers owned
        // purchases when it connects and would otherwise pick up purchases left by an earlier
        // test.
        Store.reset();
        Store.addProduct("chips_1", "inapp", "$0.99");
        newManager();
    }

    /** A new session: the manager is built again and connects to the store. */
    private static GooglePayManager newManager() throws Exception {
        // Nulls the private static singleton field, so the getInstance call below builds and
        // connects a new manager.
        Field field = GooglePayManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // Messages are cleared before the new manager connects, so any -2 message afterwards is a
        // redelivery made at connection.
        Cocos2dxLuaJavaBridge.clearMessages();
        return GooglePayManager.getInstance();
    }

    /**
     * Collects every recorded message for the id, in the order sent, each parsed as JSON; the list
     * is empty when nothing was sent.
     */
    private static List<JSONObject> answers(int id) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (Cocos2dxLuaJavaBridge.LuaMessage message : Cocos2dxLuaJavaBridge.getMessages()) {
            if (message.id == id) {
                list.add(new JSONObject(message.value));
            }
        }
        return list;
    }

    /**
     * Reads the private retryTask field of the current manager, so tests can run retries by hand
     * instead of waiting for a timer.
     */
    private static TimerTask retryTask() throws Exception {
        Field field = GooglePayManager.class.getDeclaredField("retryTask");
        field.setAccessible(true);
        return (TimerTask) field.get(GooglePayManager.getInstance());
    }

    @Test
    public void userCancelAnswers2AndDeliversNothing() throws Exception {
        // Nothing was approved, so the store ends the purchase as a user cancel: a single result 2
        // that echoes the order id, and no delivery.
        lua.pay(5, PAY);

        List<JSONObject> got = answers(5);
        assertEquals(1, got.size());
        assertEquals(2, got.get(0).getInt("result"));
        assertEquals("o1", got.get(0).getString("orderId"));
        assertTrue(answers(-2).isEmpty());
    }

    @Test
    public void completedPurchaseAnswers1DeliversThenAnswers2() throws Exception {
        // An approved purchase answers twice in order: result 1 with the store's purchaseData,
        // then result 2; the delivery on -2 repeats that purchaseData unchanged as signedData.
        Store.approveNextPurchase();
        lua.pay(5, PAY);

        List<JSONObject> got = answers(5);
        assertEquals(2, got.size());
        assertEquals(1, got.get(0).getInt("result"));
        String data = got.get(0).getString("purchaseData");
        assertEquals("chips_1", new JSONObject(data).getString("productId"));
        assertEquals(2, got.get(1).getInt("result"));
        JSONObject delivered = answers(-2).get(0);
        assertEquals(data, delivered.getString("signedData"));
        assertFalse(delivered.getString("signature").isEmpty());
    }

    @Test
    public void unconsumedPurchaseIsRedeliveredAtConnectionUntilConsumed() throws Exception {
        Store.approveNextPurchase();
        lua.pay(5, PAY);
        JSONObject delivered = answers(-2).get(0);

        // A new session redelivers the unconsumed purchase at connection with exactly the same
        // JSON as the first delivery.
        newManager();
        assertEquals(delivered.toString(), answers(-2).get(0).toString());

        // Consuming with the delivered JSON ends redelivery, so the next session sends nothing on
        // -2.
        lua.consumeOrder(6, delivered.toString());
        newManager();
        assertTrue(answers(-2).isEmpty());
    }

    @Test
    public void alreadyOwnedIsDeliveredByQueryWithoutResult1() throws Exception {
        Store.approveNextPurchase();
        lua.pay(5, PAY);
        // Only messages from the second pay are counted below.
        Cocos2dxLuaJavaBridge.clearMessages();

        // Paying again for a product still owned brings no result 1; the purchase is delivered
        // once through the query, and the call ends with result 2.
        lua.pay(5, PAY);

        List<JSONObject> got = answers(5);
        assertEquals(1, got.size());
        assertEquals(2, got.get(0).getInt("result"));
        assertEquals(1, answers(-2).size());
    }

    @Test
    public void emptyProductOrOrderAnswers3WithToast() throws Exception {
        // An empty order and an empty productID each answer result 3 and show the sorry toast; the
        // missing money, currency and uid fields do not matter here.
        lua.pay(5, "{\"productID\":\"chips_1\",\"order\":\"\"}");
        lua.pay(5, "{\"productID\":\"\",\"order\":\"o2\"}");

        List<JSONObject> got = answers(5);
        assertEquals(2, got.size());
        assertEquals(3, got.get(0).getInt("result"));
        assertEquals(3, got.get(1).getInt("result"));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.qczk.texasfbvn.R.string.sorry_checkoutpay),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queryProductListsKnownProducts() throws Exception {
        // Unknown ids are left out of the list; only "chips_1" appears, with its price text as
        // seeded.
        lua.queryProduct(9, "{\"pids\":[\"chips_1\",\"unknown\"]}");

        JSONObject got = answers(9).get(0);
        assertEquals(1, got.getInt("result"));
        assertEquals(1, got.getJSONArray("list").length());
        JSONObject product = got.getJSONArray("list").getJSONObject(0);
        assertEquals("chips_1", product.getString("_sku"));
        assertEquals("$0.99", product.getString("_price"));
    }

    @Test
    public void pendingPurchaseIsNeitherReportedPaidNorDelivered() throws Exception {
        // A pending purchase ends the call with result 2 only; it is neither reported paid nor
        // delivered until paid.
        Store.payNextLater();
        lua.pay(5, PAY);

        List<JSONObject> got = answers(5);
        assertEquals(1, got.size());
        assertEquals(2, got.get(0).getInt("result"));
        assertTrue(answers(-2).isEmpty());
    }

    @Test
    public void storeConnectsAgainWhenTheMainActivityIsRecreated() throws Exception {
        GooglePayManager old = GooglePayManager.getInstance();
        // The destroyed activity is cleared from the tracker before a new one is tracked, as when
        // the game returns in the same process.
        main.pause().stop().destroy();
        ActivityTracker.clear();
        // The game comes back in the same process, as after a rotation.
        ActivityTracker.getInstance().track(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());

        Store.approveNextPurchase();
        lua.pay(5, PAY);
        lua.queryProduct(9, "{\"pids\":[\"chips_1\"]}");

        // getInstance now returns a different manager, and both pay and query succeed through its
        // new connection.
        assertTrue(GooglePayManager.getInstance() != old);
        assertEquals(1, answers(5).get(0).getInt("result"));
        assertEquals(1, answers(9).get(0).getInt("result"));
    }

    @Test
    public void delayDeliverGoodsRetriesQueryFiveTimes() throws Exception {
        Store.approveNextPurchase();
        lua.pay(5, PAY);
        Cocos2dxLuaJavaBridge.clearMessages();

        // Schedules the retry task; the test runs it 7 times directly, and each run delivers the
        // still unconsumed purchase, yet only 5 deliveries result, so retries stop after five.
        lua.delayDeliverGoods(0, "");
        TimerTask task = retryTask();
        for (int i = 0; i < 7; i++) {
            task.run();
        }

        assertEquals(5, answers(-2).size());
    }

    @Test
    public void deliverWithoutDataOrSignatureSendsNothingAndStartsRetries() throws Exception {
        // Data without a signature, and then a signature without data, send nothing on -2; each
        // call schedules a new retry task in place of the last.
        GooglePayManager.getInstance().deliverGoods("{\"productId\":\"chips_1\"}", "");
        TimerTask first = retryTask();
        assertNotNull(first);
        GooglePayManager.getInstance().deliverGoods("", "sig");

        assertTrue(retryTask() != first);
        // cancel() returning false shows the first task is no longer pending after the second call
        // replaced it.
        assertFalse(first.cancel());
        assertTrue(answers(-2).isEmpty());
    }
}
