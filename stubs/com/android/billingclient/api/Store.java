/*
 * Stand-in for the Google Play Store itself (the host of billing): the products it has been told
 * of or that the system property playstore.products lists (ID:TYPE:PRICE items separated by
 * commas), and the purchases owned on this device until they are consumed. It answers unpaid: a
 * billing flow ends with the user's cancel unless a test's own call (approveNextPurchase) has said
 * that the user pays. addProduct, approveNextPurchase, payNextLater and reset are test-only calls.
 */
package com.android.billingclient.api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Store {

    public static final String PRODUCTS_PROPERTY = "playstore.products";

    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static boolean payNext;
    private static boolean pendingNext;
    private static int orderCount;

    private Store() {
    }

    /** Test-only: the store sells this product at this price. */
    public static synchronized void addProduct(String productId, String productType, String price) {
        products.put(productId, new ProductDetails(productId, productType, price));
    }

    /** Test-only: the user pays in the next billing flow. */
    public static synchronized void approveNextPurchase() {
        payNext = true;
    }

    /** Test-only: the user picks a delayed payment in the next billing flow, so its purchase is pending. */
    public static synchronized void payNextLater() {
        payNext = true;
        pendingNext = true;
    }

    /** Test-only: forgets products, purchases and approval. */
    public static synchronized void reset() {
        products.clear();
        owned.clear();
        payNext = false;
        pendingNext = false;
        orderCount = 0;
    }

    static synchronized List<ProductDetails> find(List<QueryProductDetailsParams.Product> wanted) {
        List<ProductDetails> found = new ArrayList<>();
        String catalogue = System.getProperty(PRODUCTS_PROPERTY);
        for (String item : catalogue == null ? new String[0] : catalogue.split(",")) {
            String[] fields = item.trim().split(":", 3);
            if (fields.length == 3) {
                products.putIfAbsent(fields[0], new ProductDetails(fields[0], fields[1], fields[2]));
            }
        }
        for (QueryProductDetailsParams.Product product : wanted) {
            ProductDetails details = products.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        return found;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (purchase.getProductType().equals(productType)) {
                list.add(purchase);
            }
        }
        return list;
    }

    static synchronized boolean isOwned(String productId) {
        for (Purchase purchase : owned.values()) {
            if (purchase.getProductId().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    static synchronized boolean consume(String purchaseToken) {
        return purchaseToken != null && owned.remove(purchaseToken) != null;
    }

    /** Ends a flow: null when the user cancels, else the purchase, now owned. */
    static synchronized Purchase buy(ProductDetails details, String accountId, String profileId) {
        if (!payNext) {
            return null;
        }
        payNext = false;
        orderCount++;
        // A pending purchase stays pending here, because nothing changes its state later, while
        // the Play Store moves it on once the delayed payment completes.
        int state = pendingNext ? Purchase.PurchaseState.PENDING : Purchase.PurchaseState.PURCHASED;
        pendingNext = false;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.STANDIN-" + orderCount);
            json.put("productId", details.Rxv0n());
            json.put("productType", details.getProductType());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", state);
            json.put("purchaseToken", "token-" + orderCount + "-" + details.Rxv0n());
            json.put("obfuscatedAccountId", accountId);
            json.put("obfuscatedProfileId", profileId);
            String data = json.toString();
            Purchase purchase = new Purchase(data, sign(data));
            owned.put(purchase.YRTQ7(), purchase);
            return purchase;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The signature is a Base64 SHA-256 digest of the data, not a key signature as the Play Store
     * gives, so it does not verify against the app's public key.
     */
    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
