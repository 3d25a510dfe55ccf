/*
 * Stand-in for Google Play billing: a purchase, rebuilt from its signed JSON data and signature.
 * YRTQ7() is its token, Rxv0n() its state, hSsYqFu7() the data and Pj4lwn() the signature.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String YRTQ7() {
        return parsed.optString("purchaseToken");
    }

    public int Rxv0n() {
        return parsed.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public String hSsYqFu7() {
        return originalJson;
    }

    public String Pj4lwn() {
        return signature;
    }

    String getProductId() {
        return parsed.optString("productId");
    }

    String getProductType() {
        return parsed.optString("productType");
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
