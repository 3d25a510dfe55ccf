/*
 * Stand-in for Google Play billing (a store service that can't be had here): the callback of
 * BillingClient.startConnection. Only the members GooglePayManager calls.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConnectionCallback {

    void onSetupFinished(BillingResult billingResult);

    void onDisconnected();
}
