/*
 * Stand-in for Google Play billing: told of the end of each billing flow (its result code and the
 * purchases made, or null).
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateCallback {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
