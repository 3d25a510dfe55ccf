/*
 * Stand-in for Google Play billing's client: connects to the Store stand-in and answers from its
 * state. Answers come at once, on the calling thread. YRTQ7() is whether it is connected and
 * Rxv0n() ends the connection; the builder's YRTQ7 sets the purchase listener, Rxv0n allows
 * pending purchases and hSsYqFu7 builds.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import billing.ConnectionCallback;
import billing.ConsumeCallback;
import billing.ConsumeRequest;
import billing.PurchaseQuery;
import billing.PurchaseUpdateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private final PurchaseUpdateCallback purchasesListener;
    private boolean ready;

    private BillingClient(PurchaseUpdateCallback purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean YRTQ7() {
        return ready;
    }

    public void Rxv0n() {
        ready = false;
    }

    /**
     * Always reports OK at once and never calls onDisconnected, while Play billing first binds to
     * the store's service and can report a failure or a later disconnection.
     */
    public void startConnection(ConnectionCallback callback) {
        ready = true;
        callback.onSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void consumeAsync(ConsumeRequest request, ConsumeCallback callback) {
        int code;
        if (!ready) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else if (Store.consume(request.getPurchaseToken())) {
            code = BillingResponseCode.OK;
        } else {
            code = BillingResponseCode.ITEM_NOT_OWNED;
        }
        callback.onConsumeResponse(new BillingResult(code), request.getPurchaseToken());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (activity == null || params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (Store.isOwned(details.Rxv0n())) {
            purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
            return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
        }
        Purchase purchase = Store.buy(details, params.accountId, params.profileId);
        if (purchase == null) {
            purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList());
            return;
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), Store.find(params.getProductList()));
    }

    public void queryPurchasesAsync(PurchaseQuery query, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList());
            return;
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), Store.owned(query.getProductType()));
    }

    public static final class Builder {
        private PurchaseUpdateCallback listener;

        private Builder(Context context) {
        }

        public Builder YRTQ7(PurchaseUpdateCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, and hSsYqFu7 never asks for it, while Play billing's build throws
         * IllegalArgumentException when pending purchases were not enabled.
         */
        public Builder Rxv0n() {
            return this;
        }

        public BillingClient hSsYqFu7() {
            if (listener == null) {
                throw new IllegalArgumentException("a purchases listener is required");
            }
            return new BillingClient(listener);
        }
    }
}
