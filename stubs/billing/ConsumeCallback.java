/*
 * Stand-in for Google Play billing: the answer to BillingClient.consumeAsync, with the token that
 * was consumed.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConsumeCallback {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
