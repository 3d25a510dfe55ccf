/*
 * Wraps the Play Billing client for the Lua side as a lazily built singleton. It connects on
 * creation and tears itself down when the main activity is destroyed. A purchase runs
 * startPayFromJson, then pay, which queries product details; onPurchaseResult then launches the
 * billing flow. The outcome reaches onPurchasesUpdated, which reports to Lua through luaCallbackId
 * and passes paid purchases to deliverGoods. queryPurchases re-checks owned purchases after
 * connecting, after updates and on a retry timer. The pending order's id, amount and currency live
 * in fields, so only one checkout is tracked at a time.
 */
package com.jalrerio.googlePay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.jalrerio.entity.luaManager.LuaCallManager;

import app.AppContext;

import billing.ConnectionCallback;
import billing.ConsumeCallback;
import billing.ConsumeRequest;
import billing.PurchaseQuery;
import billing.PurchaseUpdateCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import strings.StringResources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {

    /**
     * Set by pay and read by onPurchasesUpdated, which has no other record of which order a Play
     * result belongs to. A second pay before the first result overwrites them.
     */
    private String payMoney;
    private String currencyCode;
    private String orderId;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private ConsumeCallback consumeListener;
    private TimerTask retryTask;

    /**
     * Used by sendToLua for every pay result. It is set only in startPayFromJson, so a direct call
     * to pay reuses the last id, or 0 before any call.
     */
    private int luaCallbackId;
    /**
     * Counts runs of the current retry task. It is reset by startRetryTimer and incremented on the
     * timer thread.
     */
    private int retryCount = 0;

    private final int maxRetryCount = 5;

    /**
     * The timer is a daemon (true), so its thread does not keep the process alive. That one thread
     * runs the retry tasks in turn.
     */
    private final Timer timer = new Timer(true);

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile GooglePayManager instance;
    private BillingClient billingClient;

    private GooglePayManager() {
        this.initBillingClient();
        this.registerLifecycleCallbacks();
    }

    public static GooglePayManager getInstance() {
        if (instance == null) {
            synchronized (GooglePayManager.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // building a client and registering callbacks.
                if (instance == null) {
                    instance = new GooglePayManager();
                }
            }
        }

        return instance;
    }

    private void consumePurchase(Purchase purchase) {
        String purchaseToken = purchase.YRTQ7();

        // The consume request is sent only when billingClient.YRTQ7() returns true. Otherwise it
        // is dropped, and consumeListener is never called.
        if (billingClient.YRTQ7()) {
            ConsumeRequest consumeParams = ConsumeRequest.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.consumeAsync(consumeParams, consumeListener);
        }
    }

    /**
     * Runs in the product-details callback. A non-OK response is passed to Lua as the raw Play
     * response code. Only the first product is used, since pay queries a single id. An empty list
     * launches nothing and sends nothing to Lua.
     */
    private void onPurchaseResult(String uid, String orderId, String payMoney, String currencyCode, BillingResult billingResult, List<ProductDetails> purchases) {
        int responseCode = billingResult.hSsYqFu7();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            sendPayResult(responseCode, orderId, payMoney, currencyCode);
            return;
        }

        if (!purchases.isEmpty()) {
            ProductDetails productDetails = purchases.get(0);

            BillingFlowParams.ProductDetailsParams detailsParams = BillingFlowParams.ProductDetailsParams.hSsYqFu7().setProductDetails(productDetails).hSsYqFu7();
            ArrayList<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
            list.add(detailsParams);

            BillingFlowParams params = BillingFlowParams.hSsYqFu7().setProductDetailsParamsList(list).Rxv0n(uid).YRTQ7(orderId).hSsYqFu7();

            // The result of this flow arrives in onPurchasesUpdated, not here.
            billingClient.launchBillingFlow(AppContext.getInstance().getMainActivity(), params);
        }
    }

    /**
     * On a non-OK response this sends {"result":-1}. On success it sends {"result":1,"list":[...]}
     * with one _sku and _price entry per product. An OK response with an empty list sends nothing,
     * so this Lua callback is not called.
     */
    private static void callbackSkuDetails(int luaCallbackId, BillingResult billingResult, List<ProductDetails> purchaseList) {
        if (billingResult.hSsYqFu7() != BillingClient.BillingResponseCode.OK) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LuaCallManager.callLua(luaCallbackId, jsonObject.toString());
            return;
        }

        if (!purchaseList.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", 1);

                List<JSONObject> list = new ArrayList<>();
                for (ProductDetails productDetails : purchaseList) {
                    JSONObject jo = new JSONObject();
                    jo.put("_sku", productDetails.Rxv0n());
                    jo.put("_price", productDetails.hSsYqFu7().hSsYqFu7());

                    list.add(jo);
                }

                jsonObject.put("list", new JSONArray(list));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LuaCallManager.callLua(luaCallbackId, jsonObject.toString());
        }
    }

    /**
     * Both pay-result builders go through sendToLua. result is 1 with purchase data, 2 or 3 from
     * onPurchasesUpdated and pay, or a raw Play response code from onPurchaseResult.
     */
    private void sendPayResult(int result, String orderId, String payMoney, String currencyCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("payMoney", payMoney);
            jsonObject.put("currencyCode", currencyCode);
            jsonObject.put("payType", "checkout");
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendToLua(jsonObject.toString());
    }

    private void onCheckOrder(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.hSsYqFu7();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            return;
        }

        new StringBuilder().append("checkOrder list.isEmpty:").append(purchases.isEmpty());

        // Every PURCHASED entry the query returns is sent to deliverGoods, whether or not it was
        // delivered before. PENDING entries wait for a later query that sees them paid.
        for (Purchase purchase : purchases) {
            if (purchase.Rxv0n() == Purchase.PurchaseState.PURCHASED) {
                deliverGoods(purchase.hSsYqFu7(), purchase.Pj4lwn());
            }
        }
    }

    private void sendPayResultWithData(int result, String orderId, String payMoney, String currencyCode, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("payMoney", payMoney);
            jsonObject.put("currencyCode", currencyCode);
            jsonObject.put("payType", "checkout");
            jsonObject.put("orderId", orderId);
            jsonObject.put("purchaseData", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendToLua(jsonObject.toString());
    }

    private void registerLifecycleCallbacks() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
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
                // Only the main activity's destruction triggers dispose. Other activities are
                // ignored, and the other callbacks do nothing.
                if (activity == AppContext.getInstance().getMainActivity()) {
                    dispose();
                }
            }
        };

        AppContext.getInstance().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private static void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.hSsYqFu7() == BillingClient.BillingResponseCode.OK) {
            new StringBuilder().append("Consume Success with productId: ").append(purchaseToken);
        } else {
            new StringBuilder().append("Consume Failed: ").append(purchaseToken);
        }
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.hSsYqFu7();
        // USER_CANCELED sends result 2, and any code other than OK or ITEM_ALREADY_OWNED sends
        // result 3. Both of these stop here, while OK and ITEM_ALREADY_OWNED fall through.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                sendPayResult(2, orderId, payMoney, currencyCode);
                return;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                break;
            default:
                sendPayResult(3, orderId, payMoney, currencyCode);
                return;
        }

        // an already owned item skips delivery here and is picked up by queryPurchases
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // An OK update with no purchases returns before queryPurchases and the final result
            // are sent.
            if (purchases == null || purchases.isEmpty()) {
                return;
            }

            for (Purchase purchase : purchases) {
                // A pending purchase is not paid yet; it is delivered by onCheckOrder once it is.
                if (purchase.Rxv0n() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                String data = purchase.hSsYqFu7();
                String signature = purchase.Pj4lwn();
                new StringBuilder().append("Purchase data: ").append(data);
                new StringBuilder().append("Data signature: ").append(signature);

                // Lua first gets result 1 with the raw purchase JSON. deliverGoods then sends the
                // same data with its signature to callback -2.
                sendPayResultWithData(1, orderId, payMoney, currencyCode, data);
                deliverGoods(data, signature);
            }
        }

        // Reached for ITEM_ALREADY_OWNED and for OK with purchases. The query lets onCheckOrder
        // deliver owned purchases that this update did not hand over.
        queryPurchases();

        sendPayResult(2, orderId, payMoney, currencyCode);
    }

    public void deliverGoods(String data, String signature) {
        new StringBuilder().append("deliverGoods:").append(data);
        // If the data or signature is empty, nothing goes to Lua. The retry timer restarts
        // instead, so queryPurchases gets up to five more tries to fetch a complete purchase.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(data)) {
            startRetryTimer();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signedData", data);
            jsonObject.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Delivery uses the fixed id -2 rather than luaCallbackId, so it does not depend on which
        // pay call last set that field.
        LuaCallManager.callLua(-2, jsonObject.toString());
    }

    public void pay(String productID, String order, String payMoney, String currencyCode, String uid) {
        // These are stored before any check, so onPurchasesUpdated can report this order when Play
        // answers later.
        this.payMoney = payMoney;
        this.currencyCode = currencyCode;
        this.orderId = order;

        // An empty product id or order, a null client, or YRTQ7() returning false all reach the
        // failure path below, which sends result 3 and shows a toast on the current activity.
        if (!TextUtils.isEmpty(productID) && !TextUtils.isEmpty(order)) {
            if (billingClient != null && billingClient.YRTQ7()) {
                QueryProductDetailsParams.Product queryProductDetailsParamsProduct =
                        QueryProductDetailsParams.Product
                        .hSsYqFu7()
                        .Rxv0n(productID)
                        .YRTQ7("inapp")
                        .hSsYqFu7();

                List<QueryProductDetailsParams.Product> list = new ArrayList<>();
                list.add(queryProductDetailsParamsProduct);

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams
                        .hSsYqFu7()
                        .setProductList(list)
                        .hSsYqFu7();

                // The lambda captures this call's arguments, so onPurchaseResult sees this order
                // even if the fields change in the meantime.
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list1) -> {
                    onPurchaseResult(uid, order, payMoney, currencyCode, billingResult, list1);
                });
                return;
            }
        }

        new StringBuilder().append("Product id:").append(productID).append(" Order id:").append(order);

        sendPayResult(3, order, payMoney, currencyCode);

        Activity activity = AppContext.getInstance().getCurrentActivity();
        Toast.makeText(activity, StringResources.getString("sorry_checkoutpay"), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds one inapp product entry per id. The answer goes to callbackSkuDetails with the
     * luaCallbackId passed in here, not the stored one.
     */
    public void querySkuDetails(int luaCallbackId, List<String> productList) {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();

        for (String productID : productList) {
            QueryProductDetailsParams.Product product =
                    QueryProductDetailsParams.Product
                    .hSsYqFu7()
                    .YRTQ7("inapp")
                    .Rxv0n(productID)
                    .hSsYqFu7();

            list.add(product);
        }

        QueryProductDetailsParams params = QueryProductDetailsParams
                .hSsYqFu7()
                .setProductList(list)
                .hSsYqFu7();

        billingClient.queryProductDetailsAsync(params, (billingResult, purchaseList) -> {
            callbackSkuDetails(luaCallbackId, billingResult, purchaseList);
        });
    }

    public void startRetryTimer() {
        // Each call resets the count and cancels any earlier task, so repeated failed deliveries
        // keep a single schedule instead of stacking several.
        retryCount = 0;

        if (retryTask != null) {
            retryTask.cancel();
        }

        retryTask = new TimerTask() {
            @Override
            public void run() {
                // Trace: the first run, at 5 minutes, sets retryCount to 1. The fifth run, at 25
                // minutes, brings it to 5. The sixth run, at 30 minutes, cancels the task, so
                // there are at most five queries.
                if (retryCount < maxRetryCount) {
                    queryPurchases();
                    ++retryCount;
                } else {
                    this.cancel();
                }
            }
        };

        // re-check purchases every 5 minutes
        timer.schedule(retryTask, 300000, 300000);
    }

    public void queryPurchases() {
        // Skipped when the client is null or YRTQ7() is false. Results for inapp products go to
        // onCheckOrder.
        if (billingClient != null && billingClient.YRTQ7()) {
            PurchaseQuery queryPurchasesParams =
                    PurchaseQuery
                    .newBuilder()
                    .setProductType("inapp")
                    .build();

            billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {
                onCheckOrder(billingResult, list);
            });
        }
    }

    public void startPayFromJson(int luaCallbackId, String jsonStr) {
        // The id is stored before parsing, so even malformed JSON updates the id used by later
        // sendToLua calls. A parse error is only printed, and nothing reaches Lua.
        this.luaCallbackId = luaCallbackId;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Missing keys become empty strings. An empty order or productID then fails the check
            // in pay and yields result 3.
            String order = jsonObject.optString("order", "");
            String productID = jsonObject.optString("productID", "");
            String payMoney = jsonObject.optString("payMoney", "");
            String currencyCode = jsonObject.optString("currencyCode", "");
            String uid = jsonObject.optString("uid", "");
            pay(productID, order, payMoney, currencyCode, uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires from onActivityDestroyed when the main activity goes away. The next getInstance builds
     * a new manager with a new client.
     */
    public void dispose() {
        instance = null;
        if (billingClient.YRTQ7()) {
            billingClient.Rxv0n();
        }

        // Unregistering stops this discarded manager from reacting to later activity events.
        if (lifecycleCallbacks != null) {
            AppContext.getInstance().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void consumePurchaseFromJson(int luaCallbackId, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String signature = jsonObject.optString("signature");
            String data = jsonObject.optString("signedData");

            // Built from the signedData and signature fields. A missing field becomes an empty
            // string, because optString is called without a default.
            Purchase purchase = new Purchase(data, signature);

            consumePurchase(purchase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initBillingClient() {
        // The listeners are created before the client, so the builder and consumePurchase find
        // them ready.
        consumeListener = (billingResult, purchaseToken) -> onConsumeResponse(billingResult, purchaseToken);
        PurchaseUpdateCallback purchasesUpdatedListener = (billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases);

        billingClient = BillingClient.newBuilder(AppContext.getInstance().getCurrentActivity())
                .YRTQ7(purchasesUpdatedListener)
                .Rxv0n()
                .hSsYqFu7();

        billingClient.startConnection(new ConnectionCallback() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onSetupFinished(BillingResult billingResult) {
                // Only a successful setup runs the startup queryPurchases, which delivers any
                // purchase already in PURCHASED state.
                if (billingResult.hSsYqFu7() != BillingClient.BillingResponseCode.OK) {
                    return;
                }

                queryPurchases();
            }
        });
    }

    public void sendToLua(String outData) {
        // Every pay result uses the id last stored by startPayFromJson.
        LuaCallManager.callLua(luaCallbackId, outData);
    }

}
