/*
 * Stand-in for Google Play billing: the outcome of a store call. hSsYqFu7() is its response code
 * (one of BillingClient.BillingResponseCode).
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int hSsYqFu7() {
        return responseCode;
    }
}
